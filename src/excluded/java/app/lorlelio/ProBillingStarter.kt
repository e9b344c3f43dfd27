package app.lorlelio

import androidx.lifecycle.asFlow
import app.camera.NetworkState
import com.pelderex.vespasnoop.ui.prefs.ActPrefsGoPro

suspend fun ActPrefsGoPro.proBillingStarter() {
    NetworkState.wifiConnected.asFlow().collect {
        // Billing runs on every true emission, repeats included; false is ignored.
        if(it) billing.doBillingAsync()
    }
}
