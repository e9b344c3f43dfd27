/*
 * Coroutine that passes the bike rows to TripViewModel.normalizeBikes and then calls
 * DeviceUtils.restartScanJob, in that order, within a single invokeSuspend run. invoke creates a
 * fresh copy bound to the given continuation, runs it once and returns Unit.
 */
package app.trips;

import app.util.DeviceUtils;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.List;

public final class TripSaveTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final TripViewModel state;

    public final ArrayList bikes;

    public TripSaveTask(TripViewModel state, Continuation continuation, ArrayList bikes) {
        super(2, continuation);
        this.state = state;
        this.bikes = bikes;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new TripSaveTask(this.state, continuation, this.bikes);
    }

    @Override
    public final Object invoke(Object first, Object second) {
        CoroutineScope scope = (CoroutineScope) first;
        TripSaveTask task = (TripSaveTask) this.create(scope, (Continuation) second);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure carried by the resumed value is rethrown before any rows are touched.
        ResultKt.throwOnFailure(result);
        List bikeList = TypeIntrinsics.asMutableList(bikes);
        TripViewModel.normalizeBikes(state, bikeList);
        // The scan job restarts only after normalizeBikes returns; if that call throws, there is
        // no restart.
        DeviceUtils.restartScanJob();
        return Unit.INSTANCE;
    }
}
