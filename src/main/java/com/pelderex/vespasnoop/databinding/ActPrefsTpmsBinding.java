package com.pelderex.vespasnoop.databinding;

import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.pelderex.vespasnoop.widgets.MyMaterialButton;
import com.pelderex.vespasnoop.widgets.MyTextView;

/**
 * Views of the TPMS sensor settings page (layout act_prefs_tpms). Positions 1, 2 and 3 are the
 * front, rear and extra wheel.
 */
public final class ActPrefsTpmsBinding {
    public final ConstraintLayout root;
    public final MyTextView tpms1;
    public final MyTextView tpms2;
    public final MyTextView tpms3;
    public final MyTextView pressureUnit;
    public final MyTextView minPressureUnit;
    public final EditText minFwd;
    public final EditText maxFwd;
    public final EditText minRear;
    public final EditText maxRear;
    public final EditText minElec;
    public final EditText maxElec;
    public final MaterialCheckBox soundSetup;
    public final EditText maxTempFwd;
    public final EditText maxTempRear;
    public final EditText maxTempElect;
    public final MaterialToolbar toolbar;
    public final MyMaterialButton fwd;
    public final MyMaterialButton rear;
    public final MyMaterialButton elec;

    public ActPrefsTpmsBinding(ConstraintLayout root, MyTextView tpms1, MyTextView tpms2, MyTextView tpms3, MyTextView pressureUnit, MyTextView minPressureUnit, EditText minFwd, EditText maxFwd, EditText minRear, EditText maxRear, EditText minElec, EditText maxElec, MaterialCheckBox soundSetup, EditText maxTempFwd, EditText maxTempRear, EditText maxTempElect, MaterialToolbar toolbar, MyMaterialButton fwd, MyMaterialButton rear, MyMaterialButton elec) {
        this.root = root;
        this.tpms1 = tpms1;
        this.tpms2 = tpms2;
        this.tpms3 = tpms3;
        this.pressureUnit = pressureUnit;
        this.minPressureUnit = minPressureUnit;
        this.minFwd = minFwd;
        this.maxFwd = maxFwd;
        this.minRear = minRear;
        this.maxRear = maxRear;
        this.minElec = minElec;
        this.maxElec = maxElec;
        this.soundSetup = soundSetup;
        this.maxTempFwd = maxTempFwd;
        this.maxTempRear = maxTempRear;
        this.maxTempElect = maxTempElect;
        this.toolbar = toolbar;
        this.fwd = fwd;
        this.rear = rear;
        this.elec = elec;
    }
}
