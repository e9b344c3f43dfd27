/*
 * Shuts down every cached sound player in three passes over TpmsGlobals.mediaPlayers: clear
 * looping, wait for each to finish and stop it, then release, before emptying the map. Each pass
 * has its own catch, so a throw in one pass still lets the later passes and the final clear run.
 */
package app.storage;

import android.media.MediaPlayer;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.ResultKt;
import android.util.SparseArray;
import app.util.DeviceUtils;

public final class StopAllSounds extends SuspendLambda implements Function2<Object, Object, Object> {
    public StopAllSounds(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StopAllSounds(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((StopAllSounds) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        try {
            SparseArray<MediaPlayer> tpmsMap = TpmsGlobals.mediaPlayers;
            int size = tpmsMap.size();
            for (int i = 0; i < size; i++) {
                // Looping is cleared on all players first so that the wait loop below can end once
                // each player's current pass finishes.
                tpmsMap.valueAt(i).setLooping(false);
            }
        } catch (Throwable e) {
        }
        try {
            SparseArray<MediaPlayer> tpmsMap2 = TpmsGlobals.mediaPlayers;
            int size2 = tpmsMap2.size();
            for (int i2 = 0; i2 < size2; i2++) {
                MediaPlayer valueAt = tpmsMap2.valueAt(i2);
                // let the current play-through finish before stopping
                while (valueAt.isPlaying()) {
                    // Polls every 25 ms, and the players are waited on one at a time.
                    DeviceUtils.sleepQuietly(25L);
                }
                valueAt.stop();
            }
        } catch (Throwable e) {
        }
        try {
            SparseArray<MediaPlayer> tpmsMap3 = TpmsGlobals.mediaPlayers;
            int size3 = tpmsMap3.size();
            for (int i3 = 0; i3 < size3; i3++) {
                tpmsMap3.valueAt(i3).release();
            }
        } catch (Throwable e) {
        }
        // Emptying the map makes the next PlaySound create a fresh player instead of reusing a
        // released one.
        TpmsGlobals.mediaPlayers.clear();
        return Unit.INSTANCE;
    }

}
