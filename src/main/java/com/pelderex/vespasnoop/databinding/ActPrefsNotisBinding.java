package com.pelderex.vespasnoop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.pelderex.vespasnoop.R;
import com.pelderex.vespasnoop.widgets.MyMaterialButton;
import com.pelderex.vespasnoop.widgets.MyTextView;

/**
 * Views of the navigation notification settings page (layout act_prefs_notis).
 */
public final class ActPrefsNotisBinding {
    public final ConstraintLayout root;
    public final MaterialToolbar toolbar;
    public final MyTextView statusText;
    public final MyTextView errorHelpText;
    public final MaterialCheckBox prefsNotisModelAlpha;
    public final MyTextView notisUnsupportedText;
    public final MaterialCheckBox prefsNotisModelBeta;
    public final MaterialCheckBox prefsNotisActiveModelGmaps;
    public final MyTextView gmapsSupportedText;
    public final MyTextView gmapsUnsupportedText;
    public final MaterialCheckBox prefsNotisActiveModelOsmand;
    public final MyTextView osmAndSupportedText;
    public final MyTextView osmAndUnsupportedText;
    public final LinearLayout extraLayout;
    public final MyMaterialButton prefsNotisTest;

    private ActPrefsNotisBinding(ConstraintLayout root) {
        this.root = root;
        this.toolbar = required(root, R.id.toolbar);
        this.statusText = required(root, R.id.statusText);
        this.errorHelpText = required(root, R.id.errorHelpText);
        this.prefsNotisModelAlpha = required(root, R.id.prefs_notis_model_alpha);
        this.notisUnsupportedText = required(root, R.id.notisUnsupportedText);
        this.prefsNotisModelBeta = required(root, R.id.prefs_notis_model_beta);
        this.prefsNotisActiveModelGmaps = required(root, R.id.prefs_notis_active_model_gmaps);
        this.gmapsSupportedText = required(root, R.id.gmapsSupportedText);
        this.gmapsUnsupportedText = required(root, R.id.gmapsUnsupportedText);
        this.prefsNotisActiveModelOsmand = required(root, R.id.prefs_notis_active_model_osmand);
        this.osmAndSupportedText = required(root, R.id.osmAndSupportedText);
        this.osmAndUnsupportedText = required(root, R.id.osmAndUnsupportedText);
        this.extraLayout = required(root, R.id.extraLayout);
        this.prefsNotisTest = required(root, R.id.prefs_notis_test);
    }

    private static <T extends View> T required(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    public static ActPrefsNotisBinding inflate(LayoutInflater inflater) {
        return new ActPrefsNotisBinding((ConstraintLayout) inflater.inflate(R.layout.act_prefs_notis, null, false));
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
