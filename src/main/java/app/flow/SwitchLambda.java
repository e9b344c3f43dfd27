/*
 * Picks a body by caseIndex. Cases 2 and 3 tell an EnableButtonAction whether the first byte of a
 * payload, masked to seven bits, is zero. Case 5 dismisses a held dialog, forwards an int to a
 * PairingFailureAction and starts a report job; any other index returns null.
 */
package app.flow;


import app.ads.DelayedReportJobKt;
import app.lorlelio.EnableButtonAction;
import app.permissions.PairingFailureAction;
import app.util.AppState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;


/** One-argument lambda shared by several call sites; caseIndex selects the body. */
public final class SwitchLambda extends Lambda implements Function1 {
    public final int caseIndex;
    /**
     * Each case casts capturedA and capturedB to its own types, so a wrong pairing fails with
     * ClassCastException only when invoke runs.
     */
    public final Object capturedA;
    public final Object capturedB;

    public SwitchLambda(Object first, int caseIndex, Object second) {
        super(1);
        this.caseIndex = caseIndex;
        this.capturedA = first;
        this.capturedB = second;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 2: {
                EnableButtonAction action = (EnableButtonAction) this.capturedA;
                byte[] payload = (byte[]) this.capturedB;
                kotlin.jvm.internal.Ref.IntRef status = null;
                // A null or empty payload leaves status null, which reports false. For example, a
                // first byte of 0x80 masks to 0 and reports true, while 0x01 reports false.
                if (payload != null && payload.length != 0) {
                    status = new kotlin.jvm.internal.Ref.IntRef();
                    status.element = payload[0] & 0x7f;
                }
                action.invoke(status != null && status.element == 0);
                return Unit.INSTANCE;
            }
            // Same body as case 2.
            case 3: {
                EnableButtonAction action = (EnableButtonAction) this.capturedA;
                byte[] payload = (byte[]) this.capturedB;
                kotlin.jvm.internal.Ref.IntRef status = null;
                if (payload != null && payload.length != 0) {
                    status = new kotlin.jvm.internal.Ref.IntRef();
                    status.element = payload[0] & 0x7f;
                }
                action.invoke(status != null && status.element == 0);
                return Unit.INSTANCE;
            }
            case 5: {
                int intValue = ((Number) obj).intValue();
                kotlin.jvm.internal.Ref.ObjectRef dialogRef = (kotlin.jvm.internal.Ref.ObjectRef) this.capturedA;
                androidx.appcompat.app.AlertDialog alertDialog = (androidx.appcompat.app.AlertDialog) dialogRef.element;
                // The dialog is dismissed and the reference cleared before the callback runs, so
                // dialogRef is already empty during the callback.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                dialogRef.element = null;
                ((PairingFailureAction) this.capturedB).invoke(Integer.valueOf(intValue));
                kotlinx.coroutines.CoroutineScope dispatcher = AppState.scope;
                if (dispatcher == null) {
                    dispatcher = null;
                }
                // The job runs DelayedReportJob in AppState.scope with the default start, and
                // invoke returns without waiting for it.
                kotlinx.coroutines.BuildersKt.launch(dispatcher, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> DelayedReportJobKt.DelayedReportJob(continuation));
                return Unit.INSTANCE;
            }
            default: {
                return null;
            }
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is unchecked, so the throwable propagates unchanged whether checked or
        // not; the RuntimeException return type lets callers write throw sneakyThrow(...), as case
        // 1 does.
        throw (T) throwable;
    }
}
