/*
 * Callback run with a result from the Bluetooth settings screen; the kind fixed at construction
 * picks what happens. Kind 0 takes a chosen device, stops scanning and selects the bike with that
 * address. It updates that bike's names, rssi and model, saves all bikes and clears cached live
 * state before refreshing the screen. Kind 1 stores the device's address and names in app
 * settings, updates the screen and starts the probe loop. Every other kind only refreshes the
 * views, and every path returns Unit.
 */
package app.lorlelio;

import app.ble.DeviceProber;
import app.ble.DeviceRegistry;
import app.ble.DiscoveredDevice;
import app.evnotia.StatusHelper;
import app.util.AppSettings;

import bike.model.ecu.BikeCatalog;

import com.pelderex.vespasnoop.tools.RecMyBike;
import com.pelderex.vespasnoop.ui.ActGauges;
import com.pelderex.vespasnoop.ui.prefs.ActPrefsBluetooth;

public final class BluetoothResultHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final int kind;
    public final ActPrefsBluetooth prefs;

    public BluetoothResultHandler(
            final int kind,
            final ActPrefsBluetooth prefs) {
        super(1);
        this.kind = kind;
        this.prefs = prefs;
    }

    /**
     * The argument is cast to DiscoveredDevice for kinds 0 and 1 and ignored for all others.
     */
    @Override public final Object invoke(final Object tpmsPresetIndex) {

        switch(kind) {
            case 0: {
                // Selected BT device has returned: update model/settings/ui
                final DiscoveredDevice device = (DiscoveredDevice) tpmsPresetIndex;

                prefs.stopScanning();
                // The bike is selected by the device address before currentBike is read, so the
                // setters below write to that bike's record.
                AppSettings.selectBike(device.address, false);
                RecMyBike bikeModel = AppSettings.currentBike;
                bikeModel.setBtNameRaw(device.deviceName);
                bikeModel.setBtName(device.alias);
                bikeModel.setPmp(device.rssi);

                // enhanced bike info
                bikeModel.setModel(BikeCatalog.findBike(bikeModel).vehicleKey);

                // save bike changes
                AppSettings.saveBikes();

                DeviceRegistry.activeBike = null; // forget the current bike instance

                // Live data and the gauge value cache are cleared after switching bikes, so values
                // read for the previous bike do not linger on screen.
                StatusHelper.resetLiveData();
                ActGauges.valueCache.clear();
                prefs.refreshViews();
                prefs.requestUpdate();
                prefs.updateHints();
                // Kind 0 returns here; the other kinds reach the shared return at the end.
                return kotlin.Unit.INSTANCE;
            }

            case 1: {
                final DiscoveredDevice device = (DiscoveredDevice)tpmsPresetIndex;
                // The address, raw name and display name are kept in shareText, tempPath and
                // uploadUrl as they stand.
                AppSettings.shareText = device.address;
                AppSettings.tempPath = device.deviceName;
                AppSettings.uploadUrl = device.displayName();
                prefs.refreshNudgeState();
                prefs.finishUpdate();
                // The probe loop starts only after the screen state has been refreshed and the
                // update finished.
                DeviceProber.startProbeLoop();
                break;
            }

            // Kinds 2 to 10 and the default all do the same view refresh.
            case 2: {
                prefs.refreshViews();
                break;
            }

            case 3: {
                prefs.refreshViews();
                break;
            }

            case 4: {
                prefs.refreshViews();
                break;
            }

            case 5: {
                prefs.refreshViews();
                break;
            }

            case 6: {
                prefs.refreshViews();
                break;
            }

            case 7: {
                prefs.refreshViews();
                break;
            }

            case 8: {
                prefs.refreshViews();
                break;
            }

            case 9: {
                prefs.refreshViews();
                break;
            }

            case 10: {
                prefs.refreshViews();
                break;
            }

            default: {
                prefs.refreshViews();
                break;
            }
        }

        return kotlin.Unit.INSTANCE;
    }
}
