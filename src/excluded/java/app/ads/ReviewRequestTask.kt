package app.ads

import android.app.Activity
import androidx.lifecycle.A_2
import persistence.DispatchTask
import app.ui.LifecycleComponent
import app.util.AppPreferences
import kotlinx.coroutines.delay

/** Launches the review flow for the tracked activity after a delay and clears the tracking reference. */
suspend fun ReviewRequestTask(helper: ReviewHelper, reviewInfo: g4.a_2) {
    delay(100L)
    // The weak reference is read again on each use; the finishing check only runs when it holds an
    // A_2.
    if (helper.weakRef.get() is A_2 && !(helper.weakRef.get() as LifecycleComponent).isFinishing) {
        val mgr = ReviewHelper.reviewManager
        if (mgr != null) {
            // Any throw here is swallowed, so if p fails the manager stays set and no time is
            // stored.
            try {
                mgr.p(helper.weakRef.get() as Activity, reviewInfo)
                    .b(DispatchTask(25))
                ReviewHelper.reviewManager = null
                ReviewHelper.firstDisplayTime = System.currentTimeMillis()
                AppPreferences.config.edit().putLong("appReview", ReviewHelper.firstDisplayTime)
                    .apply()
            } catch (ignored: Throwable) {
            }
        }
    }
    // Cleared on every path, including when no review was launched.
    helper.weakRef.clear()
}
