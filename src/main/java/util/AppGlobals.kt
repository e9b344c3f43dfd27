package util

import android.os.Handler
import app.util.AppState
import com.pelderex.vespasnoop.MyApp
import kotlinx.coroutines.CoroutineScope

/** The app-wide objects (AppState) under the trip screen's names. */
object AppGlobals {
    val app: MyApp get() = AppState.app
    val scope: CoroutineScope get() = AppState.scope
    /** The main thread's handler. */
    val handler: Handler get() = AppState.mainHandler
}
