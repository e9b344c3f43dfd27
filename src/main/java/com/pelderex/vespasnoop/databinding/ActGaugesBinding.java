package com.pelderex.vespasnoop.databinding;

import android.widget.FrameLayout;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelderex.vespasnoop.widgets.MyMaterialButton;
import com.pelderex.vespasnoop.widgets.MyTextView;

/**
 * Views of the live gauges screen (layout act_gauges); ActGauges looks them up and fills the fields.
 */
public final class ActGaugesBinding {
    public FrameLayout frame;
    public MyTextView statusText;
    public ConstraintLayout graphsLayout;
    public Flow graphsFlow;
    public ConstraintLayout bitsLayout;
    public Flow bitsFlow;
    public ConstraintLayout valuesLayout;
    public Flow valuesFlow;
    public MyMaterialButton pauseButton;
    public MyMaterialButton clearButton;
    public MaterialToolbar toolbar;
}
