package com.pelderex.vespasnoop.ui.prefs;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import app.util.AppSettings;
import com.pelderex.vespasnoop.R;
import host.HostRunner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Tyre sensor settings: the sensor picker keeps its entry for clearing the sensor while it refreshes. */
@RunWith(HostRunner.class)
public class ActPrefsTpmsTest {
    @Test
    public void pickerKeepsTheClearingEntryAfterARefresh() {
        AppSettings.shownDisclaimer = true;
        ActPrefsTpms page = Robolectric.buildActivity(ActPrefsTpms.class).setup().get();
        page.findViewById(R.id.fwd).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ListAdapter list = picker.getListView().getAdapter();
        assertEquals("<none>", String.valueOf(list.getItem(list.getCount() - 1)));
    }
}
