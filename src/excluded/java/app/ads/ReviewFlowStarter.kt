package app.ads

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import androidx.lifecycle.A_2
import persistence.DispatchTask
import app.ui.LifecycleComponent
import com.google.android.gms.internal.measurement.g1_2
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import kotlinx.coroutines.delay

/** Launches the confirmation dialog for [reviewRequest] unless the activity is finishing. */
suspend fun ReviewFlowStarter(activity: A_2, reviewHelper: c4.f_2, reviewRequest: c4.a_2) {
    delay(100L)

    // Reset before the finishing check, so it is cleared even when nothing is launched.
    AppUpdater.checking = false
    if ((activity as LifecycleComponent).isFinishing) {
        return
    }
    val hostActivity = activity as Activity
    c4.l_2.a()
    val reviewFlow: B3.u_2
    val pendingIntent: PendingIntent?

    // An already used request fails with -4, a request without a pending intent with -6.
    if (reviewRequest.c) {
        reviewFlow = g1_2.k(e3.j_2(-4))
    } else {
        pendingIntent = reviewRequest.b
        if (pendingIntent != null) {
            // Marked used before the dialog starts, so a second call with this request gets -4.
            reviewRequest.c = true
            // The wrapper gets the pending intent and a receiver tied to busEvents; reviewFlow is
            // taken from busEvents.a.
            val intent = Intent(hostActivity, PlayCoreDialogWrapperActivity::class.java)
            intent.putExtra("confirmation_intent", pendingIntent)
            val busEvents = B3.j_2()
            intent.putExtra(
                "result_receiver",
                c4.e_2(reviewHelper.c, busEvents, 0)
            )
            hostActivity.startActivity(intent)
            reviewFlow = busEvents.a
        } else {
            reviewFlow = g1_2.k(e3.j_2(-6))
        }
    }
    // Every branch, including the -4 and -6 results, is passed DispatchTask(25).
    reviewFlow.b(DispatchTask(25))
}
