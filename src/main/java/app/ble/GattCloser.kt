package app.ble

import android.bluetooth.BluetoothDevice
import android.os.ParcelUuid
import app.util.IoUtils
import kotlinx.coroutines.delay
import java.io.Closeable
import kotlin.jvm.internal.Ref

class GattCloser(
    private val owner:Ref.BooleanRef,
    private val device:BluetoothDevice,
    private val uuid:ParcelUuid,
    private val timeoutMillis:Long,
    private val state:Ref.ObjectRef<Closeable?>
) {

    suspend fun run() {
        // After a fixed 5 s, closes only if the owner flag is still set.
        delay(5000)
        synchronized(Unit) {
            if (!owner.element) return
            IoUtils.closeQuietly(state.element)
            // Nulling the reference keeps later callers from closing it twice.
            state.element = null
        }
    }
}
