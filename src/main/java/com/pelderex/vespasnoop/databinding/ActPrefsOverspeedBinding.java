package com.pelderex.vespasnoop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.pelderex.vespasnoop.R;

/**
 * Views of the speed warning settings page (layout act_prefs_overspeed).
 */
public final class ActPrefsOverspeedBinding {
    public final ConstraintLayout root;
    public final MaterialToolbar toolbar;
    public final EditText bikeLimitText;
    public final EditText overLimitText;
    public final EditText defLimitText;
    public final Spinner limitSpeedSpinner;
    public final MaterialCheckBox soundOverCheck;
    public final LinearLayout wheelLayout;
    public final Spinner wheelSpinner;

    private ActPrefsOverspeedBinding(ConstraintLayout root) {
        this.root = root;
        this.toolbar = required(root, R.id.toolbar);
        this.bikeLimitText = required(root, R.id.bikeLimitText);
        this.overLimitText = required(root, R.id.overLimitText);
        this.defLimitText = required(root, R.id.defLimitText);
        this.limitSpeedSpinner = required(root, R.id.limitSpeedSpinner);
        this.soundOverCheck = required(root, R.id.soundOverCheck);
        this.wheelLayout = required(root, R.id.wheelLayout);
        this.wheelSpinner = required(root, R.id.wheelSpinner);
    }

    private static <T extends View> T required(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    public static ActPrefsOverspeedBinding inflate(LayoutInflater inflater) {
        return new ActPrefsOverspeedBinding((ConstraintLayout) inflater.inflate(R.layout.act_prefs_overspeed, null, false));
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
