package calc

import app.metrics.Zero60Helpers
import app.permissions.PermissionActivity

/** What a location source reports to (the trip screen, the GPS thread). */
typealias CalcHost = app.gps.GpsHost

/** The calc exports of the trip menu: the zero-to-60 speed steps (items 11 on) and their set-up dialog (item 111). */
object CalcExports {
    fun items(): Array<kotlin.Triple<*, *, *>> = Zero60Helpers.getSpeedSteps()

    fun configure(parent: PermissionActivity, onDone: (Any?) -> Unit) = Zero60Helpers.showZero60Dialog(parent, onDone)
}
