/*
 * Turns a choice from a GoPro settings popup menu into camera requests sent through the activity,
 * with the item id as the setting value. The kind picked at construction selects the request code.
 * Kind 0 first sends code 17 with a mode looked up in the interval table, then code 14 with the
 * id. Kind 1 sends 13, and other kinds send 18.
 */
package app.lorlelio;

import android.view.MenuItem;

import app.camera.CommandQueue;

import com.pelderex.vespasnoop.ui.prefs.ActPrefsGoPro;

import androidx.appcompat.widget.PopupMenu;

public final class GoProMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final int kind;
    public final ActPrefsGoPro prefs;

    public GoProMenuListener(
            final ActPrefsGoPro prefs,
            final int kind) {
        this.kind = kind;
        this.prefs = prefs;
    }

    @Override public final boolean onMenuItemClick(final MenuItem item) {
        switch (kind) {
            case 0: {
                // The item id indexes CommandQueue.intervalTable and the third value of that
                // triple becomes the mode, so ids must be valid table indices.
                final int mode =
                        ((Number) CommandQueue.intervalTable[item.getItemId()].getThird()).intValue();

                prefs.sendRequest(
                        17,
                        mode,
                        true);

                // Issued after the mode request, so the two go out in that order.
                prefs.sendRequest(
                        14,
                        item.getItemId(),
                        true);
                break;
            }

            case 1: {
                prefs.sendRequest(
                        13,
                        item.getItemId(),
                        true);
                break;
            }

            default: {
                prefs.sendRequest(
                        18,
                        item.getItemId(),
                        true);
                break;
            }
        }
        return true;
    }
}
