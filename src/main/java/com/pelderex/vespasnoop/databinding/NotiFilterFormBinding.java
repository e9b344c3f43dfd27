package com.pelderex.vespasnoop.databinding;

import android.widget.ScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.pelderex.vespasnoop.widgets.MyMaterialButton;

/**
 * Views of the notification filter editor dialog (layout dialog_noti_filter).
 */
public final class NotiFilterFormBinding {
    public final ScrollView root;
    public final MyMaterialButton cancelButton;
    public final MyMaterialButton discardButton;
    public final TextInputEditText packageNameText;
    public final TextInputEditText titleText;
    public final TextInputEditText bodyText;
    public final MyMaterialButton saveButton;

    public NotiFilterFormBinding(ScrollView root, MyMaterialButton cancelButton, MyMaterialButton discardButton, TextInputEditText packageNameText, TextInputEditText titleText, TextInputEditText bodyText, MyMaterialButton saveButton) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.discardButton = discardButton;
        this.packageNameText = packageNameText;
        this.titleText = titleText;
        this.bodyText = bodyText;
        this.saveButton = saveButton;
    }

    public ScrollView getRoot() {
        return root;
    }
}
