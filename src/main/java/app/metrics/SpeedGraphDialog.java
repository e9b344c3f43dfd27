/*
 * Finds a ride's quickest acceleration runs between pairs of speed thresholds and shows them as
 * overlaid speed curves in a dialog. findFastestTimes scans ride records and returns a ranked list
 * of Candidate runs for each threshold. fillSeries merges such lists into entriesPerSet, capped at
 * maxPoints per threshold, and builds a curve for each run that has none yet. showGraphDialog then
 * reads entriesPerSet to write the summary, style and add curves, draw marker lines and hand rows
 * to the trip screen. The thresholds list and entriesPerSet are walked by the same index, so they
 * must stay in step.
 */
package app.metrics;

import android.content.SharedPreferences;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import app.adapter.DispatchTask;
import app.core.IndexComparator;
import kotlin.Pair;
import app.model.DeviceCacheEntry;
import app.model.LazyValue;
import app.permissions.PermissionActivity;
import app.records.Record;
import app.trips.TripViewModel;
import com.google.android.material.snackbar.Snackbar;
import app.ui3.DataPoint;
import app.ui3.GraphSeries;
import app.ui3.Highlight;
import app.ui3.Threshold;
import app.util.AppSettings;
import app.util.ChannelValues;
import app.util.CharUtils;
import app.util.CollectionUtils;
import app.util.CollectionUtilsKt;
import app.util.DeviceUtils;
import app.util.DurationFormat;
import app.util.EmptyList;
import app.util.GeoUtils;
import app.util.HashUtils;
import app.util.ListUtils;
import app.util.ListsKt;
import app.util.LongComparisons;
import app.util.MathUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.pelderex.vespasnoop.R;
import com.pelderex.vespasnoop.bikes.known.Known;
import com.pelderex.vespasnoop.repos.entities.GeoPoint;
import com.pelderex.vespasnoop.repos.entities.RecBikeLite;
import com.pelderex.vespasnoop.ui.trips.ActTrip;
import com.pelderex.vespasnoop.widgets.GraphView;
import com.pelderex.vespasnoop.widgets.MyTextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class SpeedGraphDialog {
    /**
     * Each entry supplies minSpeed, maxSpeed and windowSeconds as Numbers. Index i here matches
     * index i of entriesPerSet and of the candidate lists given to fillSeries. A minSpeed of 0
     * switches off the walk back to a standstill and the minSpeed marker lines.
     */
    public final List<DeviceCacheEntry> thresholds;
    public final PermissionActivity activity;
    /**
     * Holds one list per threshold, created empty in the constructor. fillSeries replaces each
     * list with a sorted, trimmed copy, so fetch lists by index rather than keeping a reference.
     */
    public final ArrayList<List<Allocator>> entriesPerSet;
    public final int maxPoints;
    public final long startTime;
    public final long endTime;
    public final String bikeId;
    /**
     * Created in the constructor and set to null once showGraphDialog runs.
     */
    public DispatchTask refreshTask = null;

    public boolean visible = false;

    public SpeedGraphDialog(List<DeviceCacheEntry> thresholds, PermissionActivity activity,
                     int maxPoints, long startTime, long endTime, String bikeId) {
        this.thresholds = thresholds;
        this.activity = activity;
        this.maxPoints = maxPoints;
        this.startTime = startTime;
        this.endTime = endTime;
        this.bikeId = bikeId;
        // Sized so entriesPerSet starts with exactly one empty list per threshold.
        List[] listArr = new List[thresholds.size()];
        for (int i = 0; i < listArr.length; i++) {
            listArr[i] = new ArrayList<Allocator>();
        }
        this.entriesPerSet = ListsKt.asList(listArr);
        int n = 15;
        this.refreshTask = new DispatchTask(n, this);
    }

    /**
     * candidatesPerThreshold needs at least as many lists as there are thresholds. The first pass
     * merges and trims. The second pass builds curves only for runs whose series has no points, so
     * runs kept from earlier calls are not rebuilt. A run whose start record is not found keeps
     * its empty series and is tried again on the next call.
     */
    public final void fillSeries(TripViewModel tripData, List<List<Candidate>> candidatesPerThreshold) {
        int statusIndex = 0;
        // Merge new entries per threshold, keeping only the best ones
        for (DeviceCacheEntry deviceCacheEntry : this.thresholds) {
            List<Candidate> candidates = candidatesPerThreshold.get(statusIndex);
            if (!candidates.isEmpty()) {
                List<Allocator> list3 = this.entriesPerSet.get(statusIndex);
                ArrayList<Allocator> added = new ArrayList<>(CollectionUtilsKt.collectionSizeOrDefault(candidates, 10));
                for (Candidate candidate : candidates) {
                    // Each new run starts with a placeholder series that has no points; the second
                    // pass recognises unbuilt runs by that.
                    added.add(new Allocator(candidate, new GraphSeries(this.activity, null, 0, 14)));
                }
                list3.addAll(added);
                // Old and new runs are re-sorted together by TripsFilterState.timeOrder, with ties
                // broken by idOrder, and only the first maxPoints survive. A run just added can be
                // dropped here at once.
                List<Allocator> slice = CollectionUtils.sortedWith(list3, LongComparisons.compose(TripsFilterState.timeOrder, TripsFilterState.idOrder))
                        .subList(0, Math.min(list3.size(), this.maxPoints));
                // Copied into a fresh ArrayList so the stored list does not depend on the sorted
                // list it was sliced from.
                this.entriesPerSet.set(statusIndex, new ArrayList<>(slice));
            }
            statusIndex++;
        }
        int statusIndex2 = 0;
        for (DeviceCacheEntry threshold : thresholds) {
            for (Allocator allocator : entriesPerSet.get(statusIndex2)) {
                if (allocator.series.points.isEmpty()) {
                    Candidate candidate2 = allocator.candidate;
                    // Thresholds 0, 1 and 2 each get their own colour, and every later threshold
                    // shares the grey; the alpha byte is added when the series is built.
                    int color = (statusIndex2 == 0) ? 0xBB0000 :
                            (statusIndex2 == 1) ? 0x0000BB :
                            (statusIndex2 == 2) ? 0x00BB00 : 0xBBBBBB;

                    kotlin.Triple[] steps = Zero60Helpers.metricSpeedSteps;
                    // wheel gives the channel plus a multiplier (value) and offset (scale) that
                    // turn a raw reading into speed. A record without that channel counts as speed
                    // 0, here and in every speed computation below.
                    Record wheel = Zero60Helpers.pickWheel(bikeId);
                    List bikeList = tripData.activeBikes;
                    ArrayList points = new ArrayList();
                    Integer sourceId = candidate2.start.sourceId;
                    int size = bikeList.size();
                    ListUtils.rangeCheck(bikeList.size(), 0, size);

                    // Binary search for the record the candidate starts at
                    int low = 0;
                    // bikeList must be sorted ascending by sourceId for this search. On a miss,
                    // index ends as -(insertion point) - 1, which is negative.
                    int high = size - 1;
                    int index;
                    while (true) {
                        if (low > high) {
                            index = -(low + 1);
                            break;
                        }
                        int mid = (low + high) >>> 1;
                        int cmp = LongComparisons.compare(((RecBikeLite) bikeList.get(mid)).sourceId, sourceId);
                        if (cmp < 0) {
                            low = mid + 1;
                        } else if (cmp > 0) {
                            high = mid - 1;
                        } else {
                            index = mid;
                            break;
                        }
                    }

                    // A negative index means no record carries the candidate's sourceId; nothing
                    // is built and the series stays empty.
                    if (index >= 0 && index < bikeList.size()) {
                        // Step back to where the wheel was standing still
                        for (; index > 0; index--) {
                            RecBikeLite rec = (RecBikeLite) bikeList.get(index);
                            ChannelValues channels = rec.channelData;
                            int channelIndex = channels.indexOf(wheel.channel);
                            double value;
                            if (channelIndex < 0) {
                                value = 0.0;
                            } else {
                                value = channels.valueAt(channelIndex) * wheel.value + wheel.scale;
                            }
                            // !(value > 0.0) also stops on NaN. If no earlier record is at or
                            // below zero, the walk ends at index 0, and the curve starts at the
                            // list's first record.
                            if (!(value > 0.0)) {
                                break;
                            }
                        }

                        // Every point's x value is milliseconds after this standstill record.
                        long startTime = ((RecBikeLite) bikeList.get(index)).timestamp;
                        long lower = ((Number) threshold.windowSeconds).longValue() * 1000L;
                        long step = 1000;
                        // max is the larger of the window and the elapsed time rounded up to a
                        // whole second, with 60 s as a floor. E.g. window 10 s and elapsed 4300 ms
                        // give lower 10000 and max 60000, so the cutoff clamps up to 10000. With
                        // elapsed 72300 ms, max is 73000 and the cutoff stays 72300.
                        long max = Math.max(lower, Math.max(60000L, (candidate2.elapsed + step - 1L) / step * step));
                        long elapsedSeconds2 = MathUtils.clampLong(candidate2.elapsed, lower, max);
                        // peak stays in the unconverted speed unit even when useMiles is set;
                        // showGraphDialog converts it for the axis.
                        double peak = 0.0;

                        for (; index < bikeList.size(); index++) {
                            RecBikeLite rec = (RecBikeLite) bikeList.get(index);
                            long dt = rec.timestamp - startTime;
                            ChannelValues channels = rec.channelData;
                            int channelIndex = channels.indexOf(wheel.channel);
                            double value;
                            if (channelIndex < 0) {
                                value = 0.0;
                            } else {
                                value = channels.valueAt(channelIndex) * wheel.value + wheel.scale;
                            }

                            peak = Math.max(peak, value);

                            // Only the plotted value is converted by the km-to-mile factor; the
                            // stop test still compares the unconverted value with maxSpeed.
                            double plotVal = AppSettings.useMiles ? value * 0.6213711922d : value;

                            points.add(new DataPoint(dt, (float) plotVal));

                            // Stop after the time window, or once the speed dropped back after the run
                            if (dt > elapsedSeconds2 || dt > candidate2.elapsed && value < ((Number) threshold.maxSpeed).doubleValue() * 0.9f) {
                                // && binds tighter than ||, so the speed-drop test only applies
                                // once dt has passed candidate.elapsed. With maxSpeed 100 the
                                // curve stops at the first later reading under 90. The record that
                                // triggers the stop has already been added.
                                break;
                            }
                        }

                        allocator.peak = peak;

                        // Replacing the placeholder with a filled series marks the run as built
                        // for later calls; 0xFF makes the colour opaque.
                        allocator.series = new GraphSeries(
                                this.activity,
                                points,
                                0xFF000000 | color,
                                8
                        );
                    }

                }
            }
            statusIndex2++;
        }
    }

    /**
     * Walks bikeList in list order, with i tracking the current index and lastRec the previous
     * record. For each threshold it remembers the latest record at or below minSpeed. When a later
     * record reaches maxSpeed, that run is timed, filtered and possibly kept as a Candidate.
     * Returns one list per threshold, sorted by TripsFilterState.speedOrder then rankOrder and cut
     * to limit entries; a threshold without runs gets an empty list.
     */
    public final ArrayList findFastestTimes(ArrayList<RecBikeLite> bikeList, List<GeoPoint> geoPointList, List<DeviceCacheEntry> thresholds, int limit) {
        ArrayList allTimes = new ArrayList();
        // trackerStart slot j holds threshold j's latest record at or below minSpeed, or null once
        // a run has been timed or none was seen yet.
        ArrayList trackerStart = new ArrayList();
        for (DeviceCacheEntry deviceCacheEntry : thresholds) {
            allTimes.add(new ArrayList());
            trackerStart.add(null);
        }
        kotlin.Triple[] steps = Zero60Helpers.metricSpeedSteps;
        Record wheel = Zero60Helpers.pickWheel(bikeId);
        Iterator<RecBikeLite> iter = bikeList.iterator();
        RecBikeLite lastRec = null;
        int i = 0;
        while (iter.hasNext()) {
            RecBikeLite rec2 = iter.next();
            int j = 0;
            for (DeviceCacheEntry deviceCacheEntry2 : thresholds) {
                double distance = 0.0d;
                ChannelValues channels = rec2.channelData;
                int channelIndex = channels.indexOf(wheel.channel);
                double value;
                if (channelIndex < 0) {
                    value = 0.0;
                } else {
                    value = channels.valueAt(channelIndex) * wheel.value + wheel.scale;
                }
                // minSpeed is truncated to int before comparing, so 20.7 acts as 20. Falling back
                // to minSpeed at any point restarts threshold j's run from this record.
                if (value <= ((Number) deviceCacheEntry2.minSpeed).intValue()) {
                    trackerStart.set(j, rec2);
                } else {
                    Number maxSpeed = (Number) deviceCacheEntry2.maxSpeed;
                    if (value >= maxSpeed.doubleValue()) {

                        // A non-null tracker was stored on an earlier record, so lastRec is set
                        // and i is at least 1. That earlier record was also slower than this one,
                        // since reaching maxSpeed with a tracker clears it. So getValue < value
                        // and the interpolation divisor is positive.
                        RecBikeLite trackerStartValue = (RecBikeLite) trackerStart.get(j);
                        if (trackerStartValue != null) {

                            long getEventTime = trackerStartValue.timestamp;

                            ChannelValues lastChannels = lastRec.channelData;
                            int lastIndex = lastChannels.indexOf(wheel.channel);
                            double getValue;
                            if (lastIndex < 0) {
                                getValue = 0.0;
                            } else {
                                getValue = lastChannels.valueAt(lastIndex) * wheel.value + wheel.scale;
                            }
                            long timestamp2 = lastRec.timestamp;
                            LazyValue primaryLazy = DeviceUtils.primaryLazy;

                            // Interpolate the moment the target speed was crossed
                            long round = Math.round((maxSpeed.doubleValue() - getValue)
                                    * (rec2.timestamp - timestamp2) / (value - getValue));

                            // round is the interpolated time from lastRec to the crossing. E.g.
                            // lastRec at 95 and this record at 105, 200 ms apart, with target 100,
                            // give 5 * 200 / 10 = 100 ms. phaseTime is the time from the tracker
                            // record to that crossing.
                            long phaseTime = (timestamp2 - getEventTime) + round;

                            Number windowSeconds = (Number) deviceCacheEntry2.windowSeconds;
                            // The window test is strict here but inclusive for totalTime below.
                            // With a 10 s window, a phaseTime of exactly 10000 ms is rejected.
                            if (phaseTime < windowSeconds.intValue() * 1000) {

                                Number minSpeed = (Number) deviceCacheEntry2.minSpeed;
                                // With minSpeed 0 there is no walk back, and totalTime comes out
                                // equal to phaseTime, because bikeList.get(i - 1) is lastRec.
                                if (minSpeed.intValue() != 0) {
                                    // Walk back to where the wheel was standing still
                                    int startIdx = i;
                                    // If the tracker record is above zero, the scan jumps to index
                                    // i - 1 and moves back one record at a time. Records after the
                                    // tracker are above minSpeed, so with a positive minSpeed it
                                    // settles on the last record at or below zero up to the
                                    // tracker. Running past index 0 drops the run.
                                    while (startIdx >= 0) {
                                        ChannelValues startChannels = trackerStartValue.channelData;
                                        int startIndex = startChannels.indexOf(wheel.channel);
                                        if ((startIndex < 0 ? 0.0
                                                : startChannels.valueAt(startIndex) * wheel.value + wheel.scale) <= 0.0) {
                                            break;
                                        }
                                        if (--startIdx < 0) {
                                            trackerStartValue = null;
                                            break;
                                        }
                                        trackerStartValue = bikeList.get(startIdx);
                                    }
                                }

                                if (trackerStartValue != null) {

                                    // totalTime runs from the standstill record to the
                                    // interpolated crossing.
                                    long totalTime = bikeList.get(i - 1).timestamp - trackerStartValue.timestamp + round;

                                    if (minSpeed.intValue() == 0 || totalTime <= windowSeconds.intValue() * 1000) {

                                        Record frontWheel = Known.abs608_7_16_frontWheel;
                                        ChannelValues frontChannels = rec2.channelData;
                                        int frontIndex = frontChannels.indexOf(frontWheel.channel);
                                        double getValue3 = frontIndex < 0 ? 0.0
                                                : frontChannels.valueAt(frontIndex) * frontWheel.value + frontWheel.scale;
                                        Record rearWheel = Known.abs608_23_16_rearWheel;
                                        ChannelValues rearChannels = rec2.channelData;
                                        int rearIndex = rearChannels.indexOf(rearWheel.channel);
                                        double getValue4;
                                        if (rearIndex < 0) {
                                            getValue4 = 0.0;
                                        } else {
                                            getValue4 = rearChannels.valueAt(rearIndex) * rearWheel.value + rearWheel.scale;
                                        }

                                        // Skip runs where the front wheel lags the rear one (wheelspin)
                                        if (!(getValue3 / getValue4 < 0.8999999761581421)) {

                                            float altitudeDrop = 0.0f;
                                            if (!geoPointList.isEmpty()) {

                                                // GeoPoint ids are compared with record timestamps
                                                // and must be ascending for the search; the probe is
                                                // 2 s before the run's start.
                                                Long probe = trackerStartValue.timestamp - 2000;
                                                int pointCount = geoPointList.size();
                                                ListUtils.rangeCheck(geoPointList.size(), 0, pointCount);
                                                // Binary search for the first point near the run's start
                                                int low = 0;
                                                int high = pointCount - 1;
                                                int pointIndex;
                                                while (true) {
                                                    if (low > high) {
                                                        pointIndex = -(low + 1);
                                                        break;
                                                    }
                                                    pointIndex = (low + high) >>> 1;
                                                    int cmp = LongComparisons.compare(geoPointList.get(pointIndex).id, probe);
                                                    if (cmp < 0) {
                                                        low = pointIndex + 1;
                                                        continue;
                                                    }
                                                    if (cmp <= 0) {
                                                        break;
                                                    }
                                                    high = pointIndex - 1;
                                                }
                                                // On a miss the insertion point is taken, i.e. the
                                                // first point later than the probe. The clamp below
                                                // pulls it back to the last point when every point
                                                // is earlier.
                                                if (pointIndex < 0) {
                                                    pointIndex = Math.max(0, (-pointIndex) - 1);
                                                }

                                                pointIndex = Math.min(pointIndex, geoPointList.size() - 1);

                                                if (pointIndex >= 0) {
                                                    GeoPoint geoPoint = geoPointList.get(pointIndex);
                                                    // Only used when the chosen point is less than 5 s
                                                    // before the start, which a point after the start
                                                    // also satisfies. Otherwise drop and distance stay
                                                    // 0, and the run passes the slope test.
                                                    if (trackerStartValue.timestamp - geoPoint.id < 5000L) {
                                                        float getAltitude = geoPoint.altitude;
                                                        int indexPlus = pointIndex + 1;
                                                        double[] distBuf = new double[1];

                                                        // Visits points up to 3 s past the crossing.
                                                        while (indexPlus < geoPointList.size()
                                                                && geoPointList.get(indexPlus).id < trackerStartValue.timestamp + phaseTime + 3000) {

                                                            GeoPoint nextPoint = geoPointList.get(indexPlus);
                                                            float nextAltitude = nextPoint.altitude;

                                                            // getAltitude stays fixed at the first point. So
                                                            // altitudeDrop is the drop from that point to the
                                                            // latest point lying below it, not a sum or the
                                                            // largest drop.
                                                            altitudeDrop = nextAltitude < getAltitude ? getAltitude - nextAltitude : altitudeDrop;

                                                            long nextId = nextPoint.id;
                                                            // Only segments that end at or after the start and
                                                            // begin by the crossing add to distance;
                                                            // GeoUtils.distanceBetween leaves each segment's
                                                            // length in distBuf[0].
                                                            if (nextId >= trackerStartValue.timestamp
                                                                    && Math.min(geoPoint.id, nextId) <= trackerStartValue.timestamp + phaseTime) {
                                                                GeoUtils.distanceBetween(
                                                                        geoPoint.latitude,
                                                                        geoPoint.longitude,
                                                                        nextPoint.latitude,
                                                                        nextPoint.longitude,
                                                                        distBuf);
                                                                distance += distBuf[0];
                                                            }
                                                            indexPlus++;
                                                            geoPoint = nextPoint;
                                                        }
                                                    }
                                                }
                                            }
                                            // Skip runs that went too much downhill for the distance covered
                                            if (!(altitudeDrop > distance / 33 + 3.0F)) {
                                                List times = (List) allTimes.get(j);
                                                Candidate candidate = new Candidate();
                                                candidate.start = trackerStartValue;
                                                // span is the tracker-to-crossing time and elapsed
                                                // the standstill-to-crossing time; showGraphDialog
                                                // prints both and uses them for marker lines.
                                                candidate.span = phaseTime;
                                                candidate.elapsed = totalTime;
                                                times.add(candidate);
                                            }
                                        }
                                    }
                                }
                            }
                            // Cleared whether or not the run was kept, so this threshold's next
                            // run needs a fresh record at or below minSpeed.
                            trackerStart.set(j, null);
                        }
                    }

                }

                j++;
            }
            // Becomes the previous record that every threshold interpolates from on the next pass.
            lastRec = rec2;
            i++;
        }
        int index = 0;
        int size = thresholds.size();
        while (index < size) {
            List result = CollectionUtils.sortedWith((List) allTimes.get(index), LongComparisons.compose(TripsFilterState.speedOrder, TripsFilterState.rankOrder));
            int limit2 = Math.min(limit, ((List) allTimes.get(index)).size());
            allTimes.set(index, new ArrayList(result.subList(0, limit2)));
            index++;
        }
        return allTimes;
    }

    /**
     * Needs fillSeries to have built curves for the stored runs. When no threshold has runs, it
     * shows a snackbar instead, hands the trip screen an empty split-times list and returns
     * without opening the dialog.
     */
    public final void showGraphDialog(boolean showDate) {
        refreshTask = null;
        PermissionActivity anActivity = activity;
        int defaultCode = PermissionActivity.CODE_DEFAULT;
        anActivity.showStatusDialog(null, null);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_speed_graph, null);
        GraphView sf = dialogView.findViewById(R.id.graph_view_speed);

        ViewGroup.LayoutParams layoutParams = sf.getLayoutParams();

        LazyValue primaryLazy = DeviceUtils.primaryLazy;
        // The graph is half the screen height kept between 100 and 200 dp. E.g. 2400 px at density
        // 3 gives 1200, clamped to 600 px.
        layoutParams.height = Math.round(MathUtils.clampFloat(
                this.activity.getResources().getDisplayMetrics().heightPixels / 2.0F,
                this.activity.getResources().getDisplayMetrics().density * 100,
                this.activity.getResources().getDisplayMetrics().density * 200));

        List<Pair> rows = new ArrayList<>();

        long min = Long.MAX_VALUE;
        double maxSpeed = 0;
        long maxEpochMs = 0L;
        String result = "";
        int index3 = 0;
        // Thresholds without runs add nothing to the text, curves, rows or axis values.
        for (int range3 = thresholds.size(); index3 < range3; index3++) {
            List<Allocator> candidates = entriesPerSet.get(index3);
            if (!candidates.isEmpty()) {

                DeviceCacheEntry deviceCacheEntry2 = this.thresholds.get(index3);
                // With several thresholds each block gets its own header line; with one, the same
                // header becomes the dialog title instead.
                if (this.thresholds.size() > 1) {

                    SharedPreferences prefs = AppSettings.prefs;
                    String unitLabel = !AppSettings.useMiles ? "kph" : "mph";
                    kotlin.Triple[] steps = Zero60Helpers.metricSpeedSteps;

                    // hcat yields a format string with two %d slots, for the converted minSpeed
                    // and maxSpeed, then the unit, two spaces, the wheel's format code and a
                    // newline.
                    String hcat = HashUtils.hcat("%d-%d", unitLabel, "  ", Zero60Helpers.pickWheel(bikeId).formatCode(), "\n");

                    LazyValue primaryLazy2 = DeviceUtils.primaryLazy;
                    double doubleValue = ((Number) deviceCacheEntry2.minSpeed).intValue();
                    if (AppSettings.useMiles) {
                        doubleValue *= 0.6213711922;
                    }
                    // Rounded speeds saturate at the int limits instead of overflowing.
                    Integer obj = (doubleValue > Integer.MAX_VALUE) ? Integer.MAX_VALUE
                            : (doubleValue < Integer.MIN_VALUE) ? Integer.MIN_VALUE : (int) Math.round(doubleValue);
                    double doubleValue2 = ((Number) deviceCacheEntry2.maxSpeed).doubleValue();
                    if (AppSettings.useMiles) {
                        doubleValue2 *= 0.6213711922;
                    }
                    Integer intValue2 = (doubleValue2 > Integer.MAX_VALUE) ? Integer.MAX_VALUE
                            : (doubleValue2 < Integer.MIN_VALUE) ? Integer.MIN_VALUE : (int) Math.round(doubleValue2);
                    String format = String.format(hcat, Arrays.copyOf(new Object[]{obj, intValue2}, 2));
                    result = HashUtils.concat(result, format);
                }

                int index4 = 0;

                for (Allocator allocator : candidates) {

                    Candidate candidate = allocator.candidate;

                    long startTime = candidate.start.timestamp;

                    String timeText = showDate
                            ? ((DateFormat) DurationFormat.calendarSlot11.get()).format(new Date(startTime))
                            : ((DateFormat) DurationFormat.calendarSlot10.get()).format(new Date(startTime));

                    // Each run line shows the start time and the span in seconds to one decimal;
                    // e.g. a span of 4230 ms prints 4.2.
                    result = HashUtils.concat(
                            result,
                            String.format(
                                    "  %s   %.1f",
                                    Arrays.copyOf(new Object[]{timeText, candidate.span / 1000.0}, 2)
                            )
                    );

                    // For a non-zero minSpeed, the parenthesis shows elapsed - span (standstill to
                    // tracker record) and elapsed. E.g. elapsed 5100 and span 4230 print (0.9 -
                    // 5.1).
                    if (((Number) deviceCacheEntry2.minSpeed).intValue() != 0) {
                        long startA = candidate.elapsed - candidate.span;
                        double startSeconds = startA / 1000.0;

                        long elapsedA = candidate.elapsed;
                        double elapsedSeconds = elapsedA / 1000.0;

                        result = HashUtils.concat(result, String.format("  (%.1f - %.1f)", Arrays.copyOf(new Object[]{startSeconds, elapsedSeconds}, 2)));
                    }

                    result = HashUtils.concat(result, "\n");
                    float density = this.activity.getResources().getDisplayMetrics().density;

                    // Only the best run is drawn solid, the others faded
                    if (index4 > 0) {
                        // API 28 and later get a partly transparent dashed line with 2 dp dashes
                        // and gaps; older versions only get a fainter colour.
                        if (Build.VERSION.SDK_INT >= 28) {
                            allocator.series.paint.setColor(((allocator.series.paint.getColor() & 0xFFFFFF) | 0xA0000000));
                            Paint paint = allocator.series.paint;
                            float[] intervals = { 2.0f * density, 2.0f * density };
                            paint.setPathEffect(new DashPathEffect(intervals, 0));
                        } else {
                            allocator.series.paint.setColor(((allocator.series.paint.getColor() & 0xFFFFFF) | 0x40000000));
                        }
                    } else {
                        // The first run of each threshold is drawn 1 dp wide.
                        allocator.series.paint.setStrokeWidth(density);
                    }

                    sf.addSet(allocator.series);

                    Long timestampLong = allocator.candidate.start.timestamp;
                    Long spanLong = allocator.candidate.span;
                    Pair cellsInfo = new Pair(timestampLong, spanLong);
                    // rows keeps one (start timestamp, span) pair per run for the trip screen's
                    // split times.
                    rows.add(cellsInfo);

                    // Across all thresholds, maxEpochMs tracks the longest curve's last x, min the
                    // shortest elapsed and maxSpeed the highest unconverted peak; these size the
                    // axes below.
                    maxEpochMs = Math.max(maxEpochMs, allocator.series.maxX);
                    min = Math.min(min, allocator.candidate.elapsed);
                    index4++;
                    maxSpeed = Math.max(maxSpeed, allocator.peak);
                }
                result = HashUtils.concat(result, "\n");
            }
        }
        // Trim trailing whitespace
        int index5 = result.length() - 1;
        // trimmed stays empty only if result holds nothing but trim characters, which happens
        // exactly when no threshold had runs.
        CharSequence trimmed = "";
        while (index5 >= 0) {
            if (!CharUtils.isTrimChar(result.charAt(index5))) {
                trimmed = result.subSequence(0, index5 + 1);
                break;
            }
            index5--;
        }
        String summaryText = trimmed.toString();
        if (summaryText.length() == 0) {
            Snackbar.make(this.activity.findViewById(R.id.layout_trip), "No fast times found", -1).show();
            PermissionActivity pA = this.activity;
            if (pA instanceof SplitTimesHost) {
                ActTrip trip = (ActTrip) (SplitTimesHost) pA;
                // Clearing split times and hiding the loading views here match the end of the
                // normal path, so the trip screen stops waiting even when nothing was found.
                trip.splitTimes = CollectionUtils.sortedWith(EmptyList.INSTANCE, new IndexComparator(12));
                trip.hideLoadingViews();
            }
            return;
        }
        MyTextView myTextView2 = dialogView.findViewById(R.id.text_summary);
        myTextView2.setText(summaryText);
        // Every curve gets the same fixed y maximum, the overall peak in the display unit, so
        // curves from different thresholds share one scale.
        for (GraphSeries graphSeries : sf.getSets()) {
            LazyValue primaryLazy3 = DeviceUtils.primaryLazy;
            double yMax;
            if (!AppSettings.useMiles) {
                yMax = maxSpeed;
            } else {
                yMax = maxSpeed * 0.6213711922;
            }
            graphSeries.axisMax = (yMax > Integer.MAX_VALUE) ? Integer.MAX_VALUE
                    : (yMax < Integer.MIN_VALUE) ? Integer.MIN_VALUE : (int) Math.round(yMax);
            graphSeries.autoScale = false;
        }
        // Marker lines come from each threshold's first stored run. Vertical lines sit at elapsed
        // - span and elapsed, horizontal ones at minSpeed and maxSpeed in the display unit. The
        // minSpeed-based lines are skipped when minSpeed is 0.
        for (int index7 = 0; index7 < this.thresholds.size(); index7++) {
            if (!this.entriesPerSet.get(index7).isEmpty()) {
                if (((Number) thresholds.get(index7).minSpeed).intValue() != 0) {
                    List<Highlight> lsv = sf.getLinesV();
                    Allocator allocation = this.entriesPerSet.get(index7).get(0);
                    Long vLong2 = allocation.candidate.elapsed - allocation.candidate.span;
                    lsv.add(new Highlight((long) vLong2));
                }
                List<Highlight> lsv = sf.getLinesV();

                Allocator allocation = this.entriesPerSet.get(index7).get(0);
                Long vLong3 = allocation.candidate.elapsed;
                lsv.add(new Highlight((long) vLong3));

                if (((Number) this.thresholds.get(index7).minSpeed).intValue() != 0) {
                    List<Threshold> lsh = sf.getLinesH();
                    DeviceCacheEntry range4 = this.thresholds.get(index7);
                    double minLine = ((Number) range4.minSpeed).intValue();
                    if (AppSettings.useMiles) {
                        minLine *= 0.6213711922;
                    }
                    lsh.add(new Threshold((float) minLine));
                }
                List<Threshold> lsh = sf.getLinesH();
                double speed = ((Number) this.thresholds.get(index7).maxSpeed).doubleValue();
                if (AppSettings.useMiles) {
                    speed *= 0.6213711922;
                }
                lsh.add(new Threshold((float) speed));
            }
        }
        sf.setTimeRange(sf.getTimeMin(), maxEpochMs);
        LazyValue lazy4 = DeviceUtils.primaryLazy;
        // Show the fastest run plus 20%, rounded up to a full step
        long hi = Math.round((double) (min * 0.2F)) + min;
        long step4;
        // hi is in milliseconds, so any hi of 10 or more uses 5000 ms steps. E.g. min 5100 gives
        // hi 6120, rounded up to 10000.
        if (hi < 10L) {
            step4 = 2000;
        } else {
            step4 = 5000;
        }
        long hiStepHi4 = (hi + step4 - 1L) / step4 * step4;
        sf.setTimeViewRange(sf.getTimeMinView(), hiStepHi4);
        sf.setShowSummary(false);
        sf.setShowTouchValueLine(true);
        // A 10 s view gets (10000 + 250) / 500 = 20 grid steps; a 30 s view gets (30000 + 1000) /
        // 2000 = 15.
        sf.setGridHsteps((int) (hiStepHi4 <= 10000L ? (hiStepHi4 + 250) / 500
                : hiStepHi4 <= 20000L ? (hiStepHi4 + 500) / 1000
                : hiStepHi4 <= 30000L ? (hiStepHi4 + 1000) / 2000 : (hiStepHi4 + 2500) / 5000));
        // Compares the unconverted peak, not the displayed one, with 80.
        sf.setGridVstep(maxSpeed <= 80.0 ? 10.0F : 20.0F);
        // Reaching here means some threshold had runs, so slot 0 exists. The listener gets
        // threshold 0's first start time, or 0 when that threshold has none.
        long firstStart = !this.entriesPerSet.get(0).isEmpty()
                ? this.entriesPerSet.get(0).get(0).candidate.start.timestamp : 0L;
        sf.addTouchListener(new TimeSelectionListener(firstStart, this));
        MaterialAlertDialogBuilder showDialog = new MaterialAlertDialogBuilder(this.activity)
                .setView(dialogView).setPositiveButton(android.R.string.ok, null);
        if (thresholds.size() == 1) {
            SharedPreferences prefs = AppSettings.prefs;
            String str6 = (!AppSettings.useMiles) ? "kph" : "mph";
            kotlin.Triple[] steps = Zero60Helpers.metricSpeedSteps;
            String wheelFormat2 = Zero60Helpers.pickWheel(this.bikeId).formatCode();

            // Same header as in the summary but without the trailing newline, since it becomes the
            // title.
            String hcat2 = HashUtils.concat4("%d-%d", str6, "  ", wheelFormat2);

            DeviceCacheEntry lastN = this.thresholds.get(0);
            double fValue = ((Number) lastN.minSpeed).intValue();
            if (AppSettings.useMiles) {
                fValue *= 0.6213711922;
            }
            Integer obj = (fValue > Integer.MAX_VALUE) ? Integer.MAX_VALUE
                    : (fValue < Integer.MIN_VALUE) ? Integer.MIN_VALUE : (int) Math.round(fValue);
            double doubleValue5 = ((Number) lastN.maxSpeed).doubleValue();
            if (AppSettings.useMiles) {
                doubleValue5 *= 0.6213711922;
            }
            Integer intValue5 = (doubleValue5 > Integer.MAX_VALUE) ? Integer.MAX_VALUE
                    : (doubleValue5 < Integer.MIN_VALUE) ? Integer.MIN_VALUE : (int) Math.round(doubleValue5);

            String format2 = String.format(hcat2, Arrays.copyOf(new Object[]{obj, intValue5}, 2));
            showDialog.setTitle(format2);
        }
        showDialog.show();
        PermissionActivity pA = this.activity;
        if (pA instanceof SplitTimesHost) {
            ActTrip trip = (ActTrip) (SplitTimesHost) pA;
            // Rows are handed over only after the dialog is shown, sorted with
            // IndexComparator(12).
            trip.splitTimes = CollectionUtils.sortedWith(rows, new IndexComparator(12));
            trip.hideLoadingViews();
        }
    }

}
