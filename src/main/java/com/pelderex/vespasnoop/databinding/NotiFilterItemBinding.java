package com.pelderex.vespasnoop.databinding;

import com.pelderex.vespasnoop.widgets.MyTextView;

/**
 * Text views of a notification filter row (layout tools_notification_filters_list_item).
 */
public final class NotiFilterItemBinding {
    public final MyTextView packageView;
    public final MyTextView titleView;
    public final MyTextView textView;

    public NotiFilterItemBinding(MyTextView packageView, MyTextView titleView, MyTextView textView) {
        this.packageView = packageView;
        this.titleView = titleView;
        this.textView = textView;
    }
}
