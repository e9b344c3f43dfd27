package app.storage;

import android.media.MediaPlayer;

import continuations.Continuation;
import coroutines.CoroutineScope;
import functions.Function2;
import lambdas.SuspendLambda;
import lazy.UnitValue;
import results.CoroutineUtils;
import sparse.TpmsMap;
import app.util.DeviceUtils;

/**
 * Coroutine body that stops, releases and forgets every cached player. Each pass has its own try,
 * so a failure ends only that pass and the later passes still run.
 */
public final class StopAllSounds extends SuspendLambda implements Function2 {
    public StopAllSounds(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new StopAllSounds(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((StopAllSounds) create((Continuation) continuation, coroutineScope)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        // Looping goes off first because a looping player never stops playing, and the wait loop
        // below would spin forever.
        try {
            TpmsMap<MediaPlayer> tpmsMap = TpmsGlobals.mediaPlayers;
            int size = tpmsMap.size();
            for (int i = 0; i < size; i++) {
                tpmsMap.valueAt(i).setLooping(false);
            }
        } catch (Throwable e) {
        }
        try {
            TpmsMap<MediaPlayer> tpmsMap2 = TpmsGlobals.mediaPlayers;
            int size2 = tpmsMap2.size();
            for (int i2 = 0; i2 < size2; i2++) {
                MediaPlayer valueAt = tpmsMap2.valueAt(i2);
                // let the current play-through finish before stopping
                while (valueAt.isPlaying()) {
                    DeviceUtils.sleepQuietly(25L);
                }
                valueAt.stop();
            }
        } catch (Throwable e) {
        }
        try {
            TpmsMap<MediaPlayer> tpmsMap3 = TpmsGlobals.mediaPlayers;
            int size3 = tpmsMap3.size();
            for (int i3 = 0; i3 < size3; i3++) {
                tpmsMap3.valueAt(i3).release();
            }
        } catch (Throwable e) {
        }
        // Runs even if a release threw, so the next PlaySound builds fresh players.
        TpmsGlobals.mediaPlayers.clear();
        return UnitValue.INSTANCE;
    }

}
