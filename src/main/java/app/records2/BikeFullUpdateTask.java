/*
 * Writes one full bike record to storage after making sure it carries a trip id, taking the id
 * from TripStore when the record has none. The record's gear field is read as the trip id, and the
 * chosen value is set on the object returned by deepCopy before that object goes to
 * BikeRecordDao.writeBikes. invoke builds a fresh task through create and runs it at once.
 */
package app.records2;

import kotlinx.coroutines.CoroutineScope;
import com.pelderex.vespasnoop.repos.entities.RecBikeFull;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class BikeFullUpdateTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecBikeFull $bike;
    public final String $deviceId;

    public BikeFullUpdateTask(RecBikeFull obj, String $deviceId, Continuation continuation) {
        super(2, continuation);
        this.$bike = obj;
        this.$deviceId = $deviceId;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new BikeFullUpdateTask(this.$bike, this.$deviceId, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Each invocation runs on its own instance bound to the given continuation; the result of
        // invokeSuspend is dropped and Unit is returned.
        BikeFullUpdateTask $r4_dep = (BikeFullUpdateTask) create(coroutineScope, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        $r4_dep.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        RecBikeFull bike = this.$bike;
        // Example: gear 0 with timestamp T takes the tripId of findOrCreateTrip(deviceId, T),
        // while gear 7 is kept as 7.
        short tripId = bike.gear;
        // records without a trip are assigned to the device's trip for their time
        if (tripId == 0) {
            TripStore tripStore = TripStore.instance;
            long timestamp = bike.timestamp;
            tripId = tripStore.findOrCreateTrip(this.$deviceId, timestamp).tripId;
        }
        RecBikeFull recBikeFullDeepCopy = bike.deepCopy();
        // The trip id is assigned on the object from deepCopy, not on $bike, so this method does
        // not set the caller's record field.
        recBikeFullDeepCopy.gear = tripId;
        BikeRecordDao.writeBikes(recBikeFullDeepCopy);
        return Unit.INSTANCE;
    }
}
