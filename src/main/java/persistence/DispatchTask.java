/*
 * Hands billing and work callbacks to coroutines. Purchase updates and purchase-query answers each
 * launch a coroutine on AppState.scope that carries the billing result and purchases.
 * attachCompleter starts the reminder work runner on AppState.backgroundScope with the completer.
 * onResult switches on kind, and the acknowledge-response and task-complete callbacks have empty
 * bodies.
 */
package persistence;



import app.evnotia.DataListener;
import app.evnotia.PmpConnection;
import app.evnotia.StatusHelper;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;


import app.ads.PurchaseAcknowledger;
import app.ads.PurchaseQuery;

import app.util.AppState;

import java.util.List;





import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import app.storage.DisplayQueue;
import app.backup.ReminderWorkRunnerKt;
import kotlinx.coroutines.CoroutineScope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class DispatchTask implements DataListener,
        CallbackToFutureAdapter.Resolver, OnCompleteListener, AcknowledgePurchaseResponseListener,
        PurchasesUpdatedListener, PurchasesResponseListener {

    // Selects which behaviour this instance provides.
    public final int kind;

    /**
     * Kind is fixed at construction; only onResult reads it here.
     */
    public DispatchTask(int kind) {
        this.kind = kind;
    }

    /**
     * CoroutineStart.DEFAULT schedules the acknowledgement right away, and this method returns
     * without waiting for it.
     */
    public static void launchAcknowledge(BillingResult billingResult, List purchases) {
        CoroutineScope dispatcher = AppState.scope;
        BuildersKt.launch(dispatcher, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PurchaseAcknowledger(null, purchases, billingResult));
    }

    /**
     * Uses the same launch pattern as launchAcknowledge, but runs a PurchaseQuery over the
     * returned purchases.
     */
    public static void launchPurchaseSync(BillingResult billingResult, List purchases) {
        CoroutineScope dispatcher = AppState.scope;
        BuildersKt.launch(dispatcher, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PurchaseQuery(null, purchases, billingResult));
    }

    // Kind 26: the billing client's purchase updates.
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        launchAcknowledge(billingResult, purchases);
    }

    // Kind 27: the answer to a purchase query.
    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
        launchPurchaseSync(billingResult, purchases);
    }

    private void setEnabled(boolean enabled) {
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
    }

    /**
     * The completer goes both to the launched reminder runner and back as the return value, which
     * CallbackToFutureAdapter uses only as a debug tag.
     */
    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer job) {
        CoroutineScope dispatcher = AppState.backgroundScope;
        if (dispatcher == null) {
            dispatcher = null;
        }
        BuildersKt.launch(dispatcher, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ReminderWorkRunnerKt.reminderWorkRunner(job, continuation));
        return job;
    }

    /**
     * Kind 2 clears DisplayQueue.pending and refreshes while holding DisplayQueue's class lock, so
     * the two steps are not interleaved with other code that locks that class. Kinds 9 and 14 do
     * nothing visible. Every other kind logs "I" only when z is true.
     */
    @Override
    public final void onResult(boolean z) {
        switch (this.kind) {
            case 2:
                synchronized (DisplayQueue.class) {
                    DisplayQueue.pending = false;
                    DisplayQueue.refresh();
                }
                return;
            case 9:
                break;
            case 14: {
                byte[] bArr = PmpConnection.EXPECTED_REPLY;
                break;
            }
            default:
                if (z) {
                    StatusHelper.appendLog("I");
                }
                return;
        }
    }

    @Override
    public final void onComplete(Task task) {
    }
}
