package com.pelderex.vespasnoop.databinding;

import com.pelderex.vespasnoop.widgets.MyTextView;

/**
 * Text views of a service log row (layout service_item).
 */
public final class ServiceItemBinding {
    public final MyTextView odometerText;
    public final MyTextView dateText;
    public final MyTextView titleText;

    public ServiceItemBinding(MyTextView odometerText, MyTextView dateText, MyTextView titleText) {
        this.odometerText = odometerText;
        this.dateText = dateText;
        this.titleText = titleText;
    }
}
