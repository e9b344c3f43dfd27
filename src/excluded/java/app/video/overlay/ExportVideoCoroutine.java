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

import y6.B_2;

/**
 * Copies the rendered temp file to the chosen export target, then always deletes it and posts the
 * result.
 */
public final class ExportVideoCoroutine extends l6.f_2
        implements r6.c_2 {

    public final ActVideoOverlay overlay;

    public ExportVideoCoroutine(ActVideoOverlay act, j6.e_2 continuation) {
        super(2, continuation);
        overlay = act;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        return new ExportVideoCoroutine(overlay, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        return ((ExportVideoCoroutine) this.a((j6.e_2) continuation, (I7.u_2) scope))
                .q(f6.m_2.a);
    }

    @Override
    public final Object q(Object result) {
        ActVideoOverlay act = overlay;
        B_2.u(result);
        s6.q_2 lastUpdate = new s6.q_2();
        s6.o_2 copyDone = new s6.o_2();
        s6.o_2 stopRequested = new s6.o_2();
        String message;
        try {
            OutputStream output;
            // With no export target nothing is copied, yet the result is still "Done".
            if (act.settings.exportUri == null) {
                output = null;
            } else {
                Context app = AppState.app;
                output = (app == null ? null : app).getContentResolver().openOutputStream(act.settings.exportUri);
            }

            if (output != null) {
                File file = act.tempFile;
                long length = file.length();
                FileInputStream input = new FileInputStream(file);
                long copyStart = SystemClock.elapsedRealtime();
                IoUtils.copyStream(input, output, true,
                        new ProgressThrottleLambda(copyDone, length, lastUpdate, overlay, stopRequested, copyStart));
            }

            // Any failure while opening or copying becomes the reported message, so the finish
            // step below always runs.
            message = "Done";
        } catch (Throwable e) {
            SimpleDateFormat dateFormat = ActVideoOverlay.dateFormat;
            message = s7.d_2.q(e);
        }

        // Must be set before the result is posted, so queued progress updates drop out and cannot
        // reopen the dialog after it is cleared.
        copyDone.H = true;
        // Deleted on success and failure alike; the rendered file is not kept.
        act.tempFile.delete();
        N7.e_2 scope = AppState.scope;

        // The result is posted on the app-wide scope rather than this one.
        I7.v_2.q(scope == null ? null : scope, null, 0,
                new DoneNotificationCoroutine(act, message, null), 3);
        return f6.m_2.a;
    }
}
