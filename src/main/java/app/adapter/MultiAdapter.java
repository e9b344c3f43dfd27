/*
 * Routes billing, in-app review, WorkManager future and fragment-result callbacks to the code that
 * acts on them. Each instance serves one use: kind picks the branch where a callback serves
 * several screens, and target holds the object that branch needs. Most callbacks only launch a
 * coroutine, either on the app-wide scopes in AppState or on a lifecycle scope. List screens read
 * a "cmd" string from fragment results and leave everything untouched when it is "cancel".
 */
package app.adapter;


import androidx.paging.PagingDataAdapter;

import app.evnotia.DataListener;
import app.evnotia.MultiStepCallback;

import app.lorlelio.HistoryDialogFragment;

import app.util.AppState;

import app.ads.ProSkuLookup;
import app.ads.PurchaseRecorder;
import app.ads.ReviewPrompt;
import app.ads.ReviewRequestTaskKt;

import app.backup.BackupWorkRunnerKt;
import app.backup.ScheduleWork;

import app.ui.SearchViews;

import androidx.core.os.BundleCompat;

import app.video.overlay.SeekToZeroRetryTaskKt;

import kotlin.jvm.internal.Intrinsics;






import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.ProductDetailsResponseListener;








import kotlinx.coroutines.CoroutineScope;




import androidx.concurrent.futures.CallbackToFutureAdapter;









import com.google.android.play.core.review.ReviewInfo;





import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;





import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.android.billingclient.api.Purchase;
import com.pelderex.vespasnoop.repos.db.DBbackupWorker;
import com.pelderex.vespasnoop.repos.db.DBreminderWorker;
import com.pelderex.vespasnoop.repos.entities.RecTrip;
import com.pelderex.vespasnoop.ui.reminder.ActReminderList;
import com.pelderex.vespasnoop.ui.service.ActServiceList;
import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;

import java.text.SimpleDateFormat;
import java.util.List;

public final class MultiAdapter implements OnCompleteListener, DataListener, CallbackToFutureAdapter.Resolver, AcknowledgePurchaseResponseListener, ProductDetailsResponseListener, FragmentResultListener {
    /**
     * Chooses the branch in the callbacks that switch on it; it is fixed at construction.
     */
    public final int kind;
    /**
     * The receiver for every callback, cast to whatever type the active branch expects; pairing a
     * kind with the wrong target type fails at that cast.
     */
    public final Object target;

