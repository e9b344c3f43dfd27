package com.pelderex.vespasnoop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.pelderex.vespasnoop.R;

/**
 * Views of the video overlay screen (layout act_video_overlay).
 */
public final class ActVideoOverlayBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolbar;
    public final PlayerView playerView;
    public final TextView statusText;
    public final Button cancelButton;
    public final Button pickVideoButton;
    public final TextView videoText;
    public final Button pickTripButton;
    public final TextView tripText;
    public final TextView dateText;
    public final Button minus10Button;
    public final Button minus1Button;
    public final Button playButton;
    public final Button plus1Button;
    public final Button plus10Button;
    public final TextView timeText;
    public final TextView infoText;
    public final Button exportButton;

    private ActVideoOverlayBinding(LinearLayout root) {
        this.root = root;
        this.toolbar = required(root, R.id.toolbar);
        this.playerView = required(root, R.id.playerView);
        this.statusText = required(root, R.id.statusText);
        this.cancelButton = required(root, R.id.cancelButton);
        this.pickVideoButton = required(root, R.id.pickVideoButton);
        this.videoText = required(root, R.id.videoText);
        this.pickTripButton = required(root, R.id.pickTripButton);
        this.tripText = required(root, R.id.tripText);
        this.dateText = required(root, R.id.dateText);
        this.minus10Button = required(root, R.id.minus10Button);
        this.minus1Button = required(root, R.id.minus1Button);
        this.playButton = required(root, R.id.playButton);
        this.plus1Button = required(root, R.id.plus1Button);
        this.plus10Button = required(root, R.id.plus10Button);
        this.timeText = required(root, R.id.timeText);
        this.infoText = required(root, R.id.infoText);
        this.exportButton = required(root, R.id.exportButton);
    }

    private static <T extends View> T required(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    public static ActVideoOverlayBinding inflate(LayoutInflater inflater) {
        return new ActVideoOverlayBinding((LinearLayout) inflater.inflate(R.layout.act_video_overlay, null, false));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
