/*
 * Handles a choice from a Bluetooth settings popup menu. The tapped item's id indexes the supplied
 * array of values. The kind chosen at construction decides whether that value becomes the primary
 * value, the secondary value or the current bike's music buttons. Each branch then refreshes the
 * activity's display labels.
 */
package app.lorlelio;

import android.view.MenuItem;

import app.dalritec.DalriTec;
import app.util.AppSettings;

import com.pelderex.vespasnoop.ui.prefs.ActPrefsBluetooth;

import androidx.appcompat.widget.PopupMenu;

public final class BluetoothMenuListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * 0 selects the primary slot, 1 the secondary slot, and any other value the music buttons.
     */
    public final int kind;
    public final Integer items[];
    public final ActPrefsBluetooth prefs;

    public BluetoothMenuListener(
            final Integer stringResList[],
            final ActPrefsBluetooth prefs,
            final int kind) {
        this.kind = kind;
        this.items = stringResList;
        this.prefs = prefs;
    }

    @Override public final boolean onMenuItemClick(final MenuItem item) {
        switch (kind) {
            case 0: {
                // The item id is used directly as an array index, so menu ids must run from 0 to
                // items.length-1 in array order, or this throws.
                DalriTec.primaryValue = items[item.getItemId()];
                prefs.updateDisplayLabels();
                break;
            }

            case 1: {
                DalriTec.secondaryValue = items[item.getItemId()];
                prefs.updateDisplayLabels();
                break;
            }

            default: {
                AppSettings.currentBike.setMusicButtons(items[item.getItemId()]);
                prefs.updateDisplayLabels();
                break;
            }
        }
        // Returning true marks the click as consumed.
        return true;
    }
}
