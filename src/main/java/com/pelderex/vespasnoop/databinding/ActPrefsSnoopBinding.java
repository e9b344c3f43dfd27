package com.pelderex.vespasnoop.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.pelderex.vespasnoop.widgets.MyMaterialButton;
import com.pelderex.vespasnoop.widgets.MyTextView;

/**
 * Views of the logcat snoop settings page (layout act_prefs_snoop).
 */
public final class ActPrefsSnoopBinding {
    public final ConstraintLayout root;
    public final MyTextView statusText;
    public final MyMaterialButton copyButton;
    public final MaterialCheckBox snoopBox;
    public final MyMaterialButton openButton;
    public final MaterialToolbar toolbar;
    public final MaterialCheckBox useSuBox;

    public ActPrefsSnoopBinding(ConstraintLayout root, MyTextView statusText, MyMaterialButton copyButton, MaterialCheckBox snoopBox, MyMaterialButton openButton, MaterialToolbar toolbar, MaterialCheckBox useSuBox) {
        this.root = root;
        this.statusText = statusText;
        this.copyButton = copyButton;
        this.snoopBox = snoopBox;
        this.openButton = openButton;
        this.toolbar = toolbar;
        this.useSuBox = useSuBox;
    }
}
