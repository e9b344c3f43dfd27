package app.lorlelio;

import D1.V0_2;

import app.evnotia.EntryList;
import app.evnotia.RiderEntry;
import app.evnotia.StatusHelper;

import android.view.ViewGroup;

import com.pelderex.vespasnoop.widgets.MyMaterialButton;
import com.pelderex.vespasnoop.widgets.MyTextView;

import java.util.List;

/**
 * Paged list of known devices. The device that matches the first entry of the current selection
 * gets a trailing "  *".
 */
public final class BikeCmdAdapter extends V0_2 {
    public BikeCmdAdapter(M1.o_2 callback) {
        super(callback);
    }

    @Override
    public final M1.g0_2 d(ViewGroup parent) {
        return new BikeCmdHolder(parent);
    }

    @Override
    public final void e(M1.g0_2 holder) {
    }

    @Override
    public final void c(M1.g0_2 rowBinding, int position) {
        BikeCmdHolder holder = (BikeCmdHolder) rowBinding;
        RiderEntry device = (RiderEntry) this.g(position);
        holder.selected = device;
        List entries;
        RiderEntry bikeEntry;
        Integer row;
        EntryList list = (EntryList) StatusHelper.selectedSource.d();
        // If the selection is unset, has no entries, or yields no first entry, row stays null.
        if (list != null && (entries = list.entries) != null && (bikeEntry = (RiderEntry) g6.k_2.h0(entries)) != null) {
            row = bikeEntry.row;
        } else {
            row = null;
        }
        // Marks the row whose device is first in the current selection.
        boolean selectedDeviceRow = s6.w_2.a(row, device != null ? Integer.valueOf(device.row) : null);

        l2.l_2 binding = holder.binding;
        // A null device shows the text "null", because string concatenation renders null that way.
        String deviceName = device != null ? device.name : null;
        ((MyTextView) binding.J_2).setText(deviceName + (selectedDeviceRow ? "  *" : ""));
        String mac = device != null ? device.mac : null;
        ((MyTextView) binding.I).setText(mac);
        ((MyMaterialButton) binding.K).setEnabled(true);
        // The role button is shown only when role is 0 or more. Otherwise 4 (INVISIBLE) hides it
        // but keeps its space, so rows stay aligned.
        int visibility = device != null && device.role >= 0 ? 0 : 4;
        MyMaterialButton roleButton = (MyMaterialButton) binding.L;
        roleButton.setVisibility(visibility);
        String str = device != null ? device.describeRole() : null;
        roleButton.setText(str);
    }
}
