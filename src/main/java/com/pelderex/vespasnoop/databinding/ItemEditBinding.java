package com.pelderex.vespasnoop.databinding;

import android.widget.ScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.pelderex.vespasnoop.widgets.MyMaterialButton;

/**
 * Views of the service log editor dialog (layout item_edit).
 */
public final class ItemEditBinding {
    public final ScrollView root;
    public final MyMaterialButton cancelButton;
    public final TextInputEditText dateText;
    public final MyMaterialButton deleteButton;
    public final TextInputEditText notesText;
    public final TextInputEditText odometerText;
    public final MyMaterialButton saveButton;
    public final TextInputEditText timeText;
    public final TextInputEditText titleText;

    public ItemEditBinding(ScrollView root, MyMaterialButton cancelButton, TextInputEditText dateText, MyMaterialButton deleteButton, TextInputEditText notesText, TextInputEditText odometerText, MyMaterialButton saveButton, TextInputEditText timeText, TextInputEditText titleText) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.dateText = dateText;
        this.deleteButton = deleteButton;
        this.notesText = notesText;
        this.odometerText = odometerText;
        this.saveButton = saveButton;
        this.timeText = timeText;
        this.titleText = titleText;
    }

    public ScrollView getRoot() {
        return root;
    }
}
