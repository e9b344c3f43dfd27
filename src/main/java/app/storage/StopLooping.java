/*
 * Clears the looping flag on the cached player for one raw resource id, so that sound ends after
 * its current pass rather than being cut off.
 */
package app.storage;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.ResultKt;

import android.media.MediaPlayer;

public final class StopLooping extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int $rawResId;

    public StopLooping(int i, Continuation continuation) {
        super(2, continuation);
        this.$rawResId = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StopLooping(this.$rawResId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((StopLooping) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        try {
            MediaPlayer mediaPlayer = TpmsGlobals.mediaPlayers.get(this.$rawResId);
            // No player is created here: an id that was never played has nothing to change, and
            // any throw from the player is caught and ignored.
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(false);
            }
        } catch (Throwable e) {
        }
        return Unit.INSTANCE;
    }
}
