package app.storage;

import continuations.Continuation;
import coroutines.CoroutineScope;
import functions.Function2;
import lambdas.SuspendLambda;
import lazy.UnitValue;
import results.CoroutineUtils;

import android.media.MediaPlayer;

/**
 * Turns looping off for one sound so that the current pass plays to its end and stops, instead of
 * being cut off.
 */
public final class StopLooping extends SuspendLambda implements Function2 {
    public final int $rawResId;

    public StopLooping(int i, Continuation continuation) {
        super(2, continuation);
        this.$rawResId = i;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new StopLooping(this.$rawResId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((StopLooping) create((Continuation) continuation, coroutineScope)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        try {
            // A missing player means there is nothing to do; no player is created here, and any
            // failure is swallowed.
            MediaPlayer mediaPlayer = TpmsGlobals.mediaPlayers.get(this.$rawResId);
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(false);
            }
        } catch (Throwable e) {
        }
        return UnitValue.INSTANCE;
    }
}
