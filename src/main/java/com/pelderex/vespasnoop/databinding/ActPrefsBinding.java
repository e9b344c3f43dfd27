package com.pelderex.vespasnoop.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.pelderex.vespasnoop.widgets.MyTextView;

/**
 * Views of the settings hub (layout act_prefs), in the order ActPrefs passes them.
 */
public final class ActPrefsBinding {
    public final ConstraintLayout rootView;
    public final MyTextView a;
    public final LinearLayout b;
    public final LinearLayout c;
    public final MaterialCheckBox d;
    public final FrameLayout e;
    public final LinearLayout f;
    public final MyTextView g;
    public final LinearLayout h;
    public final LinearLayout i;
    public final LinearLayout j;
    public final View k;
    public final MyTextView l;
    public final MaterialToolbar m;
    public final LinearLayout n;
    public final View o;
    public final LinearLayout p;

    public ActPrefsBinding(ConstraintLayout rootView, MyTextView bikeSummary, LinearLayout bluetooth, LinearLayout dateSettings, MaterialCheckBox bluetoothSwitch, FrameLayout autoConnectFrame, LinearLayout gpsSettings, MyTextView gpsSummary, LinearLayout notifications, LinearLayout overspeed, LinearLayout snooping, View snoopDivider, MyTextView locationSummary, MaterialToolbar toolbar, LinearLayout tpmsPairing, View tpmsDivider, LinearLayout trips) {
        this.rootView = rootView;
        this.a = bikeSummary;
        this.b = bluetooth;
        this.c = dateSettings;
        this.d = bluetoothSwitch;
        this.e = autoConnectFrame;
        this.f = gpsSettings;
        this.g = gpsSummary;
        this.h = notifications;
        this.i = overspeed;
        this.j = snooping;
        this.k = snoopDivider;
        this.l = locationSummary;
        this.m = toolbar;
        this.n = tpmsPairing;
        this.o = tpmsDivider;
        this.p = trips;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
