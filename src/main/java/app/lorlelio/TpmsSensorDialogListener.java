/*
 * Handles picking a sensor from a TPMS dialog list for one wheel position. It first cancels and
 * clears any pending job held in a shared reference. When the chosen device's address differs from
 * the config stored for that position, it builds a new config from the device. It stores the
 * config in the current bike's slot for positions 1 to 3, saves all bikes and refreshes the
 * activity's fields and readings. Picking the device already set for that position changes nothing
 * beyond the cancel.
 */
package app.lorlelio;

import android.content.DialogInterface;

import app.ble.DiscoveredDevice;
import app.util.AppSettings;

import com.pelderex.vespasnoop.tools.PrefsTpmsConfig;
import com.pelderex.vespasnoop.ui.prefs.ActPrefsTpms;

import java.util.ArrayList;

public final class TpmsSensorDialogListener implements DialogInterface.OnClickListener {

    /**
     * Shared with the dialog's creator; holds the pending Job or null.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef holder;
    public final ActPrefsTpms prefs;
    public final int index;
    public final ArrayList<DiscoveredDevice> entries;

    public TpmsSensorDialogListener(
            final kotlin.jvm.internal.Ref.ObjectRef holder,
            final ActPrefsTpms prefs,
            final int index,
            final ArrayList<DiscoveredDevice> entries) {
        this.holder = holder;
        this.prefs = prefs;
        this.index = index;
        this.entries = entries;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final kotlinx.coroutines.Job pending = (kotlinx.coroutines.Job) holder.element;
        if (pending != null) { // cancel the pending job
            pending.cancel(null);
        }

        // Cleared after cancelling, so later readers see no pending job.
        holder.element = null;

        final PrefsTpmsConfig existingWheel = ActPrefsTpms.Companion.configForPosition(index);

        // A missing config or a different MAC means the selection is new; the same MAC skips every
        // update.
        if (existingWheel == null
                || !kotlin.jvm.internal.Intrinsics.areEqual(
                        existingWheel.getMac(),
                        entries.get(which).address)) {

            PrefsTpmsConfig element = null;
            final String address = entries.get(which).address;
            // A null or empty address leaves element null, which clears that wheel's slot below.
            if (address != null && address.length() != 0) {
                DiscoveredDevice entry = entries.get(which);
                element = new PrefsTpmsConfig(
                        0,
                        entry.address == null
                                ? ""
                                : entry.address,
                        entry.deviceName,
                        entry.alias,
                        165.474f, 241.317f, 65);
            }

            // now add the discovered config to the bike
            if (element != null) {
                // The config records the wheel position it was assigned to.
                element.setWheel(index);
            }

            // Positions other than 1 to 3 set no slot but still save and refresh.
            switch (index) {
                case 1: {
                    AppSettings.currentBike.setTpms1(element);
                    break;
                }

                case 2: {
                    AppSettings.currentBike.setTpms2(element);
                    break;
                }

                case 3: {
                    AppSettings.currentBike.setTpms3(element);
                    break;
                }
            }

            // save bike settings
            AppSettings.saveBikes();

            // re-populate fields
            prefs.populateFields();
            // Fields are repopulated before the readings, both after the save.
            prefs.updateSensorReadings();
        }
    }
}
