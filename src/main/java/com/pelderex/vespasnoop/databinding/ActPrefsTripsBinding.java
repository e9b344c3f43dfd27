package com.pelderex.vespasnoop.databinding;

import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.pelderex.vespasnoop.widgets.MyMaterialButton;
import com.pelderex.vespasnoop.widgets.MyTextView;

/**
 * Views of the trip recording and backup settings page (layout act_prefs_trips).
 */
public final class ActPrefsTripsBinding {
    public final ConstraintLayout root;
    public final MyTextView titleText;
    public final MyTextView captionText;
    public final MaterialCheckBox backupBox;
    public final EditText backupFileField;
    public final MyTextView folderLabel;
    public final MyMaterialButton importButton;
    public final MyMaterialButton loadButton;
    public final ConstraintLayout rootLayout;
    public final MyMaterialButton backupButton;
    public final MyMaterialButton optimiseButton;
    public final MyMaterialButton treeButton;
    public final MaterialCheckBox recordTripBox;
    public final MyMaterialButton pickFolderButton;
    public final MaterialToolbar toolbar;
    public final MaterialCheckBox wifiOnlyBox;

    public ActPrefsTripsBinding(ConstraintLayout root, MyTextView titleText, MyTextView captionText, MaterialCheckBox backupBox, EditText backupFileField, MyTextView folderLabel, MyMaterialButton importButton, MyMaterialButton loadButton, ConstraintLayout rootLayout, MyMaterialButton backupButton, MyMaterialButton optimiseButton, MyMaterialButton treeButton, MaterialCheckBox recordTripBox, MyMaterialButton pickFolderButton, MaterialToolbar toolbar, MaterialCheckBox wifiOnlyBox) {
        this.root = root;
        this.titleText = titleText;
        this.captionText = captionText;
        this.backupBox = backupBox;
        this.backupFileField = backupFileField;
        this.folderLabel = folderLabel;
        this.importButton = importButton;
        this.loadButton = loadButton;
        this.rootLayout = rootLayout;
        this.backupButton = backupButton;
        this.optimiseButton = optimiseButton;
        this.treeButton = treeButton;
        this.recordTripBox = recordTripBox;
        this.pickFolderButton = pickFolderButton;
        this.toolbar = toolbar;
        this.wifiOnlyBox = wifiOnlyBox;
    }
}
