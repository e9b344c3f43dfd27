/*
 * Coroutine body that builds a media3 Transformer around the encoder factory prepared by
 * OverlayResetter, starts exporting the given Composition to the overlay's temp file, and records
 * the running transformer on the overlay. It then launches ExportMonitorKt.exportMonitor on the
 * lifecycle scope and keeps that job in overlay.saveJob.
 */
package app.video.overlay;

import app.util.AppState;

import android.os.Looper;

import androidx.media3.common.MimeTypes;
import androidx.media3.transformer.Composition;
import androidx.media3.transformer.DefaultEncoderFactory;
import androidx.media3.transformer.Transformer;

import com.pelderex.vespasnoop.MyApp;
import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;

import kotlin.ResultKt;

/**
 * Builds the transformer and starts exporting the composition to the temp file.
 */
public final class VideoTransformerRunner extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    @Override
    public final Object invokeSuspend(Object actionResult) {
        ResultKt.throwOnFailure(actionResult);

        final MyApp ctx = AppState.app;

        // The Transformer is built on this looper. On the lifecycle scope this is normally the
        // main thread's looper, and the main looper is the fallback for a thread without one.
        Looper looper = Looper.myLooper();
        if (looper == null) looper = Looper.getMainLooper();

        // normalizeMimeType maps the string to media3's canonical form before it becomes the
        // requested video MIME type.
        String hevc = MimeTypes.normalizeMimeType("video/hevc");
        // The overlay hears the result (onCompleted/onError); video is encoded as HEVC with the
        // encoder factory OverlayResetter configured.
        final Transformer compositor = new Transformer.Builder(ctx)
                .setLooper(looper)
                .setEncoderFactory(builder)
                .setVideoMimeType(hevc)
                .addListener(overlay)
                .build();

        overlay.setStatus("Processing", null);
        String
        samp = overlay.tempFile.getPath();

        final Composition target = composition;

        // start is called before encoder, saveJob and the UI refresh are set, so the monitor
        // launched below begins with an export already running.
        compositor.start(target, samp);

        overlay.encoder = compositor;
        overlay.setStatus(null, null);
        overlay.refreshUi();
        // The job handle is kept in saveJob; the lambda ignores its scope and passes only the
        // overlay and the continuation to exportMonitor.
        overlay.saveJob = kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(overlay), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> ExportMonitorKt.exportMonitor(overlay, continuation));
        return kotlin.Unit.INSTANCE;
    }

    public final DefaultEncoderFactory builder;
    public final ActVideoOverlay overlay;
    public final Composition composition;

    public VideoTransformerRunner(DefaultEncoderFactory builder, ActVideoOverlay overlay, Composition composition, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.builder = builder;
        this.overlay = overlay;
        this.composition = composition;
    }
    /* @returns Continuation */
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        /* Copy and return */
        ActVideoOverlay overlayRef = this.overlay;
        Composition compositionRef = this.composition;
        return new VideoTransformerRunner(this.builder, overlayRef, compositionRef, completion);
    }
    /* @returns Object */
    @Override
    public final Object invoke(Object scopeArg, Object completionArg) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) scopeArg;
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) completionArg;
        VideoTransformerRunner runner = (VideoTransformerRunner) this.create(scope, completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        runner.invokeSuspend(unit);
        return unit;
    }
}
