/*
 * Keeps NetworkState in step with network events. When a network becomes available it is stored
 * and wifiConnected turns true. When the network is lost or unavailable, NetworkState.reset clears
 * the shared Wi-Fi state.
 */
package app.camera;

import android.net.ConnectivityManager;
import android.net.Network;

import androidx.lifecycle.MutableLiveData;

/** NetworkCallback that maintains the wifi-connected flag and clears cached metadata on loss. */
public final class NetworkWatcher extends ConnectivityManager.NetworkCallback {

    @Override
    public final void onAvailable(final Network network) {
        // Clearing paused here means a later reset will take effect.
        NetworkState.paused = false;
        NetworkState.activeNetwork = network;

        final MutableLiveData live = NetworkState.wifiConnected;
        if (kotlin.jvm.internal.Intrinsics.areEqual(live.getValue(), Boolean.FALSE)) {
            // The value is posted only on a change from false, which avoids repeat notifications.
            live.postValue(Boolean.TRUE);
        }
    }

    @Override
    public final void onBlockedStatusChanged(final Network network, final boolean blocked) {
    }

    @Override
    public final void onLost(final Network network) {
        // paused must be cleared first, because reset returns at once while it is set.
        NetworkState.paused = false;
        NetworkState.reset();
    }

    @Override
    public final void onUnavailable() {
        NetworkState.paused = false;
        NetworkState.reset();
    }
}
