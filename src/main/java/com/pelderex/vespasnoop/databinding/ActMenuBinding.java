package com.pelderex.vespasnoop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelderex.vespasnoop.R;

/**
 * Views of the home menu (layout act_menu).
 */
public final class ActMenuBinding {
    public final ConstraintLayout root;
    public final MaterialToolbar toolbar;
    public final TextView dashboardRow;
    public final TextView gaugesRow;
    public final TextView goProRow;
    public final TextView reminderRow;
    public final TextView serviceRow;
    public final TextView settingsRow;
    public final TextView tripsRow;
    public final TextView videoRow;
    public final TextView upgradeRow;

    private ActMenuBinding(ConstraintLayout root) {
        this.root = root;
        this.toolbar = required(root, R.id.toolbar);
        this.dashboardRow = required(root, R.id.dashboardRow);
        this.gaugesRow = required(root, R.id.gaugesRow);
        this.goProRow = required(root, R.id.goProRow);
        this.reminderRow = required(root, R.id.reminderRow);
        this.serviceRow = required(root, R.id.serviceRow);
        this.settingsRow = required(root, R.id.settingsRow);
        this.tripsRow = required(root, R.id.tripsRow);
        this.videoRow = required(root, R.id.videoRow);
        this.upgradeRow = required(root, R.id.upgradeRow);
    }

    private static <T extends View> T required(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    public static ActMenuBinding inflate(LayoutInflater inflater) {
        return new ActMenuBinding((ConstraintLayout) inflater.inflate(R.layout.act_menu, null, false));
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
