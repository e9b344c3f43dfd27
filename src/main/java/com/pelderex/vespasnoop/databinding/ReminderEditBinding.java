package com.pelderex.vespasnoop.databinding;

import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.pelderex.vespasnoop.widgets.MyMaterialButton;

/**
 * Views of the reminder editor dialog (layout reminder_edit).
 */
public final class ReminderEditBinding {
    public final ScrollView root;
    public final MyMaterialButton cancelButton;
    public final TextInputEditText intervalDateInput;
    public final MyMaterialButton intervalNowButton;
    public final TextInputEditText dueDateInput;
    public final MyMaterialButton noonButton;
    public final MyMaterialButton recurrenceButton;
    public final MyMaterialButton deleteButton;
    public final TextView statusText;
    public final MaterialCheckBox enabledCheckBox;
    public final TextInputEditText notesInput;
    public final TextInputEditText intervalDistanceInput;
    public final MyMaterialButton distanceNowButton;
    public final TextInputEditText dueOdometerInput;
    public final MyMaterialButton dueOdometerNowButton;
    public final MyMaterialButton dueOdometerPresetsButton;
    public final MyMaterialButton saveButton;
    public final TextInputEditText titleInput;

    public ReminderEditBinding(ScrollView root, MyMaterialButton cancelButton, TextInputEditText intervalDateInput, MyMaterialButton intervalNowButton, TextInputEditText dueDateInput, MyMaterialButton noonButton, MyMaterialButton recurrenceButton, MyMaterialButton deleteButton, TextView statusText, MaterialCheckBox enabledCheckBox, TextInputEditText notesInput, TextInputEditText intervalDistanceInput, MyMaterialButton distanceNowButton, TextInputEditText dueOdometerInput, MyMaterialButton dueOdometerNowButton, MyMaterialButton dueOdometerPresetsButton, MyMaterialButton saveButton, TextInputEditText titleInput) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.intervalDateInput = intervalDateInput;
        this.intervalNowButton = intervalNowButton;
        this.dueDateInput = dueDateInput;
        this.noonButton = noonButton;
        this.recurrenceButton = recurrenceButton;
        this.deleteButton = deleteButton;
        this.statusText = statusText;
        this.enabledCheckBox = enabledCheckBox;
        this.notesInput = notesInput;
        this.intervalDistanceInput = intervalDistanceInput;
        this.distanceNowButton = distanceNowButton;
        this.dueOdometerInput = dueOdometerInput;
        this.dueOdometerNowButton = dueOdometerNowButton;
        this.dueOdometerPresetsButton = dueOdometerPresetsButton;
        this.saveButton = saveButton;
        this.titleInput = titleInput;
    }

    public ScrollView getRoot() {
        return root;
    }
}
