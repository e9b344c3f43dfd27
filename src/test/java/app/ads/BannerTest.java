package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.util.AppSettings;
import com.google.android.gms.ads.AdView;
import com.pelderex.vespasnoop.R;
import com.pelderex.vespasnoop.ui.trips.ActTrips;
import host.HostRunner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * A non-pro user's screen: the start-up billing check answers (unavailable here), the ads SDK
 * starts and a banner is placed in the screen's container, then hidden as no ad loads.
 */
@RunWith(HostRunner.class)
public class BannerTest {
    @Test
    public void bannerIsPlacedForNonProUsersOnly() {
        // as in a new process: billing has not answered, the ads SDK has not started
        ServiceController.failed = false;
        BannerController.initialized = false;
        // the app's start-up tasks run
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("billing never answered", ServiceController.failed);
        assertFalse(Boolean.TRUE.equals(AppSettings.proState.getValue()));

        ViewGroup container = Robolectric.buildActivity(ActTrips.class).setup().get().findViewById(R.id.banner_container);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("ads SDK not started", BannerController.initialized);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, container.getChildAt(0).getVisibility());

        AppSettings.adFree.setValue(true);
        assertEquals(0, container.getChildCount());
        container = Robolectric.buildActivity(ActTrips.class).setup().get().findViewById(R.id.banner_container);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, container.getChildCount());
        AppSettings.adFree.setValue(false);
    }
}
