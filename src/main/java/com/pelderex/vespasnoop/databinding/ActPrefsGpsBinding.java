package com.pelderex.vespasnoop.databinding;

import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.pelderex.vespasnoop.widgets.MyMaterialButton;
import com.pelderex.vespasnoop.widgets.MyTextView;

/**
 * Views of the GPS and OpenStreetMap settings page (layout act_prefs_gps).
 */
public final class ActPrefsGpsBinding {
    public final ConstraintLayout root;
    public final EditText gpsStreetDistEdit;
    public final EditText gpsStreetDist2Edit;
    public final MaterialCheckBox gpsEnabledBox;
    public final MaterialCheckBox openMapsBox;
    public final MaterialCheckBox fullGnssBox;
    public final MaterialCheckBox gpsRefreshBox;
    public final MyMaterialButton providerButton;
    public final ConstraintLayout rootLayout;
    public final MyTextView openMapsHint;
    public final MyMaterialButton privacyButton;
    public final MyTextView infoText;
    public final TextView summaryText;
    public final MyMaterialButton settingsButton;
    public final MaterialToolbar toolbar;

    public ActPrefsGpsBinding(ConstraintLayout root, EditText gpsStreetDistEdit, EditText gpsStreetDist2Edit, MaterialCheckBox gpsEnabledBox, MaterialCheckBox openMapsBox, MaterialCheckBox fullGnssBox, MaterialCheckBox gpsRefreshBox, MyMaterialButton providerButton, ConstraintLayout rootLayout, MyTextView openMapsHint, MyMaterialButton privacyButton, MyTextView infoText, TextView summaryText, MyMaterialButton settingsButton, MaterialToolbar toolbar) {
        this.root = root;
        this.gpsStreetDistEdit = gpsStreetDistEdit;
        this.gpsStreetDist2Edit = gpsStreetDist2Edit;
        this.gpsEnabledBox = gpsEnabledBox;
        this.openMapsBox = openMapsBox;
        this.fullGnssBox = fullGnssBox;
        this.gpsRefreshBox = gpsRefreshBox;
        this.providerButton = providerButton;
        this.rootLayout = rootLayout;
        this.openMapsHint = openMapsHint;
        this.privacyButton = privacyButton;
        this.infoText = infoText;
        this.summaryText = summaryText;
        this.settingsButton = settingsButton;
        this.toolbar = toolbar;
    }
}
