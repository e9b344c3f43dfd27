/*
 * Holds one row of the command list and reacts to taps on it. The adapter sets selected on each
 * bind, and onClick does nothing until it is set. It then branches on the tapped view's id: one id
 * opens a cancelable confirmation dialog, and the other opens a popup menu listing
 * ActPrefsBikeCmds.commands. Both paths require the row's context to be an ActPrefsBikeCmds. Both
 * hand the activity, the tapped view and this holder to listeners that act on the choice.
 */
package app.lorlelio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import app.ads.DialogActionListener;
import app.ads.DialogClickListener;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.evnotia.RiderEntry;
import com.pelderex.vespasnoop.databinding.ItemRiderBinding;
import app.menus.MenuItemListener;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.pelderex.vespasnoop.ui.prefs.ActPrefsBikeCmds;
import com.pelderex.vespasnoop.widgets.MyMaterialButton;

public final class BikeCmdHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public static final int VIEW_TYPE = 0;
    /**
     * Bound once in the constructor from itemView and reused across every later bind.
     */
    public final ItemRiderBinding binding;
    /**
     * Set by the adapter on every bind; it may be null for a placeholder item.
     */
    public RiderEntry selected;

    public BikeCmdHolder(ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext())
                .inflate(2131558495, viewGroup, false));
        this.binding = ItemRiderBinding.bind(this.itemView);
        View rowView = this.itemView;
        // The same listener serves the row and both buttons, so onClick tells them apart by
        // identity and id.
        rowView.setOnClickListener(this);
        ((MyMaterialButton) binding.actionButton).setOnClickListener(this);
        ((MyMaterialButton) binding.roleButton).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        ActPrefsBikeCmds cmdsActivity;
        if (view == null) {
            return;
        }
        RiderEntry selectedDevice = this.selected;
        if (selectedDevice == null) {
            return;
        }
        View rowView = this.itemView;
        // Taps on the row itself fall through and do nothing; only child views with a matching id
        // act.
        if (view != rowView) {
            int viewId = view.getId();
            if (viewId == 2131362467) {
                View srcView = view;
                Context itemContext = rowView.getContext();
                if (itemContext != null) {
                    // The cast throws ClassCastException if the holder is shown in any other
                    // activity, so this row type is tied to ActPrefsBikeCmds.
                    cmdsActivity = (ActPrefsBikeCmds) itemContext;
                } else {
                    cmdsActivity = null;
                }
                if (cmdsActivity != null) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(cmdsActivity);
                    builder.setCancelable(true);
                    builder.setMessage("Confirm");
                    // Cancel goes to DialogClickListener. OK passes the activity, the tapped view
                    // and this holder, whose selected field carries the entry to act on.
                    builder.setNegativeButton(android.R.string.cancel, new DialogClickListener(2))
                            .setPositiveButton(
                                    android.R.string.ok,
                                    new DialogActionListener(
                                            cmdsActivity,
                                            srcView,
                                            this,
                                            2
                                    )
                            )
                            .show();
                }
            } else if (viewId == 2131362550) {
                View srcView = view;
                Context itemContext = rowView.getContext();
                if (itemContext != null) {
                    cmdsActivity = (ActPrefsBikeCmds) itemContext;
                } else {
                    cmdsActivity = null;
                }
                if (cmdsActivity != null) {
                    PopupMenu popup = new PopupMenu(cmdsActivity, srcView);
                    int idx = 0;
                    for (Object role : ActPrefsBikeCmds.commands) {
                        int i = idx + 1;
                        // idx is negative only after int overflow past Integer.MAX_VALUE items,
                        // and the Kotlin helper then throws.
                        if (idx < 0) {
                            kotlin.collections.CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        RiderEntry roleEntry = (RiderEntry) role;
                        Menu menu = popup.getMenu();
                        // Each menu item's id is its index in commands, so the third command gets
                        // id 2 and the listener can map a clicked item back to that entry.
                        menu.add(0, idx, 0, roleEntry.describeRole());
                        idx = i;
                    }
                    popup.setOnMenuItemClickListener(new MenuItemListener(
                            this,
                            cmdsActivity,
                            srcView,
                            6
                    ));
                    popup.show();
                }
            }
        }
    }
}
