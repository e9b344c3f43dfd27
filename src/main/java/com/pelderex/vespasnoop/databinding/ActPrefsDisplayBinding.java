package com.pelderex.vespasnoop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.pelderex.vespasnoop.R;
import com.pelderex.vespasnoop.widgets.MyTextView;

/**
 * Views of the display, units and sounds settings page (layout act_prefs_display).
 */
public final class ActPrefsDisplayBinding {
    public final ConstraintLayout root;
    public final MaterialToolbar toolbar;
    public final Spinner theme;
    public final Spinner speedo;
    public final MaterialCheckBox displayMiles;
    public final MaterialCheckBox displayFahrenheit;
    public final MaterialCheckBox displayPsi;
    public final MaterialCheckBox soundTurn;
    public final MaterialCheckBox soundCamera;
    public final MaterialCheckBox soundOver;
    public final MaterialCheckBox soundTpms;
    public final MaterialCheckBox soundHelmet;
    public final MyTextView audioWhat;
    public final MaterialCheckBox nudgeSetup;
    public final LinearLayout extraOptions;

    private ActPrefsDisplayBinding(ConstraintLayout root) {
        this.root = root;
        this.toolbar = required(root, R.id.toolbar);
        this.theme = required(root, R.id.theme);
        this.speedo = required(root, R.id.speedo);
        this.displayMiles = required(root, R.id.displayMiles);
        this.displayFahrenheit = required(root, R.id.displayFahrenheit);
        this.displayPsi = required(root, R.id.displayPsi);
        this.soundTurn = required(root, R.id.soundTurn);
        this.soundCamera = required(root, R.id.soundCamera);
        this.soundOver = required(root, R.id.soundOver);
        this.soundTpms = required(root, R.id.soundTpms);
        this.soundHelmet = required(root, R.id.soundHelmet);
        this.audioWhat = required(root, R.id.audio_what);
        this.nudgeSetup = required(root, R.id.nudgeSetup);
        this.extraOptions = required(root, R.id.extraOptions);
    }

    private static <T extends View> T required(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    public static ActPrefsDisplayBinding inflate(LayoutInflater inflater) {
        return new ActPrefsDisplayBinding((ConstraintLayout) inflater.inflate(R.layout.act_prefs_display, null, false));
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
