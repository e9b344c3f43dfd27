package app.video.overlay;


import com.pelderex.vespasnoop.repos.entities.GeoPoint;
import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;

import java.util.List;

import kotlin.ResultKt;

/**
 * Pre-loads map tiles for the trip points around the start time so the
 * preview has them cached.
 * Only runs when the start time moved more than 1 hour since the last pre-load.
 */
public final class MapPreloader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final ActVideoOverlay overlay;

    public MapPreloader(ActVideoOverlay overlay, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.overlay = overlay;
    }
    /* @returns Continuation */
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        /* Copy and return */
        return new MapPreloader(this.overlay, completion);
    }
    /* @returns Object */
    @Override
    public final Object invoke(Object scopeArg, Object completionArg) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) scopeArg;
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) completionArg;
        MapPreloader runner = (MapPreloader) this.create(scope, completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        runner.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object callingScope) {
        ResultKt.throwOnFailure(callingScope);
        // Only pre-load if the start time is more than 1 hour from the last pre-load
        long lastPreload = overlay.lastPreloadTime;
        long trimStart = overlay.settings.time;
        // The threshold is 3,600,000 ms, and a jump of exactly one hour does not pre-load.
        // OverlayClearer is launched below whether or not this branch ran.
        if(Math.abs(lastPreload - trimStart) > 60 * 60 * 1000) {
            // Binary search for the point at or after the start time
            List points = overlay.tripHolder.points;
            Long key = Long.valueOf(trimStart);
            int size = overlay.tripHolder.points.size();
            int low = 0;
            int high = size - 1;
            int startIdx;
            while(true) {
                if(low > high) {
                    // When there is no exact match, the insertion point is encoded as -(low + 1),
                    // as in Collections.binarySearch.
                    startIdx = -(low + 1);
                    break;
                }
                startIdx = (low + high) >>> 1;
                int cmp = kotlin.comparisons.ComparisonsKt.compareValues(((GeoPoint) points.get(startIdx)).id, key);
                if(cmp < 0) {
                    low = startIdx + 1;
                    continue;
                }
                // cmp is 0 here, so startIdx is an exact match.
                if(cmp <= 0)
                    break;
                high = startIdx - 1;
            }
            // Decodes the insertion point; for example, -4 gives index 3, the first point after
            // the start time. If every point is earlier, or the list is empty, the index equals
            // size and the range check skips the pre-load.
            if(startIdx < 0)
                startIdx = Math.max(0, -startIdx - 1);
                
            if(startIdx >= 0 && startIdx < overlay.tripHolder.points.size()) {
                overlay.setStatus("Pre-loading maps", null);
                // The current start time becomes the reference for the one-hour check on the next
                // run.
                overlay.lastPreloadTime = overlay.settings.time;
                int count = 1080;
                int stepSize = 3;
                // Start a little before the start time
                int preloadStart = startIdx - 60;
                if(preloadStart < 0) preloadStart = 0;
                int preloadEnd = Math.min(preloadStart + count,
                    overlay.tripHolder.points.size());
                // Render each step so its map tiles get loaded
                for(int i = preloadStart; i < preloadEnd; i += stepSize) {
                    int progress = i - preloadStart;
                    // progress grows by 3, so it hits a multiple of 30 every 10 iterations; for
                    // example, 540 of 1080 shows 50%.
                    if(progress % 30 == 0) {
                        int pct = Math.round((float) progress
                            / (preloadEnd - preloadStart) * 100);
                        overlay.setStatus(
                            "Pre-loading maps " + pct + "%", null);
                    }
                    // Interpolating a point with itself at fraction 0 places the rear overlay on
                    // that point. Without a rear overlay, only the status changes.
                    if(overlay.rearOverlay != null)
                        overlay.rearOverlay.interpolateLocation((GeoPoint) overlay.tripHolder.points.get(i),
                            (GeoPoint) overlay.tripHolder.points.get(i), 0f);
                }
                overlay.setStatus(null, null);
            }
        }

        // Finally, clear the status and the preview.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(overlay), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new OverlayClearer(overlay, null));
        return kotlin.Unit.INSTANCE;
    }
}
