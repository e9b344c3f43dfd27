package com.pelderex.vespasnoop.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelderex.vespasnoop.widgets.MyMaterialButton;
import com.pelderex.vespasnoop.widgets.MyTextView;

/**
 * Views of the rider pairing page (layout act_prefs_bike_cmds). The root also serves as the
 * coordinator for messages.
 */
public final class ActPrefsBikeCmdsBinding {
    public final ConstraintLayout root;
    public final RecyclerView entityList;
    public final ConstraintLayout coordinator;
    public final RecyclerView list;
    public final MyMaterialButton search;
    public final MyTextView connectionStatus;
    public final MaterialToolbar toolbar;

    public ActPrefsBikeCmdsBinding(ConstraintLayout root, RecyclerView entityList, ConstraintLayout coordinator, RecyclerView list, MyMaterialButton search, MyTextView connectionStatus, MaterialToolbar toolbar) {
        this.root = root;
        this.entityList = entityList;
        this.coordinator = coordinator;
        this.list = list;
        this.search = search;
        this.connectionStatus = connectionStatus;
        this.toolbar = toolbar;
    }
}
