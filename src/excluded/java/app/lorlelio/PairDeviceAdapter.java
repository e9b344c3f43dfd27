package app.lorlelio;

import D1.V0_2;

import app.evnotia.RiderEntry;

import android.view.ViewGroup;

import com.pelderex.vespasnoop.widgets.MyMaterialButton;
import com.pelderex.vespasnoop.widgets.MyTextView;

/**
 * Paged list of riders offered for pairing. Each row is a PairDeviceHolder.
 */
public final class PairDeviceAdapter extends V0_2 {
    public PairDeviceAdapter(M1.o_2 callback) {
        super(callback);
    }

    @Override
    public final M1.g0_2 d(ViewGroup parent) {
        return new PairDeviceHolder(parent);
    }

    @Override
    public final void e(M1.g0_2 holder) {
    }

    @Override
    public final void c(M1.g0_2 rowBinding, int position) {
        PairDeviceHolder holder = (PairDeviceHolder) rowBinding;
        RiderEntry rider = (RiderEntry) this.g(position);
        holder.selected = rider;
        l2.l_2 binding = holder.binding;
        ((MyMaterialButton) binding.K).setEnabled(true);
        // A null item is tolerated: name and MAC are set to null, and the button stays enabled.
        String name = rider != null ? rider.name : null;
        ((MyTextView) binding.J_2).setText(name);
        String mac = rider != null ? rider.mac : null;
        ((MyTextView) binding.I).setText(mac);
    }
}
