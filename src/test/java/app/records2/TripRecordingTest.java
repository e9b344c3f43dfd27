package app.records2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.dao.TripDao;
import app.trips.TripViewHolder;
import app.util.AppSettings;
import app.util.IntIntMap;
import com.pelderex.vespasnoop.bikes.known.Known;
import com.pelderex.vespasnoop.repos.db.DB;
import com.pelderex.vespasnoop.repos.entities.RecBikeFull;
import com.pelderex.vespasnoop.repos.entities.RecGpsFull;
import com.pelderex.vespasnoop.repos.entities.RecTrip;
import com.pelderex.vespasnoop.ui.trips.ActTrips;
import host.HostRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Trip recording: GPS fixes and bike frames saved as the session saves them become one listed trip. */
@RunWith(HostRunner.class)
public class TripRecordingTest {
    private short tripId;
    private ActivityController<ActTrips> screen;

    @After
    public void cleanUp() throws Exception {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        if (tripId != 0) {
            DB.dbExecutor.submit(() -> TripStore.deleteTrip(tripId)).get();
        }
    }

    private static Job launch(kotlin.jvm.functions.Function2<Object, Object, Object> task) {
        return BuildersKt.launch(DB.dbScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (kotlin.jvm.functions.Function2) task);
    }

    @Test
    public void savedFixesAndFramesBecomeOneCountedListedTrip() throws Exception {
        String mac = "02:00:00:00:00:7A";
        long start = System.currentTimeMillis() - 60_000L;
        List<Job> jobs = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            long time = start + i * 1000L;
            // a fix every second going north; accuracy is stored as the speed column
            jobs.add(launch(new GpsFixSaver(new RecGpsFull(time, 48.0 + i * 0.00025, 11.0, 10f, 500f, 8, (short) 0), mac, null)));
            RecBikeFull frame = new RecBikeFull(new IntIntMap(1), time, 0, (short) 0);
            frame.set(Known.dash544_7_8_speedo, 36.0);
            jobs.add(launch(new BikeFullUpdateTask(frame, mac, null)));
        }
        tripId = DB.dbExecutor.submit(() -> TripStore.current.tripId).get();
        assertTrue(TripStore.hasCurrentTrip());
        // what the session's stopTrip does
        TripDao.finishTrip();
        jobs.add(launch(new PruneTask(2, null)));
        RecTrip trip = DB.dbExecutor.submit(() -> TripStore.instance.loadTrip(0, 0, tripId)).get();
        for (Job job : jobs) {
            assertFalse("a save job failed", job.isCancelled());
        }
        assertFalse(TripStore.hasCurrentTrip());

        assertNotNull(trip);
        assertEquals(mac, trip.extras.mac);
        assertEquals(40, trip.cache.bikeCnt);
        assertEquals(40, trip.cache.gpsCnt);
        assertEquals(start, trip.timestamp);
        assertEquals(start + 39_000L, trip.cache.timeMax);
        float[] straight = new float[1];
        Location.distanceBetween(48.0, 11.0, 48.0 + 39 * 0.00025, 11.0, straight);
        assertTrue(trip.cache.loadedDist);
        assertEquals(straight[0], trip.cache.dist, 1.0);

        screen = Robolectric.buildActivity(ActTrips.class).setup();
        RecyclerView list = screen.get().getBinding().resultsList;
        TripViewHolder row = null;
        long until = System.nanoTime() + 10_000_000_000L;
        while (row == null && System.nanoTime() < until) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                TripViewHolder holder = (TripViewHolder) list.getChildViewHolder(list.getChildAt(i));
                if (holder.trip != null && holder.trip.tripId == tripId) {
                    row = holder;
                }
            }
            Thread.sleep(10);
        }
        assertNotNull("trip not listed", row);
        String distance = row.binding.distanceView.getText().toString();
        assertTrue(distance, distance.endsWith(AppSettings.formatDistance(trip.cache.dist)));
    }

    @Test
    public void fixesWithoutPositionAddNoDistance() throws Exception {
        String mac = "02:00:00:00:00:7B";
        long start = System.currentTimeMillis() - 60_000L;
        for (int i = 0; i < 10; i++) {
            // the first fix and one in the middle have no position yet (0,0)
            boolean none = i == 0 || i == 5;
            launch(new GpsFixSaver(new RecGpsFull(start + i * 1000L, none ? 0.0 : 48.0 + i * 0.00025, none ? 0.0 : 11.0, 10f, 500f, 8, (short) 0), mac, null));
            RecBikeFull frame = new RecBikeFull(new IntIntMap(1), start + i * 1000L, 0, (short) 0);
            frame.set(Known.dash544_7_8_speedo, 36.0);
            launch(new BikeFullUpdateTask(frame, mac, null));
        }
        tripId = DB.dbExecutor.submit(() -> TripStore.current.tripId).get();
        TripDao.finishTrip();
        launch(new PruneTask(2, null));
        RecTrip trip = DB.dbExecutor.submit(() -> TripStore.instance.loadTrip(0, 0, tripId)).get();

        float[] straight = new float[1];
        Location.distanceBetween(48.0 + 0.00025, 11.0, 48.0 + 9 * 0.00025, 11.0, straight);
        assertEquals(straight[0], trip.cache.dist, 1.0);
        assertTrue(trip.cache.gpsMinMax.toString(), trip.cache.gpsMinMax.get(0) > 47.0);
    }
}
