package com.pelderex.vespasnoop.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.common.util.Size;

import app.dao.TripDao;
import app.records2.BikeFullUpdateTask;
import app.records2.TripStore;
import app.util.IntIntMap;
import app.video.overlay.OverlayRenderer;
import com.pelderex.vespasnoop.R;
import com.pelderex.vespasnoop.repos.db.DB;
import com.pelderex.vespasnoop.repos.entities.RecBikeFull;
import com.pelderex.vespasnoop.repos.entities.RecTrip;
import host.HostRunner;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** Video overlay: a recorded trip and a clip picked, both overlays give a first frame of their size; a failed export leaves the preview. */
@RunWith(HostRunner.class)
public class ActVideoOverlayTest {
    private short tripId;
    private ActivityController<ActVideoOverlay> screen;

    @After
    public void cleanUp() throws Exception {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        if (tripId != 0) {
            DB.dbExecutor.submit(() -> TripStore.deleteTrip(tripId)).get();
        }
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long until = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < until) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void pickedTripAndClipGiveBothOverlaysAFirstFrameOfTheirSize() throws Exception {
        long start = System.currentTimeMillis() - 60_000L;
        for (int i = 0; i < 5; i++) {
            BuildersKt.launch(DB.dbScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2)
                    new BikeFullUpdateTask(new RecBikeFull(new IntIntMap(1), start + i * 1000L, 0, (short) 0), "02:00:00:00:00:7B", null));
        }
        tripId = DB.dbExecutor.submit(() -> TripStore.current.tripId).get();
        TripDao.finishTrip();
        RecTrip trip = DB.dbExecutor.submit(() -> TripStore.instance.loadTrip(0, 0, tripId)).get();

        screen = Robolectric.buildActivity(ActVideoOverlay.class).setup();
        ActVideoOverlay act = screen.get();
        // what the trip picker and then the file picker hand back; the clip is 1280x720
        Bundle picked = new Bundle();
        picked.putParcelable("trip", trip);
        act.getSupportFragmentManager().setFragmentResult("trip", picked);
        idleUntil(() -> act.tripHolder.trip != null);
        Uri clip = Uri.fromFile(new File(act.getCacheDir(), "clip.mp4"));
        ShadowMediaMetadataRetriever.addMetadata(clip.toString(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(clip.toString(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        act.onVideoPicked(clip);
        idleUntil(() -> act.player != null);

        int size = 216; // 0.3 of the clip's 720 lines (hires)
        int mapHeight = size + act.rearOverlay.container.getPaddingTop() + act.rearOverlay.container.getPaddingBottom();
        OverlayRenderer[] overlays = {act.gaugeOverlay, act.rearOverlay};
        Size[] sizes = {new Size(size * 2, size), new Size(size, mapHeight)};
        for (int i = 0; i < 2; i++) {
            // as media3's overlay effect asks: the texture (its bitmap made first), then its size
            try {
                overlays[i].getTextureId(0);
            } catch (VideoFrameProcessingException e) {
                // Robolectric has no GL context for the texture made after the bitmap
                assertTrue(e.getCause().toString(), e.getCause().getMessage().startsWith("Create a OpenGL context"));
            }
            assertEquals(sizes[i], overlays[i].getTextureSize(0));
        }

        // the clip cannot be read for the export: its error leaves the preview to play
        act.startExport(Uri.fromFile(new File(act.getCacheDir(), "out.mp4")));
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("ExportException"));
        assertTrue("Play stays disabled", act.findViewById(R.id.playButton).isEnabled());
    }
}
