package app.dashboard

import app.dalritec.AppFlags
import app.util.SessionPayload
import com.pelderex.vespasnoop.ui.ActGauges

suspend fun ActGauges.gaugesLoader() {
    // Each bike update of AppFlags.updates becomes one gauge sample.
    AppFlags.updates.collect { updateGauges(it as SessionPayload) }
}
