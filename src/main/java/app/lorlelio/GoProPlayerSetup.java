/*
 * Coroutine step that builds or reuses the player and its view on the activity and starts playing
 * the camera stream from the activity's open UDP session. The player and view are created only
 * when the activity holds none. Both are stored back on it, and the view is added to the player
 * frame, constrained below an anchor view. The session object itself becomes the data source of a
 * progressive media source, so the player reads from the socket that is already open. Without a
 * session it does nothing, so the session must be set before this runs.
 */
package app.lorlelio;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.PlayerView;

import com.pelderex.vespasnoop.ui.prefs.ActPrefsGoPro;

public final class GoProPlayerSetup extends kotlin.coroutines.jvm.internal.SuspendLambda
        implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final ActPrefsGoPro prefs;

    public GoProPlayerSetup(
            final ActPrefsGoPro prefs,
            final kotlin.coroutines.Continuation c) {
        super(2, c);
        this.prefs = prefs;
    }

    @Override public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);

        final UdpDataSource udpDataSource = prefs.session;
        if (udpDataSource == null) {
            return kotlin.Unit.INSTANCE;
        }

        ExoPlayer player = prefs.player;
        // The listener is added only when the player is first built, so later runs do not register
        // it twice.
        if (player == null) {
            player = new ExoPlayer.Builder(prefs).build();
            prefs.player = player;
            player.addListener(prefs.playerListener);
        }

        PlayerView playerView = prefs.playerView;
        // The view is created and added to the frame once; later runs reuse the stored view.
        if (playerView == null) {
            playerView = new PlayerView(prefs);
            prefs.playerView = playerView;
            prefs.binding.playerFrame.addView(playerView);

            ConstraintLayout.LayoutParams p =
                    (ConstraintLayout.LayoutParams) playerView.getLayoutParams();
            // -1 is MATCH_PARENT; a height of 0 in a ConstraintLayout lets the constraints decide
            // it, here from below the anchor down to the parent's bottom (0 is PARENT_ID).
            p.width = -1;
            p.height = 0;
            p.bottomToBottom = 0;
            p.topToBottom = prefs.binding.playerAnchor.getId();
            // No playback controls are drawn over the video.
            playerView.setUseController(false);
        }

        // Assign player to view
        if (playerView.getPlayer() == null) {
            playerView.setPlayer(player);
        }

        // The media item carries only the session URI; the bytes come from the factory's data
        // source.
        final MediaItem mediaSource = MediaItem.fromUri(udpDataSource.getUri());

        // The open session itself is the data source; the camera sends an MPEG transport stream.
        final MediaSource nalFactory =
                new ProgressiveMediaSource.Factory(
                        () -> udpDataSource,
                        new DefaultExtractorsFactory())
                        .setContinueLoadingCheckIntervalBytes(1048576)
                        .createMediaSource(mediaSource);

        // Play-when-ready is set before prepare, so playback begins once enough data is buffered;
        // with repeat off, the item is not restarted when it ends.
        player.setPlayWhenReady(true);
        player.setRepeatMode(Player.REPEAT_MODE_OFF);
        player.setMediaSource(nalFactory);
        player.prepare();
        return kotlin.Unit.INSTANCE;
    }

    @Override public final kotlin.coroutines.Continuation create(Object p2, kotlin.coroutines.Continuation c) {
        // Each run gets a fresh instance bound to the same activity.
        return new GoProPlayerSetup(prefs, c);
    }

    @Override public final Object invoke(Object p1, Object p2) {
        ((GoProPlayerSetup)create(p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }
}
