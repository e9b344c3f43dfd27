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

import app.util.AppSettings;
import com.pelderex.vespasnoop.R;
import host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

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
}
