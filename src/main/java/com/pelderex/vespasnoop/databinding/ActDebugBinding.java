package com.pelderex.vespasnoop.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Views of the debug screen (layout act_debug) that ActDebug keeps after checking the layout.
 */
public final class ActDebugBinding {
    public final ConstraintLayout root;
    public final MaterialToolbar toolbar;

    public ActDebugBinding(ConstraintLayout root, MaterialToolbar toolbar) {
        this.root = root;
        this.toolbar = toolbar;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
