package app.dashboard

import app.dalritec.AppFlags
import com.pelderex.vespasnoop.ui.ActGauges

suspend fun ActGauges.gaugesLoader() {
    // Each emission of AppFlags.updates triggers one gauge refresh; the value itself is ignored.
    AppFlags.updates.collect { refreshGauges() }
}
