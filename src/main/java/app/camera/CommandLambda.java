/*
 * Implements the two-argument callback stored on a Command: invoke receives a Boolean success flag
 * and a byte array, and the action chosen at construction decides what follows. Actions 0 to 2
 * launch NoopJob, ResetJob or TimeSyncJob on BleController's scope. Actions 3 to 5 work on
 * NetworkState: action 5 queues a command whose callback is action 4, action 4 queues one whose
 * callback is action 3, and action 3 requests a Wi-Fi network. In all three, a false flag resets
 * NetworkState.
 */
package app.camera;

import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.net.NetworkSpecifier;
import android.net.wifi.WifiNetworkSpecifier;

import app.util.Permissions;

/**
 * Command result callbacks, selected by action.
 */
public final class CommandLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    /**
     * Action 0 launches NoopJob; TIME_SYNC (action 1) launches ResetJob, and WIFI_CONNECT (action
     * 2) launches TimeSyncJob with the response bytes.
     */
    public static final CommandLambda RESET_ON_ENABLE = new CommandLambda(2, 0);
    public static final CommandLambda TIME_SYNC = new CommandLambda(2, 1);
    public static final CommandLambda WIFI_CONNECT = new CommandLambda(2, 2);
    public static final CommandLambda WIFI_REQUEST = new CommandLambda(2, 3);
    public static final CommandLambda WIFI_ENABLE = new CommandLambda(2, 4);
    public static final CommandLambda WIFI_DISABLE = new CommandLambda(2, 5);
    /**
     * Action 6 matches no case, so it returns Unit with no effect.
     */
    public static final CommandLambda WIFI_IDLE = new CommandLambda(2, 6);

    public final int action;

    /**
     * Arity 2 declares the two invoke arguments to the Kotlin Lambda base.
     */
    public CommandLambda(int arity, int action) {
        super(arity);
        this.action = action;
    }

    @Override
    public final Object invoke(Object param1, Object param2) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // param1 must be a non-null Boolean, or the unboxing throws; param2 must be a byte array
        // or null.
        boolean active = ((Boolean) param1).booleanValue();
        byte[] bytes = (byte[]) param2;
        switch (this.action) {
            case 0:
                kotlinx.coroutines.BuildersKt.launch(BleController.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new NoopJob(active, null));
                return unit;
            case 1:
                kotlinx.coroutines.BuildersKt.launch(BleController.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ResetJob(active, null));
                return unit;
            case 2:
                kotlinx.coroutines.BuildersKt.launch(BleController.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new TimeSyncJob(active, bytes, null));
                return unit;
            case 3:
                // requesting is cleared first so the check below can pass; it is set again only
                // once a request is built.
                NetworkState.requesting = false;

                // Guard against empty/null network credentials
                if (active) {
                    String password = NetworkState.password;
                    // The password, the SSID and then the password again must all be non-empty. An
                    // empty SSID returns without a reset, while a false flag or an empty password
                    // falls through to NetworkState.reset.
                    if (password != null && password.length() != 0) {
                        String ssid = NetworkState.ssid;
                        if (ssid != null && ssid.length() != 0) {
                            String passwordCheck = NetworkState.password;
                            if (passwordCheck != null && passwordCheck.length() != 0 && !NetworkState.requesting) {
                                NetworkState.requesting = true;
                                WifiNetworkSpecifier wifiNetworkSpecifier = new WifiNetworkSpecifier.Builder()
                                               .setSsid(NetworkState.ssid)
                                               .setWpa2Passphrase(NetworkState.password)
                                               .build();
                                // Transport type 1 is NetworkCapabilities.TRANSPORT_WIFI.
                                NetworkRequest networkRequest = (new NetworkRequest.Builder())
                                               .addTransportType(1)
                                               .setNetworkSpecifier((NetworkSpecifier) wifiNetworkSpecifier)
                                               .build();
                                // registered stops a second requestNetwork with the same callback;
                                // it is set even when no ConnectivityManager is available.
                                if (!NetworkState.registered) {
                                    ConnectivityManager cm = (ConnectivityManager) Permissions.connectivityService.getValue();
                                    if (cm != null) {
                                        cm.requestNetwork(networkRequest, NetworkState.callback);
                                    }
                                    NetworkState.registered = true;
                                }
                                return unit;
                            }
                        }
                        return unit;
                    }
                }
                NetworkState.reset();
                return unit;
            case 4:
                NetworkState.requesting = false;

                if (active) {
                    String ssid = NetworkState.ssid;
                    if (ssid != null && ssid.length() != 0) {
                        if (NetworkState.requesting) {
                            return unit;
                        }
                        NetworkState.requesting = true;
                        // Queues kind 20 with WIFI_REQUEST as its callback, so action 3 runs when
                        // that command completes.
                        CommandQueue.enqueue(20, 1, false, CommandLambda.WIFI_REQUEST, 12);
                        return unit;
                    }
                }
                NetworkState.reset();
                return unit;
            case 5:
                NetworkState.requesting = false;
                if (!active) {
                    NetworkState.reset();
                } else {
                    NetworkState.requesting = true;
                    // Queues kind 19 with WIFI_ENABLE (action 4) as its callback, and that
                    // callback in turn queues kind 20.
                    CommandQueue.enqueue(19, 1, false, CommandLambda.WIFI_ENABLE, 12);
                }
                return unit;
            default:
                return unit;
        }
    }
}
