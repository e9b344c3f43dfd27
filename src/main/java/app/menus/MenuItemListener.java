package app.menus;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.evnotia.CommandQueue;
import app.evnotia.EnableButtonLambda;
import app.evnotia.RiderEntry;
import app.lorlelio.BikeCmdHolder;
import app.lorlelio.EnableButtonAction;
import app.lorlelio.PairDeviceHolder;
import callback.CallbackAdapter;

import com.pelderex.vespasnoop.ui.prefs.ActPrefsBikeCmds;

/**
 * The role popups of the rider screen (ActPrefsBikeCmds.commands, one item per role, the item id
 * being the index). Kind 5 comes from a found device (PairDeviceHolder: view, screen, holder),
 * kind 6 from a paired rider (BikeCmdHolder: holder, screen, view). The chosen role goes to the
 * bike the way an unpairing does (DialogActionListener mode 2): command mode 1, then 0xfe05 with
 * the rider's row, role and position (EnableButtonLambda), then mode 0; the button comes back and
 * the lists are asked for again when the bike has answered (EnableButtonAction).
 */
public final class MenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final Object first;
    public final ActPrefsBikeCmds host;
    public final Object third;
    public final int kind;

    public MenuItemListener(Object first, ActPrefsBikeCmds host, Object third, int kind) {
        this.first = first;
        this.host = host;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        View view;
        RiderEntry rider;
        String status;
        if (kind == 5) {
            view = (View) first;
            rider = ((PairDeviceHolder) third).selected;
            status = "Pairing ...";
        } else {
            view = (View) third;
            rider = ((BikeCmdHolder) first).selected;
            status = "Setting role ...";
        }
        int index = item.getItemId();
        if (rider == null || index < 0 || index >= ActPrefsBikeCmds.commands.size()) {
            return false;
        }
        RiderEntry role = (RiderEntry) ActPrefsBikeCmds.commands.get(index);
        host.showProgress(true);
        host.showStatusDialog(status, null);
        view.setEnabled(false);
        EnableButtonAction action = new EnableButtonAction(view, host, 1);
        EnableButtonLambda request = new EnableButtonLambda(rider.row, role.role, role.position, action);
        CommandQueue.sendCommand(65024, new byte[]{(byte) 1}, new CallbackAdapter(request));
        return true;
    }
}
