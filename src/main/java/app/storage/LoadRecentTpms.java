/*
 * Restores saved sensor readings into TpmsTracker.macRecords: it reads the JSON list stored under
 * "tpmsRecent" in the lazily built preferences, puts each entry in the map keyed by its MAC, then
 * posts to resultsLiveData so observers refresh.
 */
package app.storage;

import app.dalritec.AppFlags;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.ResultKt;
import app.util.JsonUtils;

import android.content.SharedPreferences;

import com.pelderex.vespasnoop.comms.Tpms;

public final class LoadRecentTpms extends SuspendLambda implements Function2<Object, Object, Object> {
    public LoadRecentTpms(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadRecentTpms(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((LoadRecentTpms) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        synchronized (AppFlags.class) {
            // getValue builds the preferences on first access through TpmsResources.PREFS and
            // returns that same instance afterwards.
            SharedPreferences sharedPreferences = (SharedPreferences) TpmsTracker.prefs.getValue();
            Iterable list = JsonUtils.listFromJson(Tpms.MacRecTpms.class, sharedPreferences.getString("tpmsRecent", null));
            // When listFromJson yields null nothing is added; entries already in the map are never
            // removed, only replaced for the same MAC, and a MAC repeated in the stored list keeps
            // its last entry.
            if (list != null) {
                for (Tpms.MacRecTpms tpms$MacRecTpms : (Iterable<Tpms.MacRecTpms>) list) {
                    TpmsTracker.macRecords.put(tpms$MacRecTpms.mac, tpms$MacRecTpms);
                }
            }
        }
        // Posted after the lock is released, even when nothing was loaded.
        TpmsTracker.resultsLiveData.postValue(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

}
