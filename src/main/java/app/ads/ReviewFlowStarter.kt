package app.ads

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import persistence.DispatchTask
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import kotlinx.coroutines.delay

/** Launches the confirmation dialog for [reviewRequest] unless the activity is finishing. */
suspend fun ReviewFlowStarter(activity: LifecycleOwner, reviewHelper: AppUpdateManager, reviewRequest: AppUpdateInfo) {
    delay(100L)

    // Reset before the finishing check, so it is cleared even when nothing is launched.
    UpdatePrompt.updateChecked = false
    if ((activity as Activity).isFinishing) {
        return
    }
    val hostActivity = activity as Activity
    // The update library fails the task itself for a request already used or without an intent.
    val reviewFlow = reviewHelper.startUpdateFlow(reviewRequest, hostActivity,
        AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))
    // Every branch, including the -4 and -6 results, is passed DispatchTask(25).
    reviewFlow.addOnCompleteListener(DispatchTask(25) as com.google.android.gms.tasks.OnCompleteListener<Int>)
}
