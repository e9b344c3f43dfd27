package app.video.overlay;

import app.time.TimeUtil;
import app.util.AppState;
import app.util.DurationFormat;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import androidx.lifecycle.d0_2;

import com.google.android.gms.internal.measurement.f1_2;
import com.pelderex.vespasnoop.MyApp;
import com.pelderex.vespasnoop.repos.entities.RecTrip;
import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;
import com.pelderex.vespasnoop.ui.video.ActVideoOverlay$Companion$FilenameToTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;

import y6.B_2;

/**
 * Resolves the start time, dimensions and duration, then launches OverlayStateUpdater with them.
 * The start time falls back in order: given time, filename, container date, trip timestamp,
 * current time.
 */
public final class VideoMetadataLoader extends l6.f_2 implements r6.c_2 {
    
    @Override
    public final Object q(Object actionResult) {
        try {
            B_2.u(actionResult);
            final s6.q_2 parsedTimestamp = new s6.q_2();
            final s6.p_2 w = new s6.p_2(), h = new s6.p_2();
            final s6.q_2 durMs = new s6.q_2();
            final ActVideoOverlay$Companion$FilenameToTime settings = overlay.settings;
            final Uri uri = settings.uri;

            if(uri != null) {
                // If no start time was given, fall back to the filename pattern
                if((parsedTimestamp.H = settings.timeMs) <= 0) {
                    long fromFilename = 0;
                    String fileName = settings.fileName;
                    if(fileName != null && fileName.length() != 0) {
                        // Matching uses the lower-cased name with Locale.ROOT, so the device
                        // locale never changes the result.
                        String lower = fileName.toLowerCase(Locale.ROOT);
                        for(f6.f_2 pattern : ActVideoOverlay.filenamePatterns) {
                            // Only the first pattern that yields a plausible time is kept. Later
                            // patterns are skipped, but the loop still runs to the end.
                            if(fromFilename != 0)
                                continue;
                            Matcher matcher = ((H7.f_2) pattern.H).H.matcher(lower);
                            f1_2 match = matcher.find(0) ? new f1_2(matcher) : null;
                            if(match == null)
                                continue;
                            String found = ((Matcher) match.H).group();
                            // A parse failure is swallowed, so one bad match does not stop the
                            // other patterns.
                            try {
                                SimpleDateFormat format = (SimpleDateFormat) pattern.I;
                                if(lower.startsWith("pxl"))
                                    format.setTimeZone(DurationFormat.pixelTimeZone);
                                else if(!lower.startsWith("img") && !lower.startsWith("screenshot"))
                                    format.setTimeZone(DurationFormat.defaultTimeZone);
                                else
                                    format.setTimeZone(DurationFormat.defaultTimeZone);
                                // Underscores become dashes before parsing, so the formats must
                                // expect '-' where names use '_'.
                                Date date = format.parse(found.replace('_', '-'));
                                if(TimeUtil.isPlausible(date.getTime())) {
                                    // 86340000 ms = 23 h 59 min (82,800,000 + 3,540,000). It is
                                    // added only when the format text has no literal "hh".
                                    fromFilename = date.getTime();
                                    // Patterns without an hour: move to 23:59 of that day
                                    if(!H7.g_2.R(format.toPattern(), "hh"))
                                        fromFilename += 86340000L;
                                }
                            }
                            catch (Throwable ignored) {}
                        }
                    }
                    // A zero or implausible result leaves the original non-positive time in place.
                    if(TimeUtil.isPlausible(fromFilename))
                        parsedTimestamp.H = fromFilename;
                }

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    MyApp app = AppState.app;
                    // Any failure from here on, such as an unreadable uri or non-numeric metadata,
                    // is swallowed. Fields already read are kept and the rest stay 0.
                    retriever.setDataSource(app, uri);
                    
                    // Width: 18
                    String width = retriever.extractMetadata(18);
                    w.H = width !=null?
                        Integer.parseInt(width) : 0;
                    
                    // Height: 19
                    String height = retriever.extractMetadata(19);
                    h.H = height!=null?
                        Integer.parseInt(height) : 0;

                    // Duration: 9
                    String dur = retriever.extractMetadata(9);
                    durMs.H = dur !=null? Long.parseLong(dur) : 0L;

                    // Rotation metadata; swap dimensions for portrait recordings
                    String rot = retriever.extractMetadata(24);
                    int rotation = rot!=null? Integer.parseInt(rot) : 0;
                    // After the swap, w and h are the displayed size; for example, 1920x1080 with
                    // rotation 90 becomes 1080x1920.
                    if(rotation == 90 || rotation == 270) {
                        int tmp = w.H;
                        w.H = h.H;
                        h.H = tmp;
                    }

                    // Date: 5. Used when neither the given time nor the filename gave one
                    if(parsedTimestamp.H<=0) {
                        String dateStr = retriever.extractMetadata(5);
                        if(dateStr != null) {
                            long fromExtr = 0;
                            try {
                                // Dashes and colons are stripped, so both separated and compact
                                // forms reach metadataDateFormat in one shape.
                                dateStr = H7.o_2.P(H7.o_2.P(dateStr, "-", "", false),
                                    ":", "", false);
                                fromExtr = ((SimpleDateFormat) DurationFormat.metadataDateFormat.get()).parse(dateStr).getTime();
                            }
                            catch (Throwable ignored) {}
                            if(TimeUtil.isPlausible(fromExtr))
                                parsedTimestamp.H = fromExtr;
                        }
                    }
                }
                catch (Throwable e) {
                }

                // Always reached, because the catch above takes every Throwable.
                retriever.release();
            }

            // If nothing yielded a time, use the trip's timestamp
            if(parsedTimestamp.H<=0) {
                RecTrip recTrip = overlay.tripHolder.trip;
                if(recTrip != null)
                    parsedTimestamp.H = recTrip.timestamp;
            }

            // If all else fails, use current time.
            if(parsedTimestamp.H<=0)
                parsedTimestamp.H = System.currentTimeMillis();

            // The holders are passed as objects; OverlayStateUpdater reads their values only when
            // it runs.
            I7.v_2.q(d0_2.g(overlay), null, 0, new OverlayStateUpdater(overlay, seekTime, parsedTimestamp, w, h, durMs, null), 3);
            return f6.m_2.a;
        } catch (Throwable undeclared) {
            // Checked exceptions pass through q unchanged, without a throws clause.
            throw rethrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final ActVideoOverlay overlay;
    public final long seekTime;

    public VideoMetadataLoader(ActVideoOverlay overlay, long seekTime, j6.e_2 completion) {
        super(2, completion);
        this.overlay = overlay;
        this.seekTime = seekTime;
    }
    /* @returns Continuation */
    @Override
    public final j6.e_2 a(j6.e_2 completion, Object value) {
        /* Copy and return */
        return new VideoMetadataLoader(this.overlay, this.seekTime, completion);
    }
    /* @returns Object */
    @Override
    public final Object m(Object scopeArg, Object completionArg) {
        I7.u_2 scope = (I7.u_2) scopeArg;
        j6.e_2 completion = (j6.e_2) completionArg;
        VideoMetadataLoader runner = (VideoMetadataLoader) this.a(completion, scope);
        f6.m_2 unit = f6.m_2.a;
        runner.q(unit);
        return unit;
    }
}
