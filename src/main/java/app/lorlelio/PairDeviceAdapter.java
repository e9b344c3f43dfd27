/*
 * Binds paged RiderEntry items into PairDeviceHolder rows, filling in the name and MAC text and
 * enabling the action button on each bind. A null item from a placeholder leaves both text fields
 * empty.
 */
package app.lorlelio;

import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.pelderex.vespasnoop.databinding.ItemRiderBinding;

import app.evnotia.RiderEntry;

import android.view.ViewGroup;

import com.pelderex.vespasnoop.widgets.MyMaterialButton;
import com.pelderex.vespasnoop.widgets.MyTextView;

public final class PairDeviceAdapter extends PagingDataAdapter {
    public PairDeviceAdapter(DiffUtil.ItemCallback callback) {
        super(callback);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PairDeviceHolder(parent);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder rowBinding, int position) {
        PairDeviceHolder holder = (PairDeviceHolder) rowBinding;
        RiderEntry rider = (RiderEntry) this.getItem(position);
        // Stored on the holder, which passes itself to the menu listener when its pair button is
        // tapped.
        holder.selected = rider;
        ItemRiderBinding binding = holder.binding;
        ((MyMaterialButton) binding.actionButton).setEnabled(true);
        String name = rider != null ? rider.name : null;
        ((MyTextView) binding.nameText).setText(name);
        String mac = rider != null ? rider.mac : null;
        ((MyTextView) binding.macText).setText(mac);
    }
}
