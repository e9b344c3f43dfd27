/*
 * Represents one row of the pairing list. The constructor inflates the row layout, labels the
 * action button "Pair", hides the role button and routes clicks to onClick. Only a view with id
 * R.id.bluetooth_pair_button acts on a tap. It opens a popup menu of ActPrefsBikeCmds.commands,
 * and the chosen item goes to MenuItemListener along with the tapped view, the activity and this
 * holder.
 */
package app.lorlelio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.evnotia.RiderEntry;
import com.pelderex.vespasnoop.databinding.ItemRiderBinding;
import app.menus.MenuItemListener;

import com.pelderex.vespasnoop.R;
import com.pelderex.vespasnoop.ui.prefs.ActPrefsBikeCmds;
import com.pelderex.vespasnoop.widgets.MyMaterialButton;

public final class PairDeviceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ItemRiderBinding binding;
    /**
     * Filled in by PairDeviceAdapter on each bind.
     */
    public RiderEntry selected;

    public PairDeviceHolder(ViewGroup viewGroup) {
        super(
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(2131558495, viewGroup, false)
        );
        this.binding = ItemRiderBinding.bind(this.itemView);
        View rowView = this.itemView;
        rowView.setOnClickListener(this);
        MyMaterialButton button = (MyMaterialButton) binding.actionButton;
        button.setText("Pair");
        button.setOnClickListener(this);
        MyMaterialButton deleteButton = (MyMaterialButton) binding.roleButton;
        // 8 is View.GONE, so the role button takes no space in this row type.
        deleteButton.setVisibility(8);
    }

    @Override
    public final void onClick(View view) {
        ActPrefsBikeCmds cmdsActivity;
        if (view == null) {
            return;
        }
        int viewId = view.getId();
        // The row and any other view with a different id fall through without effect.
        if (viewId == R.id.bluetooth_pair_button) {
            View srcView = view;
            Context itemContext = this.itemView.getContext();
            if (itemContext != null) {
                // Throws ClassCastException unless the row is shown inside ActPrefsBikeCmds.
                cmdsActivity = (ActPrefsBikeCmds) itemContext;
            } else {
                cmdsActivity = null;
            }
            if (cmdsActivity != null) {
                PopupMenu popup = new PopupMenu(cmdsActivity, srcView);
                int idx = 0;
                for (Object role : ActPrefsBikeCmds.commands) {
                    int i = idx + 1;
                    if (idx < 0) {
                        kotlin.collections.CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    RiderEntry roleEntry = (RiderEntry) role;
                    // Item ids are indexes into commands, so item 0 is the first command. The
                    // overflow check above only trips past Integer.MAX_VALUE entries.
                    popup.getMenu().add(0, idx, 0, roleEntry.describeRole());
                    idx = i;
                }
                popup.setOnMenuItemClickListener(new MenuItemListener(
                        srcView,
                        cmdsActivity,
                        this,
                        5
                ));
                popup.show();
            }
        }
    }
}
