package com.pelderex.vespasnoop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.pelderex.vespasnoop.R;

/**
 * Views of the action camera settings screen (layout prefs_go_pro).
 */
public final class PrefsGoProBinding {
    public final ConstraintLayout root;
    public final MaterialToolbar toolbar;
    public final ConstraintLayout playerFrame;
    public final View playerAnchor;
    public final LinearLayout cardLicense;
    public final TextView goProNameText;
    public final Button scanButton;
    public final Button sendOnButton;
    public final Button sendOffButton;
    public final Button sendHighlightButton;
    public final Button sendRecordButton;
    public final Button sendStatusButton;
    public final Button sendWakeButton;
    public final Button sendSleepButton;
    public final Button sendLowlightButton;
    public final Button debugTimelapseButton;
    public final Button debugStopButton;
    public final Button modeButton;
    public final Button intervalButton;
    public final Button angleButton;
    public final Button clearButton;
    public final MaterialCheckBox syncClockCheck;
    public final MaterialCheckBox startRecordCheck;
    public final MaterialCheckBox stopRecordCheck;
    public final MaterialCheckBox sleepOnStopCheck;
    public final MaterialCheckBox ignoreOtherCheck;
    public final Button vsHttpListen;
    public final TextView summaryText;
    public final View vsGraph;

    private PrefsGoProBinding(ConstraintLayout root) {
        this.root = root;
        this.toolbar = required(root, R.id.toolbar);
        this.playerFrame = required(root, R.id.playerFrame);
        this.playerAnchor = required(root, R.id.playerAnchor);
        this.cardLicense = required(root, R.id.cardLicense);
        this.goProNameText = required(root, R.id.goProNameText);
        this.scanButton = required(root, R.id.scan_button);
        this.sendOnButton = required(root, R.id.send_on_button);
        this.sendOffButton = required(root, R.id.send_off_button);
        this.sendHighlightButton = required(root, R.id.send_highlight_button);
        this.sendRecordButton = required(root, R.id.send_record_button);
        this.sendStatusButton = required(root, R.id.send_status_button);
        this.sendWakeButton = required(root, R.id.send_wake_button);
        this.sendSleepButton = required(root, R.id.send_sleep_button);
        this.sendLowlightButton = required(root, R.id.send_lowlight_button);
        this.debugTimelapseButton = required(root, R.id.debug_timelapse_button);
        this.debugStopButton = required(root, R.id.debug_stop_button);
        this.modeButton = required(root, R.id.mode_button);
        this.intervalButton = required(root, R.id.interval_button);
        this.angleButton = required(root, R.id.angle_button);
        this.clearButton = required(root, R.id.clear_button);
        this.syncClockCheck = required(root, R.id.sync_clock_check);
        this.startRecordCheck = required(root, R.id.start_record_check);
        this.stopRecordCheck = required(root, R.id.stop_record_check);
        this.sleepOnStopCheck = required(root, R.id.sleep_on_stop_check);
        this.ignoreOtherCheck = required(root, R.id.ignore_other_check);
        this.vsHttpListen = required(root, R.id.vsHttpListen);
        this.summaryText = required(root, R.id.summaryText);
        this.vsGraph = required(root, R.id.vsGraph);
    }

    private static <T extends View> T required(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    public static PrefsGoProBinding inflate(LayoutInflater inflater) {
        return new PrefsGoProBinding((ConstraintLayout) inflater.inflate(R.layout.prefs_go_pro, null, false));
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
