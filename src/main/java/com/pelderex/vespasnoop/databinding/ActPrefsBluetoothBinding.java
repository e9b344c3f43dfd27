package com.pelderex.vespasnoop.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.pelderex.vespasnoop.R;
import com.pelderex.vespasnoop.widgets.MyMaterialButton;
import com.pelderex.vespasnoop.widgets.MyTextView;

/**
 * Views of the bike and Bluetooth settings page (layout act_prefs_bluetooth).
 */
public final class ActPrefsBluetoothBinding {
    public final ConstraintLayout root;
    public final MaterialToolbar toolbar;
    public final MyTextView hintLabel;
    public final MyMaterialButton bikeButton;
    public final MyMaterialButton bikeNameButton;
    public final MyMaterialButton extraButton;
    public final MaterialCheckBox nudgeExtra;
    public final MyMaterialButton primaryButton;
    public final MyMaterialButton secondaryButton;
    public final MyMaterialButton musicButton;

    private ActPrefsBluetoothBinding(ConstraintLayout root) {
        this.root = root;
        this.toolbar = required(root, R.id.toolbar);
        this.hintLabel = required(root, R.id.hintLabel);
        this.bikeButton = required(root, R.id.bikeButton);
        this.bikeNameButton = required(root, R.id.bikeNameButton);
        this.extraButton = required(root, R.id.extraButton);
        this.nudgeExtra = required(root, R.id.nudgeExtra);
        this.primaryButton = required(root, R.id.primaryButton);
        this.secondaryButton = required(root, R.id.secondaryButton);
        this.musicButton = required(root, R.id.musicButton);
    }

    private static <T extends View> T required(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    public static ActPrefsBluetoothBinding inflate(LayoutInflater inflater) {
        return new ActPrefsBluetoothBinding((ConstraintLayout) inflater.inflate(R.layout.act_prefs_bluetooth, null, false));
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
