/*
 * DiffUtil item callback shared by several list types, with mode choosing the item class. Mode 0
 * is RiderEntry, 1 is NotiFilter, 2 is ServiceReminder, 3 is ServiceLogEntry, and any other value
 * is RecTrip. Identity is decided by a key for each type, while content equality always uses
 * equals.
 */
package app.lorlelio;

import app.evnotia.RiderEntry;
import app.reminder.ServiceLogEntry;
import app.reminder.ServiceReminder;

import com.pelderex.vespasnoop.repos.entities.RecTrip;
import com.pelderex.vespasnoop.tools.NotiFilter;

public final class TripDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback {
    public final int mode;

    public TripDiffCallback(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        // Every mode compares the items' contents with equals.
        switch (this.mode) {
            case 2:
            case 3:
            case 4:
            default: {
                return oldItem.equals(newItem);
            }
            case 1: {
                return oldItem.equals(newItem);
            }
            case 0: {
                return oldItem.equals(newItem);
            }
        }
    }

    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        // The mode must match the adapter's item type; otherwise these casts throw
        // ClassCastException.
        switch (this.mode) {
            case 0: {
                // Intrinsics.areEqual compares the MAC strings null-safely, so two null MACs count
                // as the same item.
                return kotlin.jvm.internal.Intrinsics.areEqual(((RiderEntry) oldItem).mac, ((RiderEntry) newItem).mac);
            }
            case 1: {
                return ((NotiFilter) oldItem).id == ((NotiFilter) newItem).id;
            }
            case 2:
                return ((ServiceReminder) oldItem).id == ((ServiceReminder) newItem).id;
            case 3:
                return ((ServiceLogEntry) oldItem).id == ((ServiceLogEntry) newItem).id;
            default: {
                // Covers mode 4 and any unlisted value.
                return ((RecTrip) oldItem).tripId == ((RecTrip) newItem).tripId;
            }
        }
    }
}
