/*
 * Binds paged RiderEntry items into rows that show the name, the MAC address and a role button,
 * with a BikeCmdHolder created for each row. Each bind stores the item in the holder, so the
 * holder's click handling acts on whatever the row currently shows. The bind also reads the first
 * entry of StatusHelper.entryListA to decide whether to append a marker to the name.
 */
package app.lorlelio;

import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.pelderex.vespasnoop.databinding.ItemRiderBinding;

import app.evnotia.EntryList;
import app.evnotia.RiderEntry;
import app.evnotia.StatusHelper;

import android.view.ViewGroup;

import com.pelderex.vespasnoop.widgets.MyMaterialButton;
import com.pelderex.vespasnoop.widgets.MyTextView;

import java.util.List;

public final class BikeCmdAdapter extends PagingDataAdapter {
    public BikeCmdAdapter(DiffUtil.ItemCallback callback) {
        super(callback);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BikeCmdHolder(parent);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder rowBinding, int position) {
        BikeCmdHolder holder = (BikeCmdHolder) rowBinding;
        // getItem returns null for placeholder positions, which is why every field read below is
        // null-guarded.
        RiderEntry device = (RiderEntry) this.getItem(position);
        holder.selected = device;
        List entries;
        RiderEntry bikeEntry;
        Integer row;
        EntryList list = (EntryList) StatusHelper.entryListA.getValue();
        // row stays null when the list is unset, has no entries list, or is empty; firstOrNull
        // avoids an exception on an empty list.
        if (list != null && (entries = list.entries) != null && (bikeEntry = (RiderEntry) kotlin.collections.CollectionsKt.firstOrNull(entries)) != null) {
            row = bikeEntry.row;
        } else {
            row = null;
        }
        // Marks the row whose device is first in the current selection.
        boolean selectedDeviceRow = kotlin.jvm.internal.Intrinsics.areEqual(row, device != null ? Integer.valueOf(device.row) : null);

        ItemRiderBinding binding = holder.binding;
        // Example: if the first entry has row 3 and this device has row 3, the name is followed by
        // two spaces and an asterisk. areEqual also treats two nulls as equal.
        String deviceName = device != null ? device.name : null;
        ((MyTextView) binding.nameText).setText(deviceName + (selectedDeviceRow ? "  *" : ""));
        String mac = device != null ? device.mac : null;
        ((MyTextView) binding.macText).setText(mac);
        ((MyMaterialButton) binding.actionButton).setEnabled(true);
        // 0 is View.VISIBLE and 4 is View.INVISIBLE. A negative role or a null item therefore
        // hides the button but keeps its space in the row.
        int visibility = device != null && device.role >= 0 ? 0 : 4;
        MyMaterialButton roleButton = (MyMaterialButton) binding.roleButton;
        roleButton.setVisibility(visibility);
        String str = device != null ? device.describeRole() : null;
        roleButton.setText(str);
    }
}
