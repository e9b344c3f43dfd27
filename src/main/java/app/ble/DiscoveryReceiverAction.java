/*
 * Handles one Bluetooth broadcast intent inside a coroutine, branching on its action. Discovery
 * start and finish toggle DeviceRegistry.discovering and schedule a service tick; start may also
 * launch StartDiscoveryAction, and finish launches PendingActionsFlush. A found device is checked
 * against the current bike, then stored or refreshed in DeviceRegistry.seenDevices, and stale
 * entries are pruned. An adapter state change, while the registry is active, reposts a runnable
 * one second later; ACL connect, ACL disconnect and any other action do nothing.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;



import com.pelderex.vespasnoop.comms.BackgroundService;
import com.pelderex.vespasnoop.comms.bt.BTBroadcastReceiver;
import com.pelderex.vespasnoop.tools.RecMyBike;

import app.util.AppSettings;
import app.util.AppState;
import app.util.BluetoothUtils;
import app.util.DeviceUtils;

import androidx.core.os.BundleCompat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import app.graphics.AppUtils;

import app.evnotia.StatusHelper;



import kotlin.ResultKt;

public final class DiscoveryReceiverAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * The broadcast being handled; every instance made by create keeps the same intent.
     */
    public final Intent intent;

    public DiscoveryReceiverAction(Intent intent, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.intent = intent;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new DiscoveryReceiverAction(intent, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DiscoveryReceiverAction) this.create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        if (kotlin.jvm.internal.Intrinsics.areEqual(intent.getAction(), "android.bluetooth.adapter.action.DISCOVERY_STARTED")) {
            // The flag check makes repeated start broadcasts schedule only one tick until a finish
            // broadcast clears the flag.
            if (!DeviceRegistry.discovering) {
                DeviceRegistry.discovering = true;
                BackgroundService service = BackgroundService.instance;
                AppUtils.scheduleServiceTick();
            }

            // Starts this app's own discovery only when none is marked as started, StatusHelper
            // reports zero active items and DeviceProber counts no attempts; otherwise the
            // broadcast only records that discovery is running.
            if (!DeviceRegistry.discoveryStarted && StatusHelper.activeCount() == 0 && DeviceProber.attempts.get() == 0) {
                kotlinx.coroutines.BuildersKt.launch(DeviceRegistry.coroutineScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new StartDiscoveryAction(2, null));
            }
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(intent.getAction(), "android.bluetooth.device.action.FOUND")) {
            BluetoothDevice device = null;
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // BundleCompat reads the typed parcelable on older and newer Android versions
                // alike; a missing extras bundle or device leaves device null, and the broadcast
                // is then ignored.
                device = (BluetoothDevice) BundleCompat.getParcelable(extras, "android.bluetooth.device.extra.DEVICE", BluetoothDevice.class);
            }

            if (device != null) {
                String rawAddress = device.getAddress();
                // A device with no address cannot be keyed, so it is dropped before bike matching
                // or bookkeeping.
                if (rawAddress == null || rawAddress.length() == 0) {
                    return kotlin.Unit.INSTANCE;
                }

                // Locale.ROOT makes upper-casing independent of the user's locale, so one address
                // always gives the same seenDevices key.
                String address = rawAddress.toUpperCase(Locale.ROOT);
                String name = device.getName();
                kotlin.Lazy primary = DeviceUtils.primaryLazy;
                String alias = DeviceUtils.normalizeDeviceId(BluetoothUtils.getDeviceLabel(device), address);
                RecMyBike bike = AppSettings.currentBike;
                int deviceType = DeviceUtils.classifyDevice(name, true);
                boolean matchesBike = false;
                // The first rule that holds wins. When getPmp() is not 3 the address must equal
                // the bike's MAC; when it is 3 the device name must equal getBtNameRaw(). Failing
                // those, the address may equal AppSettings.lastScanName or AppSettings.shareText.
                if (bike.getPmp() != 3 && kotlin.jvm.internal.Intrinsics.areEqual(address, bike.getMac())) {
                    matchesBike = true;
                } else if (bike.getPmp() == 3 && kotlin.jvm.internal.Intrinsics.areEqual(name, bike.getBtNameRaw())) {
                    matchesBike = true;
                } else if (kotlin.jvm.internal.Intrinsics.areEqual(address, AppSettings.lastScanName)) {
                    matchesBike = true;
                } else if (kotlin.jvm.internal.Intrinsics.areEqual(address, AppSettings.shareText)) {
                    matchesBike = true;
                }

                // A match holds BTBroadcastReceiver for 30000 ms (30 s), starts the background
                // service and starts the DeviceProber probe loop before the device is recorded
                // below.
                if (matchesBike) {
                    Boolean[] states = BTBroadcastReceiver.connected;
                    BTBroadcastReceiver.holdFor(30000L);
                    BackgroundService service = BackgroundService.instance;
                    AppUtils.startServiceAndRun(null);
                    DeviceProber.startProbeLoop();
                }

                HashMap seenDevices = DeviceRegistry.seenDevices;
                // The insert, the refresh and the pruning all run under the shared map's lock.
                synchronized (seenDevices) {
                    if (!seenDevices.containsKey(address)) {
                        // A new entry gets the current elapsedRealtime as lastSeenMillis and
                        // deviceType in the rssi slot, and mask 80 forces connected to false. An
                        // existing entry only has its timestamp refreshed and keeps the name and
                        // alias it was first stored with.
                        seenDevices.put(address, new DiscoveredDevice(address, name, alias, SystemClock.elapsedRealtime(), false, deviceType, 80));
                    } else {
                        ((DiscoveredDevice) seenDevices.get(address)).lastSeenMillis = SystemClock.elapsedRealtime();
                    }

                    // forget devices not seen for 15 minutes
                    Iterator entries = seenDevices.entrySet().iterator();
                    while (entries.hasNext()) {
                        Map.Entry entry = (Map.Entry) entries.next();
                        // Age is measured with elapsedRealtime, which counts from boot including
                        // deep sleep, so changing the wall clock does not change pruning; removing
                        // through the iterator avoids ConcurrentModificationException.
                        if (SystemClock.elapsedRealtime() - ((DiscoveredDevice) entry.getValue()).lastSeenMillis > 900000L) {
                            entries.remove();
                        }
                    }
                }
            }
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(intent.getAction(), "android.bluetooth.adapter.action.DISCOVERY_FINISHED")) {
            if (DeviceRegistry.discovering) {
                DeviceRegistry.discovering = false;
                BackgroundService service = BackgroundService.instance;
                AppUtils.scheduleServiceTick();
            }

            // Runs the queued actions once discovery ends, on the registry's coroutine scope.
            kotlinx.coroutines.BuildersKt.launch(DeviceRegistry.coroutineScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PendingActionsFlush(2, null));
        } else if (!kotlin.jvm.internal.Intrinsics.areEqual(intent.getAction(), "android.bluetooth.device.action.ACL_CONNECTED") && !kotlin.jvm.internal.Intrinsics.areEqual(intent.getAction(), "android.bluetooth.device.action.ACL_DISCONNECTED")) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(intent.getAction(), "android.bluetooth.adapter.action.STATE_CHANGED") && DeviceRegistry.active) {
                Handler handler = AppState.mainHandler;
                Runnable stateRunnable = DeviceRegistry.stateRunnable;
                // Removing before posting debounces the runnable: several state broadcasts within
                // one second run stateRunnable only once, one second after the last of them.
                handler.removeCallbacks(stateRunnable);
                AppState.mainHandler.postDelayed(stateRunnable, 1000L);
            }
        }

        return kotlin.Unit.INSTANCE;
    }
}
