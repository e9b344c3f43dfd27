package listutil

/** List helpers under the trip loaders' names. */
object ListUtils {
    /** A new, changeable copy of [items]. */
    fun <T> toArrayList(items: Collection<T>): ArrayList<T> = ArrayList(items)
}
