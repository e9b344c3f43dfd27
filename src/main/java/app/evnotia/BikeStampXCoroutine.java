/*
 * A Kotlin suspend lambda, written out as a class, that stamps the given bike's lastConnect field
 * with the current wall-clock time in milliseconds and then persists the bikes through
 * AppSettings.saveBikes. create copies the captured bike into a fresh instance bound to the
 * supplied continuation, and invoke builds that copy and runs its body once, returning Unit.
 */
package app.evnotia;

import android.content.SharedPreferences;

import com.pelderex.vespasnoop.tools.RecMyBike;

import app.util.AppSettings;

public final class BikeStampXCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final RecMyBike bike;

    public BikeStampXCoroutine(RecMyBike bike, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.bike = bike;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation c) {
        BikeStampXCoroutine g = new BikeStampXCoroutine(bike, c);
        return g;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) p2;
        BikeStampXCoroutine c = (BikeStampXCoroutine) create(p1, continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        c.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // A failed resume value is rethrown here, so the stamp and save happen only on a normal
        // start.
        kotlin.ResultKt.throwOnFailure(value);
        bike.lastConnect = System.currentTimeMillis();
        SharedPreferences prefs = AppSettings.prefs;
        // Saving runs after the field update so the new timestamp is part of what is written.
        AppSettings.saveBikes();
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        return unit;
    }

}
