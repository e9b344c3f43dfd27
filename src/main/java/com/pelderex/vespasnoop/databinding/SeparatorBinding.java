package com.pelderex.vespasnoop.databinding;

import android.view.View;

/**
 * The included separator line (layout separator).
 */
public final class SeparatorBinding {
    public final View rootView;

    private SeparatorBinding(View rootView) {
        this.rootView = rootView;
    }

    public static SeparatorBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new SeparatorBinding(rootView);
    }
}