    public MultiAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // The acknowledgement result and the purchase held as target are handed to a
        // PurchaseRecorder coroutine launched on AppState.scope.
        CoroutineScope dispatcher = AppState.scope;
        kotlinx.coroutines.BuildersKt.launch(dispatcher == null ? null : dispatcher, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PurchaseRecorder(billingResult, (Purchase) this.target, null));
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer workResult) {
        CoroutineScope dispatcher = AppState.backgroundScope;
        kotlinx.coroutines.BuildersKt.launch(dispatcher == null ? null : dispatcher, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> BackupWorkRunnerKt.backupWorkRunner((DBbackupWorker) this.target, workResult, continuation));
        return workResult;
    }

    @Override
    public void onResult(boolean z) {
        // Only a false result reaches the callback, which is invoked with null; true does nothing.
        if (!z) {
            ((MultiStepCallback) this.target).invoke(null);
        }
    }

    @Override
    public void onComplete(Task task) {
        // The flag is cleared before anything else, on success and failure alike; on failure the
        // owner reference is dropped and no review flow starts.
        ReviewPrompt.reviewRequested = false;
        if (!task.isSuccessful()) {
            ((ReviewPrompt) this.target).ownerRef.clear();
            return;
        }
        ReviewInfo token = (ReviewInfo) task.getResult();
        ReviewPrompt reviewPrompt = (ReviewPrompt) this.target;
        // The launch needs the owner as a LifecycleOwner. For any other owner, or one that is already gone,
        // the reference is dropped and nothing is launched.
        if (!(reviewPrompt.ownerRef.get() instanceof LifecycleOwner)) {
            reviewPrompt.ownerRef.clear();
            return;
        }
        // The review flow runs in the owner's lifecycle scope, so it is cancelled if that
        // lifecycle is destroyed before it finishes.
        kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope((LifecycleOwner) reviewPrompt.ownerRef.get()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> ReviewRequestTaskKt.ReviewRequestTask((ReviewPrompt) this.target, token, continuation));
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        // Kind 17 resets the history list, 18 the reminder list and 20 the service list; any other
        // kind applies a trip result to the video overlay. In the list cases a missing cmd counts
        // as not "cancel" and goes ahead.
        switch (this.kind) {
            case 17:
                if (!Intrinsics.areEqual(bundle.getString("cmd", null), "cancel")) {
                    ((HistoryDialogFragment) this.target).resetList();
                    return;
                }
                return;
            case 18:
                int i = ActReminderList.DEFAULT_STATE;
                String string = bundle.getString("cmd", null);
                if (!Intrinsics.areEqual(string, "cancel")) {
                    ActReminderList actReminderList = (ActReminderList) this.target;
                    SearchViews searchViews = actReminderList.binding;
                    // The list reloads through its paging adapter only when an adapter is
                    // attached; cmd "new" also scrolls back to position 0.
                    PagingDataAdapter pagingAdapter = (PagingDataAdapter) (searchViews == null ? null : searchViews).resultsList.getAdapter();
                    if (pagingAdapter != null) {
                        pagingAdapter.refresh();
                    }
                    if (Intrinsics.areEqual(string, "new")) {
                        SearchViews searchViews2 = actReminderList.binding;
                        (searchViews2 == null ? null : searchViews2).resultsList.scrollToPosition(0);
                    }
                    CoroutineScope dispatcher = AppState.backgroundScope;
                    // Any non-cancel reminder result also reschedules the reminder worker on the
                    // background scope, whereas the service list below only refreshes and scrolls.
                    kotlinx.coroutines.BuildersKt.launch(dispatcher == null ? null : dispatcher, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ScheduleWork("ReminderWorker", "Reminder", DBreminderWorker.class, true, -9, null));
                    return;
                }
                return;
            case 20:
                int i2 = ActServiceList.DEFAULT_STATE;
                String string2 = bundle.getString("cmd", null);
                if (!Intrinsics.areEqual(string2, "cancel")) {
                    ActServiceList actServiceList = (ActServiceList) this.target;
                    SearchViews searchViews3 = actServiceList.binding;
                    PagingDataAdapter pagingAdapter2 = (PagingDataAdapter) (searchViews3 == null ? null : searchViews3).resultsList.getAdapter();
                    if (pagingAdapter2 != null) {
                        pagingAdapter2.refresh();
                    }
                    if (Intrinsics.areEqual(string2, "new")) {
                        SearchViews searchViews4 = actServiceList.binding;
                        (searchViews4 == null ? null : searchViews4).resultsList.scrollToPosition(0);
                        return;
                    }
                    return;
                }
                return;
            default:
                SimpleDateFormat dateFormat = ActVideoOverlay.dateFormat;
                // Only a bundle holding a RecTrip under "trip" changes anything. Its id is saved
                // to the settings, dateSeed goes back to 0, and the pipeline and player are
                // released before the lifecycle-scoped task starts.
                Object parcelableCompat = BundleCompat.getParcelable(bundle, "trip", RecTrip.class);
                if (parcelableCompat != null) {
                    ActVideoOverlay actVideoOverlay = (ActVideoOverlay) this.target;
                    actVideoOverlay.settings.tripId = ((RecTrip) parcelableCompat).tripId;
                    actVideoOverlay.saveSettings();
                    actVideoOverlay.dateSeed = 0L;
                    actVideoOverlay.releasePipeline();
                    actVideoOverlay.tearDownPlayer();
                    kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(actVideoOverlay), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> SeekToZeroRetryTaskKt.seekToZeroRetryTask(actVideoOverlay, continuation));
                    return;
                }
                return;
        }
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List arrayList) {
        CoroutineScope dispatcher = AppState.scope;
        // The product list is copied into a new ArrayList before the coroutine starts, so later
        // changes to the caller's list do not reach ProSkuLookup.
        kotlinx.coroutines.BuildersKt.launch(dispatcher == null ? null : dispatcher, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ProSkuLookup(new java.util.ArrayList(arrayList), billingResult, (MultiStepCallback) this.target, null));
    }

}
