package com.pelderex.vespasnoop.databinding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

import com.pelderex.vespasnoop.R;
import com.pelderex.vespasnoop.widgets.MyMaterialButton;
import com.pelderex.vespasnoop.widgets.MyTextView;

/**
 * Views of a rider row (layout item_rider): name, address, action button and role button.
 */
public final class ItemRiderBinding {
    public final View root;
    public final MyTextView nameText;
    public final MyTextView macText;
    public final MyMaterialButton actionButton;
    public final MyMaterialButton roleButton;

    private ItemRiderBinding(View root, MyTextView nameText, MyTextView macText, MyMaterialButton actionButton, MyMaterialButton roleButton) {
        this.root = root;
        this.nameText = nameText;
        this.macText = macText;
        this.actionButton = actionButton;
        this.roleButton = roleButton;
    }

    public static ItemRiderBinding bind(View root) {
        int id = R.id.riderName;
        MyTextView nameText = ViewBindings.findChildViewById(root, id);
        if (nameText != null) {
            id = R.id.riderMac;
            MyTextView macText = ViewBindings.findChildViewById(root, id);
            if (macText != null) {
                id = R.id.bluetooth_pair_button;
                MyMaterialButton actionButton = ViewBindings.findChildViewById(root, id);
                if (actionButton != null) {
                    id = R.id.roleButton;
                    MyMaterialButton roleButton = ViewBindings.findChildViewById(root, id);
                    if (roleButton != null) {
                        return new ItemRiderBinding(root, nameText, macText, actionButton, roleButton);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
