/*
 * Coroutine body that stores one GPS fix. A fix whose heading holds trip id 0 first gets a trip
 * from TripStore, chosen by the saver's source and the fix's id. Then the object returned by
 * duplicate() is given the trip id and written through GpsRecordDao.writeGpsPoints, while
 * gpsRecord itself is left unchanged.
 */
package app.records2;

import com.pelderex.vespasnoop.repos.entities.RecGpsFull;

public final class GpsFixSaver extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final RecGpsFull gpsRecord;
    public final String source;

    public GpsFixSaver(RecGpsFull gpsRecord, String source, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.gpsRecord = gpsRecord;
        this.source = source;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new GpsFixSaver(this.gpsRecord, this.source, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        GpsFixSaver saver = (GpsFixSaver) create(scope, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        saver.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        RecGpsFull record = this.gpsRecord;
        // The heading field carries the trip id; writeGpsPoints binds it into trip_id.
        short tripId = record.heading;
        // a fix without a trip gets the trip found or created for its source and time
        if (tripId == 0) {
            // The record's id is what writeGpsPoints stores in the time column, so the trip is
            // looked up by the fix's time.
            tripId = TripStore.instance.findOrCreateTrip(this.source, record.id).tripId;
        }

        // Only this returned object gets the trip id and is inserted.
        RecGpsFull copy = record.duplicate();
        copy.heading = tripId;
        GpsRecordDao.writeGpsPoints(copy);
        return kotlin.Unit.INSTANCE;
    }
}
