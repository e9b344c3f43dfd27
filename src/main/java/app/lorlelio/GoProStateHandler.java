/*
 * Callback for the GoPro settings screen; the kind fixed at construction decides the reaction.
 * Kind 0 stores a chosen camera's address and names in app settings, finishes the screen update
 * and queues a camera command. Kind 1 shows the license card unless the pro state reads true. All
 * other kinds refresh the screen's summary.
 */
package app.lorlelio;

import android.view.View;

import app.ble.DiscoveredDevice;
import app.camera.CommandQueue;
import app.util.AppSettings;

import com.pelderex.vespasnoop.ui.prefs.ActPrefsGoPro;

public final class GoProStateHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final int kind;
    public final ActPrefsGoPro prefs;

    public GoProStateHandler(
            final ActPrefsGoPro prefs,
            final int kind) {
        super(1);
        this.kind = kind;
        this.prefs = prefs;
    }

    @Override public final Object invoke(Object o) {

        switch (kind) {
            case 0: {
                // selected gopro device has returned
                final DiscoveredDevice device =
                        ((DiscoveredDevice) o);

                // The address, raw name and display name are stored as they come from the device.
                AppSettings.goProMac = device.address;
                AppSettings.goProNameRaw = device.deviceName;
                AppSettings.goProName = device.displayName();

                prefs.finishUpdate();

                // The command is queued only after the new camera's details are saved.
                CommandQueue.enqueue(10, 0, true, null, 26);
                break;
            }

            case 1: {
                // license status
                final Boolean licensed = (Boolean) AppSettings.proState.getValue();
                prefs.binding.cardLicense
                        .setVisibility((licensed != null ? licensed.booleanValue() : false)
                                ? View.GONE
                                : View.VISIBLE);
                break;
            }

            // Kinds 2, 3 and the default share the same summary refresh.
            case 2: {
                ActPrefsGoPro.refreshSummary(prefs);
                break;
            }

            case 3: {
                ActPrefsGoPro.refreshSummary(prefs);
                break;
            }

            default: {
                ActPrefsGoPro.refreshSummary(prefs);
                break;
            }
        }

        return kotlin.Unit.INSTANCE;
    }
}
