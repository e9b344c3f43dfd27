package app.video.overlay;

import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Util;
import androidx.media3.transformer.Composition;
import androidx.media3.transformer.DefaultEncoderFactory;
import androidx.media3.transformer.EditedMediaItem;
import androidx.media3.transformer.EditedMediaItemSequence;
import androidx.media3.transformer.Effects;
import androidx.media3.transformer.VideoEncoderSettings;

import com.google.common.collect.ImmutableList;

import app.util.AppState;


import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;

import kotlin.ResultKt;

/**
 * Resets the export state, builds the composition and launches the transformer.
 */
public final class OverlayResetter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object>
{
    @Override
    public final Object invokeSuspend(Object actionResult) 
    {
        ResultKt.throwOnFailure(actionResult);
        
        // Delete temp file
        overlay.tempFile.delete();
        
        // Reset state
        overlay.exportProgressMs = 0L;
        overlay.playbackPosition = 0L;
        overlay.rangeStart = 0;

        // Rebuild the media item and the effects
        overlay.buildMediaItem();
        overlay.buildEffects();
        MediaItem mediaItem = overlay.mediaItem;
        // Create the composition with a single sequence containing our item and effects
        MediaItem.LocalConfiguration config = mediaItem.localConfiguration;
        // Without config, the duration is Long.MIN_VALUE + 1, the same no-value marker
        // VideoTransformerRunner compares against.
        long durationUs = config == null ? -9223372036854775807L : Util.msToUs(config.imageDurationMs);

        Effects itemEffects = new Effects(ImmutableList.of(), overlay.effects);

        // A set duration only applies to images; a video keeps its own (the no-value marker).
        EditedMediaItem.Builder itemBuilder = new EditedMediaItem.Builder(mediaItem).setEffects(itemEffects);
        if (durationUs != -9223372036854775807L) itemBuilder.setDurationUs(durationUs);
        EditedMediaItem editedItem = itemBuilder.build();
        EditedMediaItemSequence sequence = new EditedMediaItemSequence.Builder(editedItem).build();
        Composition composition = new Composition.Builder(sequence).build();

        DefaultEncoderFactory.Builder transformerBuilder = new DefaultEncoderFactory.Builder(AppState.app);
        // Bitrate is width times one million; for example, width 1920 gives 1,920,000,000. In int
        // arithmetic widths above 2147 would wrap negative, so a long product is capped instead.
        int bitrate = (int) Math.min((long) overlay.videoWidth * 1000000L, Integer.MAX_VALUE);
        VideoEncoderSettings encoderSettings = new VideoEncoderSettings.Builder().setBitrate(bitrate).setBitrateMode(1).setiFrameIntervalSeconds(1.0F).build();
        transformerBuilder.setRequestedVideoEncoderSettings(encoderSettings);
        transformerBuilder.setEnableFallback(true);
        DefaultEncoderFactory builder = transformerBuilder.build();
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(overlay), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, 
            new VideoTransformerRunner(builder, overlay,
                composition,null));
        return kotlin.Unit.INSTANCE;
    }

    /* @returns Object */
    @Override
    public final Object invoke(Object scopeArg, Object completionArg) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) scopeArg;
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) completionArg;
        OverlayResetter runner = (OverlayResetter) this.create(scope, completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        runner.invokeSuspend(unit);
        return unit;
    }
    /* @returns Continuation */
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        /* Copy and return */
        return new OverlayResetter(this.overlay, completion);
    }

    public final ActVideoOverlay overlay;

    public OverlayResetter(ActVideoOverlay overlay, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.overlay = overlay;
    }
}
