/*
 * Handles picks from the edit dialog's popup menus, with action choosing the path. Action 0 adds
 * an offset from ItemEditDialog.REMINDER_DELAYS to the draft's dueOdometer. Any other action adds
 * the days and months of a RECURRENCE_PERIODS pair to the draft's dueDate. Both paths change the
 * dialog's shared draft, call updateViews and return true to mark the click handled.
 */
package app.reminder.list;

import androidx.appcompat.widget.PopupMenu;
import app.reminder.ServiceReminder;
import app.util.AppSettings;
import app.util.DeviceUtils;
import app.util.DurationFormat;
import kotlin.Lazy;
import kotlin.Pair;

import android.content.SharedPreferences;
import android.view.MenuItem;

import java.util.Calendar;

public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final int action;
    public final ItemEditDialog host;

    public MenuItemClickListener(ItemEditDialog itemEditDialog, int i) {
        this.action = i;
        this.host = itemEditDialog;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.action) {
            case 0:
                Lazy lazyValue = DeviceUtils.primaryLazy;
                ItemEditDialog itemEditDialog = this.host;
                ServiceReminder serviceReminder = itemEditDialog.state.draft;
                if (serviceReminder == null) {
                    serviceReminder = null;
                }
                // The offset is added in display units: the stored value is multiplied by
                // 0.6213711922 when useMiles is set and rounded, then the offset is added and the
                // sum is divided back and rounded again. For example, stored 1000 in miles mode
                // shows 621, and an offset of 100 gives 721, which is stored as round(721 /
                // 0.6213711922) = 1160.
                double d = serviceReminder.dueOdometer;
                if (AppSettings.useMiles) {
                    d *= 0.6213711922d;
                }
                long round = Math.round(d);
                // The menu item id is used directly as an array index, so ids must be valid
                // positions in REMINDER_DELAYS or an ArrayIndexOutOfBoundsException is thrown.
                long newOdometer = ItemEditDialog.REMINDER_DELAYS[menuItem.getItemId()] + round;
                ServiceReminder serviceReminder2 = itemEditDialog.state.draft;
                if (serviceReminder2 == null) {
                    serviceReminder2 = null;
                }
                SharedPreferences sharedPreferences = AppSettings.prefs;
                double d2 = newOdometer;
                if (AppSettings.useMiles) {
                    d2 /= 0.6213711922d;
                }
                serviceReminder2.dueOdometer = Math.round(d2);
                itemEditDialog.updateViews();
                return true;
            default:
                Pair columnInfo = ItemEditDialog.RECURRENCE_PERIODS[menuItem.getItemId()];
                Calendar calendar = DurationFormat.getCalendar();
                ItemEditDialog itemEditDialog2 = this.host;
                ServiceReminder serviceReminder3 = itemEditDialog2.state.draft;
                if (serviceReminder3 == null) {
                    serviceReminder3 = null;
                }
                calendar.setTimeInMillis(serviceReminder3.dueDate);
                // Days (field 5) are added before months (field 2); Calendar.add carries any
                // overflow into the larger fields.
                calendar.add(5, ((Number) columnInfo.getFirst()).intValue());
                calendar.add(2, ((Number) columnInfo.getSecond()).intValue());
                ServiceReminder serviceReminder4 = itemEditDialog2.state.draft;
                (serviceReminder4 != null ? serviceReminder4 : null).dueDate = calendar.getTimeInMillis();
                itemEditDialog2.updateViews();
                return true;
        }
    }
}
