/*
 * Copies the rendered temporary video into the user's chosen output, reports progress along the
 * way, and then hands the outcome to DoneNotificationCoroutine. Progress goes through
 * ProgressThrottleLambda, which launches ProgressUpdateCoroutine instances. The three Ref objects
 * created here are the state those classes share with this copy. The temp file is deleted and the
 * finish coroutine is launched whether the copy succeeded or failed.
 */
package app.video.overlay;

import app.util.AppState;
import app.util.IoUtils;

import android.content.Context;
import android.os.SystemClock;

import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;

import kotlin.ResultKt;

public final class ExportVideoCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda
        implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final ActVideoOverlay overlay;

    public ExportVideoCoroutine(ActVideoOverlay act, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        overlay = act;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ExportVideoCoroutine(overlay, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ExportVideoCoroutine) this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation))
                .invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ActVideoOverlay act = overlay;
        ResultKt.throwOnFailure(result);
        // lastUpdate starts at zero, so the first progress callback passes the 100 ms throttle at
        // once.
        kotlin.jvm.internal.Ref.LongRef lastUpdate = new kotlin.jvm.internal.Ref.LongRef();
        kotlin.jvm.internal.Ref.BooleanRef copyDone = new kotlin.jvm.internal.Ref.BooleanRef();
        kotlin.jvm.internal.Ref.BooleanRef stopRequested = new kotlin.jvm.internal.Ref.BooleanRef();
        String message;
        try {
            OutputStream output;
            // Without an output Uri nothing is copied, and the message is still "Done".
            if (act.settings.fileOut == null) {
                output = null;
            } else {
                Context app = AppState.app;
                output = (app == null ? null : app).getContentResolver().openOutputStream(act.settings.fileOut);
            }

            if (output != null) {
                File file = act.tempFile;
                long length = file.length();
                FileInputStream input = new FileInputStream(file);
                long copyStart = SystemClock.elapsedRealtime();
                // copyDone is passed as the throttle's cancel flag and stopRequested as its
                // finished flag, which the status dialog's cancel action sets.
                IoUtils.copyStream(input, output, true,
                        new ProgressThrottleLambda(copyDone, length, lastUpdate, overlay, stopRequested, copyStart));
            }

            message = "Done";
        } catch (Throwable e) {
            SimpleDateFormat dateFormat = ActVideoOverlay.dateFormat;
            message = e.toString();
        }

        // Set before the finish is launched, so progress updates still queued on the lifecycle
        // scope find it set and show nothing.
        copyDone.element = true;
        act.tempFile.delete();
        kotlinx.coroutines.CoroutineScope scope = AppState.scope;

        // Launched on AppState.scope rather than this coroutine's own, carrying the message from
        // whichever branch ran.
        kotlinx.coroutines.BuildersKt.launch(scope == null ? null : scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                new DoneNotificationCoroutine(act, message, null));
        return kotlin.Unit.INSTANCE;
    }
}
