/*
 * Passes audio routing changes on to the owner's J field, treated as a RoutingTracker, but only
 * while the owner's K field is set.
 */
package app.adapter;

import android.media.AudioDeviceInfo;
import android.media.AudioRouting;

import com.google.android.gms.internal.ads.ar;

public final class AudioRoutingListener implements AudioRouting.OnRoutingChangedListener {
    public final ar owner;

    public AudioRoutingListener(ar owner) {
        this.owner = owner;
    }

    @Override
    public final void onRoutingChanged(final AudioRouting audioRouting) {
        if (owner.K != null) {
            final AudioDeviceInfo routedDevice = audioRouting.getRoutedDevice();
            // getRoutedDevice can report no device, and such a change is dropped without notifying
            // the tracker.
            if (routedDevice != null) {
                ((RoutingTracker) owner.J).onRoutedDeviceChanged(routedDevice);
            }
        }
    }
}
