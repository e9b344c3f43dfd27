/*
 * Plays one raw sound resource on a MediaPlayer kept in TpmsGlobals.mediaPlayers, creating and
 * caching the player the first time that resource id is asked for. Volume and looping are applied
 * on every call, and playback restarts from the beginning only when the player is idle. Any
 * Throwable is caught and ignored, so the caller never sees an exception.
 */
package app.storage;

import android.media.MediaPlayer;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.ranges.RangesKt;
import kotlin.ResultKt;
import android.util.SparseArray;
import app.util.AppState;

import com.pelderex.vespasnoop.MyApp;

public final class PlaySound extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int $rawResId;
    public final float $volume;
    public final boolean $shouldLoop;

    public PlaySound(int i, float f, boolean z, Continuation continuation) {
        super(2, continuation);
        this.$rawResId = i;
        this.$volume = f;
        this.$shouldLoop = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PlaySound(this.$rawResId, this.$volume, this.$shouldLoop, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((PlaySound) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        try {
            SparseArray<MediaPlayer> tpmsMap = TpmsGlobals.mediaPlayers;
            MediaPlayer mediaPlayerCreate = tpmsMap.get(this.$rawResId);
            // One player per resource id; a later call for the same id reuses it until
            // StopAllSounds releases and clears them all.
            if (mediaPlayerCreate == null) {
                MyApp myApp = AppState.app;
                mediaPlayerCreate = MediaPlayer.create(myApp, this.$rawResId);
                tpmsMap.put(this.$rawResId, mediaPlayerCreate);
            }
            MediaPlayer mediaPlayer = mediaPlayerCreate;
            float f2 = this.$volume;
            // a non-positive volume means full volume
            if (f2 > 0.0f) {
                // For example 1.5 becomes 1.0 and 0.4 stays 0.4, while 0 or -2 take the else
                // branch.
                f2 = RangesKt.coerceIn(f2, 0.0f, 1.0f);
            } else {
                f2 = 1.0f;
            }
            mediaPlayer.setVolume(f2, f2);
            mediaPlayer.setLooping(this.$shouldLoop);
            // A player that is already sounding keeps going from where it is, only picking up the
            // new volume and looping flag.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
        } catch (Throwable e) {
        }
        return Unit.INSTANCE;
    }

}
