package app.lorlelio

import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import app.camera.NetworkState
import com.pelderex.vespasnoop.ui.prefs.ActPrefsGoPro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun ActPrefsGoPro.proBillingStarter() {
    (NetworkState.wifiConnected as androidx.lifecycle.LiveData<Boolean>).asFlow().collect {
        // The stream is started on every true emission, repeats included; false is ignored.
        if(it) lifecycleScope.launch(Dispatchers.IO, block = GoProStreamStarter(this, null) as suspend CoroutineScope.() -> Unit)
    }
}
