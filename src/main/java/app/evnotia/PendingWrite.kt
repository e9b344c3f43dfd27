package app.evnotia

/**
 * One write waiting in AppEvents.writeQueue or in flight. step names the timeout armed when it is
 * sent; ackRequired writes hear the outcome of the GATT write itself. The callback hears at most
 * once.
 */
class PendingWrite(
    val payload: ByteArray?,
    val step: Int?,
    val ackRequired: Boolean,
    var callback: Function1<Boolean, Unit>?
) {
    fun completeWrite(ok: Boolean) {
        val listener = callback
        callback = null
        listener?.invoke(ok)
    }
}
