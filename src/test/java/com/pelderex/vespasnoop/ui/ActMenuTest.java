package com.pelderex.vespasnoop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.List;
import java.util.stream.Collectors;

import app.util.AppSettings;
import com.pelderex.vespasnoop.R;
import host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The app's start: MyApp from the manifest, then the home menu with its first-run disclaimer. */
@RunWith(HostRunner.class)
public class ActMenuTest {
    @Test
    public void homeMenuShowsDisclaimerUntilAcceptedAndOpensItsScreens() {
        ActMenu menu = Robolectric.buildActivity(ActMenu.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(AppSettings.shownDisclaimer);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppSettings.shownDisclaimer);
        assertTrue(AppSettings.prefs.getBoolean("shownDisclaimer", false));
        assertFalse(dialog.isShowing());

        assertEquals(View.VISIBLE, menu.findViewById(R.id.dashboardRow).getVisibility());
        menu.findViewById(R.id.tripsRow).performClick();
        Intent next = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals(com.pelderex.vespasnoop.ui.trips.ActTrips.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(instrumentedPackages = "com.google.android.gms.measurement") // a sandbox of its own: a new process
    public void analyticsFindsItsReceiverAndServicesInTheManifest() throws InterruptedException {
        // MyApp starts analytics (enableFa on by default), once per process; its client checks the manifest,
        // then binds its service
        List<String> fa = List.of();
        for (int i = 0; i < 200 && fa.stream().noneMatch(m -> m.startsWith("Service connected")
                || m.startsWith("Unable to use")); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            fa = ShadowLog.getLogsForTag("FA").stream().map(l -> l.msg).collect(Collectors.toList());
        }
        assertTrue(fa.toString(), fa.contains("App measurement initialized, version: 102001"));
        assertFalse(fa.toString(), fa.stream().anyMatch(m -> m.contains("not registered")
                || m.startsWith("Unable to use remote or local measurement implementation")));
    }
}
