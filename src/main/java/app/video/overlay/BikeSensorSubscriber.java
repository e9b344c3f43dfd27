/*
 * Coroutine body that builds the list of data topics the overlay needs and starts a batch on the
 * trip holder with them. Four topics are always included and one or two more are chosen by
 * overlay.settings.doSpeedoCorrection; invoke makes a fresh copy through create and runs its body
 * at once.
 */
package app.video.overlay;

import app.core.SwitchedSupplier;

import com.pelderex.vespasnoop.bikes.known.Known;
import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;

import java.util.List;

import kotlin.ResultKt;

public final class BikeSensorSubscriber extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows the failure if the coroutine was resumed with one, before any topic is built.
        ResultKt.throwOnFailure(result);
        // Always subscribe to gps, rpm, throttle and ASR state
        List baseSubscriptions = kotlin.collections.CollectionsKt.listOf(new String[]{"gps:*", ("bike:" + Known.ecu288_15_16_rpm.tag), ("bike:" + Known.ecu288_31_8_throttle.tag), ("bike:" + Known.ecu304_62_2_asrState.tag)});

        // Add speed source
        String[] speedSourceSubscriptions;
        // Modes 0 and 1 share the dash544_7_8_speedo topic, and mode 3 adds the wheel ratio next
        // to the rear wheel, so it yields six topics in all. Any value outside 0 to 4 throws
        // AssertionError.
        switch (overlay.settings.doSpeedoCorrection) {
            case 0:
            case 1:
                speedSourceSubscriptions = new String[]{("bike:" + Known.dash544_7_8_speedo.tag)};
                break;
            case 2:
                speedSourceSubscriptions = new String[]{("bike:" + Known.abs608_23_16_rearWheel.tag)};
                break;
            case 3:
                speedSourceSubscriptions = new String[]{("bike:" + Known.abs608_23_16_rearWheel.tag), ("bike:" + Known.ecu384_47_16_wheelRatio.tag)};
                break;
            case 4:
                speedSourceSubscriptions = new String[]{("bike:" + Known.abs608_7_16_frontWheel.tag)};
                break;
            default:
                throw new AssertionError();
        }
        List batchSubscriptions = kotlin.collections.CollectionsKt.plus((java.util.Collection) baseSubscriptions, (Iterable) kotlin.collections.ArraysKt.asList(speedSourceSubscriptions));
        // The combined list goes to startBatch together with 0 and a SwitchedSupplier built from
        // 27 and the overlay.
        overlay.tripHolder.startBatch(batchSubscriptions, 0, new SwitchedSupplier(27, overlay));
        return kotlin.Unit.INSTANCE;
    }

    public final ActVideoOverlay overlay;

    public BikeSensorSubscriber(ActVideoOverlay overlay, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.overlay = overlay;
    }
    /* @returns Continuation */
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        /* Copy and return */
        return new BikeSensorSubscriber(this.overlay, completion);
    }
    /* @returns Object */
    @Override
    public final Object invoke(Object scopeArg, Object completionArg) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) scopeArg;
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) completionArg;
        // invokeSuspend runs synchronously on the new copy and its return value is dropped, so
        // invoke always returns Unit.
        BikeSensorSubscriber runner = (BikeSensorSubscriber) this.create(scope, completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        runner.invokeSuspend(unit);
        return unit;
    }
}
