package app.trips;

import app.util.DeviceUtils;
import continuations.Continuation;
import core.UnitValue;
import coroutines.SuspendLambda;
import functions.Function2;
import lambdas.Objects2;
import results.CoroutineUtils;
import scope.CoroutineScope;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs normalizeBikes on the bikes list, then restarts the scan job. The restart only happens
 * after normalization returns.
 */
public final class TripSaveTask extends SuspendLambda implements Function2 {

    public final TripViewModel state;

    public final ArrayList bikes;

    public TripSaveTask(TripViewModel state, Continuation continuation, ArrayList bikes) {
        super(2, continuation);
        this.state = state;
        this.bikes = bikes;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new TripSaveTask(this.state, continuation, this.bikes);
    }

    /**
     * invoke runs the body directly and always returns Unit, whatever invokeSuspend produced.
     */
    @Override
    public final Object invoke(Object first, Object second) {
        CoroutineScope scope = (CoroutineScope) first;
        TripSaveTask task = (TripSaveTask) this.create((Continuation) second, scope);
        UnitValue unit = UnitValue.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        List bikeList = Objects2.asMutableList(bikes);
        TripViewModel.normalizeBikes(state, bikeList);
        DeviceUtils.restartScanJob();
        return UnitValue.INSTANCE;
    }
}
