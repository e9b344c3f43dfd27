package app.camera;

import android.net.ConnectivityManager;
import android.net.Network;

import androidx.lifecycle.I_2;

/** NetworkCallback that maintains the wifi-connected flag and clears cached metadata on loss. */
public final class NetworkWatcher extends ConnectivityManager.NetworkCallback {

    @Override
    public final void onAvailable(final Network network) {
        NetworkState.paused = false;
        NetworkState.activeNetwork = network;

        final I_2 live = NetworkState.wifiConnected;
        if (s6.w_2.a(live.d(), Boolean.FALSE)) {
            live.g(Boolean.TRUE);
        }
    }

    @Override
    public final void onBlockedStatusChanged(final Network network, final boolean blocked) {
    }

    @Override
    public final void onLost(final Network network) {
        NetworkState.paused = false;
        NetworkState.reset();
    }

    @Override
    public final void onUnavailable() {
        NetworkState.paused = false;
        NetworkState.reset();
    }
}
