package keys

import series.SeriesKeys

/** Series keys ("gps:", "bike:", "tpms:", "calc:") under the trip loaders' names. */
object ChannelKeys {
    /** The keys by source, in SeriesKeys.byType's order. */
    fun group(keys: List<String?>): MutableList<List<String>> = SeriesKeys.byType(keys)
}
