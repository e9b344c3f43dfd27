/*
 * After a 100 ms pause, launches the review flow on the tracked activity if it is still running
 * and a review manager is held, then drops the manager and saves the launch time; the tracked
 * reference is cleared either way.
 */
package app.ads

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import persistence.DispatchTask
import app.util.AppSettings
import com.google.android.play.core.review.ReviewInfo
import kotlinx.coroutines.delay

/** Launches the review flow for the tracked activity after a delay and clears the tracking reference. */
suspend fun ReviewRequestTask(helper: ReviewPrompt, reviewInfo: ReviewInfo) {
    delay(100L)
    if (helper.ownerRef.get() is LifecycleOwner && !(helper.ownerRef.get() as Activity).isFinishing) {
        val mgr = ReviewPrompt.reviewManager
        if (mgr != null) {
            try {
                mgr.launchReviewFlow(helper.ownerRef.get() as Activity, reviewInfo)
                    .addOnCompleteListener(DispatchTask(25) as com.google.android.gms.tasks.OnCompleteListener<Void>)
                // Nulling the shared manager makes later calls skip the launch.
                ReviewPrompt.reviewManager = null
                ReviewPrompt.reviewTimestamp = System.currentTimeMillis()
                AppSettings.prefs.edit().putLong("appReview", ReviewPrompt.reviewTimestamp)
                    .apply()
            } catch (ignored: Throwable) {
            }
        }
    }
    helper.ownerRef.clear()
}
