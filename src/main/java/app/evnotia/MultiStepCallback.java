/*
 * A single lambda class whose kind field picks one of five unrelated behaviours, with the three
 * Object fields read differently per kind. Kind 0 tallies replies to per-entry detail requests: it
 * lowers the shared pending count, counts missing entries as failures, patches both StatusHelper
 * entry lists, and calls onDone with whether none failed once pending reaches zero. Any other kind
 * not listed, as built with kind 4, removes a reported MAC from a required set and runs onDone
 * when a counter hits zero. Kind 1 launches a SessionResetter, kind 2 runs an undelivered-element
 * handler, and kind 3 shows a purchase dialog.
 */
package app.evnotia;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collection;

import app.ads.DialogActionListener;
import app.ads.DialogCancelListener;
import app.ads.DialogClickListener;
import app.ads.ServiceController;
import app.util.AppState;
import app.permissions.PermissionActivity;

public final class MultiStepCallback extends kotlin.jvm.internal.Lambda
        implements kotlin.jvm.functions.Function1 {

    /**
     * For kind 0, pendingCount and completedCount are the pending and failed IntRefs and onDone is
     * a Function1; for the default kind, pendingCount is the counter, completedCount the required
     * ArrayList and onDone a Function0.
     */
    public final int kind;
    public final Object pendingCount;
    public final Object completedCount;
    public final Object onDone;

    public MultiStepCallback(Object pendingCount, Object completedCount, Object onDone, int kind) {
        super(1);

        this.kind = kind;
        this.pendingCount = pendingCount;
        this.completedCount = completedCount;
        this.onDone = onDone;
    }

    /**
     * The argument order is swapped here: the set is stored in completedCount and the counter in
     * pendingCount.
     */
    public MultiStepCallback(ArrayList requiredSet, kotlin.jvm.internal.Ref.IntRef pending, kotlin.jvm.functions.Function0 then) {
        this(pending, requiredSet, then, 4);
    }

    public MultiStepCallback(kotlin.jvm.internal.Ref.IntRef pending,
                             kotlin.jvm.internal.Ref.IntRef failed,
                             kotlin.jvm.functions.Function1 then) {
        this(pending, failed, then, 0);
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            default: {
                final String mac = (String) value;
                final Collection requiredSet = (ArrayList) completedCount;

                // Only a MAC still in the set counts, so repeats are ignored after the first
                // removal; for example, with the set {A, B} and a counter of 2, the reports A, A,
                // B run then exactly once.
                if (kotlin.collections.CollectionsKt.contains(requiredSet, mac)) {
                    // A Kotlin read-only collection view cannot be modified, so it fails with a
                    // ClassCastException here instead of being changed.
                    if ((requiredSet instanceof kotlin.jvm.internal.markers.KMappedMarker) && !(requiredSet instanceof kotlin.jvm.internal.markers.KMutableCollection)) {
                        kotlin.jvm.internal.TypeIntrinsics.throwCce(requiredSet, "kotlin.collections.MutableCollection");
                        throw null;
                    }
                    requiredSet.remove(mac);
                    kotlin.jvm.internal.Ref.IntRef counter = (kotlin.jvm.internal.Ref.IntRef) pendingCount;

                    // then fires only on the decrement that lands exactly on zero.
                    if (--counter.element == 0) {
                        kotlin.jvm.functions.Function0 then = (kotlin.jvm.functions.Function0) onDone;
                        then.invoke();
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            case 0: {
                final RiderEntry entry = (RiderEntry) value;
                final kotlin.jvm.internal.Ref.IntRef pending = (kotlin.jvm.internal.Ref.IntRef) pendingCount;
                --pending.element;

                final kotlin.jvm.internal.Ref.IntRef failed = (kotlin.jvm.internal.Ref.IntRef) completedCount;

                if (entry == null) {
                    ++failed.element;
                } else {
                    EntryList col = (EntryList) StatusHelper.entryListA.getValue();
                    // replaceEntry returning true means the list changed, so only a modified list
                    // is reposted; both lists are checked because the entry may appear in either.
                    if (PairingList.replaceEntry(col, entry))
                        StatusHelper.entryListA.postValue(col);

                    EntryList pairedCol = (EntryList) StatusHelper.entryListB.getValue();
                    if (PairingList.replaceEntry(pairedCol, entry))
                        StatusHelper.entryListB.postValue(pairedCol);
                }

                // The last reply calls onDone with true only if no reply was null; for example,
                // three requests with one null reply give false.
                if (pending.element == 0) {
                    kotlin.jvm.functions.Function1 then = (kotlin.jvm.functions.Function1) onDone;
                    then.invoke(failed.element == 0);
                }

                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                final byte[] rsp = (byte[]) value;
                kotlinx.coroutines.CoroutineScope dispatcher = AppState.backgroundScope;
                if (dispatcher == null) dispatcher = null;

                // Kind 1 hands the reply bytes, with the spec and both holders, to a
                // SessionResetter launched on AppState.backgroundScope.
                SessionResetter c = new SessionResetter((PacketSpec) pendingCount, (kotlin.jvm.internal.Ref.ObjectRef) completedCount, (kotlin.jvm.internal.Ref.ObjectRef) onDone, rsp, null);
                return kotlinx.coroutines.BuildersKt.launch(dispatcher, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, c);
            }
            case 2: {
                final Throwable e = (Throwable) value;
                // Runs the handler held in pendingCount on the element in completedCount; any
                // wrapped exception it returns goes to the exception handler of the context held
                // in onDone.
                kotlinx.coroutines.internal.UndeliveredElementException result = kotlinx.coroutines.internal.OnUndeliveredElementKt.callUndeliveredElementCatchingException((kotlin.jvm.functions.Function1) pendingCount, completedCount, null);

                if (result != null) {
                    kotlin.coroutines.CoroutineContext context = (kotlin.coroutines.CoroutineContext) onDone;
                    kotlinx.coroutines.CoroutineExceptionHandlerKt.handleCoroutineException(context, result);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                final com.android.billingclient.api.ProductDetails details = (com.android.billingclient.api.ProductDetails) value;
                final Activity activity = (PermissionActivity) pendingCount;

                // The dialog appears only when product details exist, the activity is not
                // finishing, and ServiceController is in state 2 with a player set. Otherwise the
                // "pro" request is cancelled, with code 2 if the activity is finishing and 0 if
                // not.
                if ((details != null) && (!activity.isFinishing()) && (ServiceController.state == 2) && (ServiceController.player != null)) {

                    final kotlin.jvm.internal.Ref.ObjectRef model = (kotlin.jvm.internal.Ref.ObjectRef) completedCount;
                    final androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) model.element;
                    // The earlier dialog held in model.element is dismissed first; the new dialog is
                    // stored there below, so at most one stays referenced.
                    if (dialog != null)
                        dialog.dismiss();

                    final String featureTag = (String) onDone;

                    final com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(activity)
                            .setTitle(featureTag);

                    final com.android.billingclient.api.ProductDetails.OneTimePurchaseOfferDetails offerInfo = details.getOneTimePurchaseOfferDetails();

                    final String message = "Upgrade to Pro for only " + (offerInfo != null ? offerInfo.getFormattedPrice() : null);
                    builder.setMessage(message);
                    builder.setCancelable(true);
                    builder.setOnCancelListener(new DialogCancelListener(0));
                    final DialogClickListener laterListener = new DialogClickListener(0);
                    builder.setNegativeButton("Later", laterListener);

                    // The purchase listener receives the same model holder, along with the
                    // activity and the details.
                    builder.setPositiveButton("Purchase", new DialogActionListener(model, activity, details, 0));
                    // The shown dialog is kept in model so the next call can dismiss it first.
                    model.element = builder.show();

                } else {
                    ServiceController instance = ServiceController.instance;
                    ServiceController.cancelByKey("pro", activity.isFinishing() ? 2 : 0);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }

}
