/*
 * Coroutine body that stores one TPMS reading and first gives it a trip id when it has none. A
 * reading with trip id 0 gets the trip that TripStore's findOrCreateTrip returns for the captured
 * scanner id and the reading's time. A record carrying that id is then written through
 * TpmsRepo.writeTpms.
 */
package app.records2;

import app.importer.DbTrace;
import com.pelderex.vespasnoop.repos.entities.RecTpms;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;

// ── insert single tpms reading ──

public final class SaveTpmsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecTpms $rec;
    public final String $scannerId;

    public SaveTpmsJob(RecTpms recTpms, String scannerId, Continuation continuation) {
        super(2, continuation);
        this.$rec = recTpms;
        this.$scannerId = scannerId;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SaveTpmsJob(this.$rec, this.$scannerId, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SaveTpmsJob) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        short tripId = this.$rec.tripId;
        // Only 0 triggers the lookup; any other id, including a negative one, is kept as it is.
        if (tripId == 0) {
            // readings without a trip are attached to the scanner's trip at that time
            tripId = TripStore.instance.findOrCreateTrip(this.$scannerId, this.$rec.time).tripId;
        }
        DbTrace dbTrace = TpmsRepo.log;
        // Every field is passed back from the captured record except the trip id, which becomes
        // the one resolved above.
        RecTpms copyWith = this.$rec.copy(this.$rec.time, this.$rec.pressure, this.$rec.temp, this.$rec.id, (short) tripId, this.$rec.wheel, this.$rec.battery, this.$rec.alarm);
        TpmsRepo.writeTpms(copyWith);
        return Unit.INSTANCE;
    }
}
