package com.pelderex.vespasnoop.databinding;

import com.pelderex.vespasnoop.widgets.MyTextView;

/**
 * Text views of a reminder row (layout reminder_item).
 */
public final class ReminderItemBinding {
    public final MyTextView dateText;
    public final MyTextView dueStatus;
    public final MyTextView odometerText;
    public final MyTextView disabledLabel;
    public final MyTextView titleText;

    public ReminderItemBinding(MyTextView dateText, MyTextView dueStatus, MyTextView odometerText, MyTextView disabledLabel, MyTextView titleText) {
        this.dateText = dateText;
        this.dueStatus = dueStatus;
        this.odometerText = odometerText;
        this.disabledLabel = disabledLabel;
        this.titleText = titleText;
    }
}
