/*
 * Coroutine body that works out the video's start time, size and duration and hands them to
 * OverlayStateUpdater on the lifecycle scope. The start time comes from the first source that
 * yields one: overlay.settings.time, then a filename pattern, then the date metadata, then the
 * trip's timestamp, then the current clock. Size, duration and rotation come from
 * MediaMetadataRetriever, and the results travel in Kotlin Ref holders that the updater reads.
 */
package app.video.overlay;

import app.time.TimeUtil;
import app.util.AppState;
import app.util.DurationFormat;

import android.media.MediaMetadataRetriever;
import android.net.Uri;


import com.pelderex.vespasnoop.MyApp;
import com.pelderex.vespasnoop.repos.entities.RecTrip;
import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;
import com.pelderex.vespasnoop.ui.video.FilenameToTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;

import kotlin.ResultKt;

public final class VideoMetadataLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    
    @Override
    public final Object invokeSuspend(Object actionResult) {
        try {
            ResultKt.throwOnFailure(actionResult);
            // Ref holders are used because the same objects are passed to OverlayStateUpdater;
            // width, height and duration stay 0 when nothing is read.
            final kotlin.jvm.internal.Ref.LongRef parsedTimestamp = new kotlin.jvm.internal.Ref.LongRef();
            final kotlin.jvm.internal.Ref.IntRef w = new kotlin.jvm.internal.Ref.IntRef(), h = new kotlin.jvm.internal.Ref.IntRef();
            final kotlin.jvm.internal.Ref.LongRef durMs = new kotlin.jvm.internal.Ref.LongRef();
            final FilenameToTime settings = overlay.settings;
            final Uri uri = settings.fileIn;

            // With no fileIn, the filename and metadata steps are skipped entirely. Otherwise the
            // result is seeded with settings.time, and the filename is only consulted when that is
            // zero or negative.
            if(uri != null) {
                // If no start time was given, fall back to the filename pattern
                if((parsedTimestamp.element = settings.time) <= 0) {
                    long fromFilename = 0;
                    String fileName = settings.filename;
                    if(fileName != null && fileName.length() != 0) {
                        String lower = fileName.toLowerCase(Locale.ROOT);
                        for(kotlin.Pair pattern : ActVideoOverlay.filenamePatterns) {
                            // Once a pattern has produced a plausible time, the rest are skipped.
                            // A match that fails to parse or is implausible leaves fromFilename at
                            // 0, so later patterns still get a try.
                            if(fromFilename != 0)
                                continue;
                            Matcher matcher = ((kotlin.text.Regex) pattern.getFirst()).toPattern().matcher(lower);
                            Matcher match = matcher.find(0) ? matcher : null;
                            if(match == null)
                                continue;
                            // find(0) searches the lowercased name from its start, and only the
                            // matched part, not the whole name, is parsed.
                            String found = match.group();
                            try {
                                SimpleDateFormat format = (SimpleDateFormat) pattern.getSecond();
                                // Names starting with pxl use DurationFormat.pixelTimeZone; every
                                // other name, including img and screenshot ones, uses
                                // DurationFormat.defaultTimeZone.
                                if(lower.startsWith("pxl"))
                                    format.setTimeZone(DurationFormat.pixelTimeZone);
                                else if(!lower.startsWith("img") && !lower.startsWith("screenshot"))
                                    format.setTimeZone(DurationFormat.defaultTimeZone);
                                else
                                    format.setTimeZone(DurationFormat.defaultTimeZone);
                                // Underscores in the match become hyphens before parsing, and any
                                // parse error is swallowed by the catch below.
                                Date date = format.parse(found.replace('_', '-'));
                                if(TimeUtil.isPlausible(date.getTime())) {
                                    // For a pattern without hh, a parsed midnight plus 86,340,000
                                    // ms (23 h 59 min) lands at 23:59. toPattern is searched
                                    // ignoring case, so HH also counts as an hour.
                                    fromFilename = date.getTime();
                                    // Patterns without an hour: move to 23:59 of that day
                                    if(!kotlin.text.StringsKt.contains(format.toPattern(), "hh", true))
                                        fromFilename += 86340000L;
                                }
                            }
                            catch (Throwable ignored) {}
                        }
                    }
                    // The filename result replaces the seed only when TimeUtil.isPlausible accepts
                    // it.
                    if(TimeUtil.isPlausible(fromFilename))
                        parsedTimestamp.element = fromFilename;
                }

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    MyApp app = AppState.app;
                    retriever.setDataSource(app, uri);
                    
                    // Width: 18
                    String width = retriever.extractMetadata(18);
                    // A non-numeric value makes parseInt throw. The catch below then ends the
                    // readout, keeping whatever was already set and leaving the rest at 0.
                    w.element = width !=null?
                        Integer.parseInt(width) : 0;
                    
                    // Height: 19
                    String height = retriever.extractMetadata(19);
                    h.element = height!=null?
                        Integer.parseInt(height) : 0;

                    // Duration: 9
                    String dur = retriever.extractMetadata(9);
                    durMs.element = dur !=null? Long.parseLong(dur) : 0L;

                    // Rotation metadata; swap dimensions for portrait recordings
                    String rot = retriever.extractMetadata(24);
                    int rotation = rot!=null? Integer.parseInt(rot) : 0;
                    // For example, 1920 by 1080 with rotation 90 becomes width 1080 and height
                    // 1920; 0 and 180 leave the sizes as read.
                    if(rotation == 90 || rotation == 270) {
                        int tmp = w.element;
                        w.element = h.element;
                        h.element = tmp;
                    }

                    // Date: 5. Used when neither the given time nor the filename gave one
                    if(parsedTimestamp.element<=0) {
                        String dateStr = retriever.extractMetadata(5);
                        if(dateStr != null) {
                            long fromExtr = 0;
                            try {
                                // Hyphens and colons are removed before parsing with
                                // DurationFormat.metadataDateFormat; a failure leaves fromExtr at
                                // 0.
                                dateStr = kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(dateStr, "-", "", false),
                                    ":", "", false);
                                fromExtr = ((SimpleDateFormat) DurationFormat.metadataDateFormat.get()).parse(dateStr).getTime();
                            }
                            catch (Throwable ignored) {}
                            if(TimeUtil.isPlausible(fromExtr))
                                parsedTimestamp.element = fromExtr;
                        }
                    }
                }
                catch (Throwable e) {
                }

                // release runs after both the normal path and a caught error, since the catch
                // swallows everything from setDataSource on.
                retriever.release();
            }

            // If nothing yielded a time, use the trip's timestamp
            if(parsedTimestamp.element<=0) {
                RecTrip recTrip = overlay.tripHolder.trip;
                if(recTrip != null)
                    parsedTimestamp.element = recTrip.timestamp;
            }

            // If all else fails, use current time.
            if(parsedTimestamp.element<=0)
                parsedTimestamp.element = System.currentTimeMillis();

            // The updater is launched on the lifecycle scope rather than the fields being set
            // here. seekTime is forwarded unchanged for the updater to weigh against the parsed
            // time.
            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(overlay), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new OverlayStateUpdater(overlay, seekTime, parsedTimestamp, w, h, durMs, null));
            return kotlin.Unit.INSTANCE;
        } catch (Throwable undeclared) {
            // Any throwable, checked or not, leaves through rethrow unchanged. The throw keyword
            // is there because rethrow is typed to return a RuntimeException, yet it never
            // returns.
            throw rethrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception escape without a throws clause for its
        // real type. At run time the cast is erased and the original throwable is thrown.
        throw (T) thrown;
    }

    public final ActVideoOverlay overlay;
    public final long seekTime;

    public VideoMetadataLoader(ActVideoOverlay overlay, long seekTime, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.overlay = overlay;
        this.seekTime = seekTime;
    }
    /* @returns Continuation */
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        /* Copy and return */
        return new VideoMetadataLoader(this.overlay, this.seekTime, completion);
    }
    /* @returns Object */
    @Override
    public final Object invoke(Object scopeArg, Object completionArg) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) scopeArg;
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) completionArg;
        VideoMetadataLoader runner = (VideoMetadataLoader) this.create(scope, completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        runner.invokeSuspend(unit);
        return unit;
    }
}
