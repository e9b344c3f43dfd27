/*
 * Binds paged ServiceReminder items to ReminderViewHolder rows. Each bind stores the item and the
 * current listener on the holder, and onViewRecycled clears the listener again. The date and
 * odometer texts get a signed distance to due in parentheses, the title falls back to "untitled",
 * and the enabled flag toggles between the due badge and the disabled label.
 */
package app.reminder.list;

import app.lorlelio.TripDiffCallback;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.functions.Function1;
import app.reminder.ServiceReminder;
import kotlin.text.StringsKt;
import app.util.AppSettings;
import app.util.DeviceUtils;
import app.util.DurationFormat;
import kotlin.Lazy;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelderex.vespasnoop.widgets.MyTextView;

import java.text.DateFormat;
import java.util.Date;

/**
 * A [PagingDataAdapter] that displays a list of reminders.
 */
public final class ReminderAdapter extends PagingDataAdapter {
    /**
     * Shared item callback that callers can pass to the constructor; this class does not read it
     * itself.
     */
    public static final TripDiffCallback DIFF_CALLBACK = new TripDiffCallback(2);
    /**
     * Read at bind time, so a new listener reaches only the rows bound after it is set.
     */
    public Function1 listener;

    public ReminderAdapter(DiffUtil.ItemCallback REMINDER_DIFF) {
        super(REMINDER_DIFF);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int i) {
        ReminderViewHolder reminderViewHolder = (ReminderViewHolder) itemHolder;
        ServiceReminder item = (ServiceReminder) getItem(i);
        Function1 multiCaseLambda = this.listener;
        reminderViewHolder.reminder = item;
        reminderViewHolder.listener = multiCaseLambda;
        String str = "";
        // getItem returns null for a paging placeholder; a null item or a dueDate of 0 gives an
        // empty date text.
        if (item == null || item.dueDate == 0) {
            str = "";
        } else {
            str = ((DateFormat) DurationFormat.calendarSlot9.get()).format(new Date(item.dueDate));
            // Days until due, rounded to the nearest whole day.
            long j = Math.round((item.dueDate - System.currentTimeMillis()) / 86400000d);
            // A count of zero adds no suffix. A due date 2.6 days ahead shows " (3)", and a past
            // date shows a negative count.
            if (j != 0) {
                str = str + " (" + j + ")";
            }
        }
        ((MyTextView) reminderViewHolder.binding.dateText).setText(str);
        String str2 = "";
        // A dueOdometer of 0 shows no odometer text. The suffix is the distance still left against
        // the current bike's odometer, in display units, and it is skipped when that odometer
        // reads 0. For example, due at 5000 with the bike at 4200 in kilometre mode shows "5000
        // (800)".
        if (item != null && item.dueOdometer != 0) {
            Lazy lazyValue = DeviceUtils.primaryLazy;
            double d = item.dueOdometer;
            if (AppSettings.useMiles) {
                d *= 0.6213711922d;
            }
            str2 = String.valueOf(Math.round(d));
            if (AppSettings.currentBike.getOdo() != 0.0d) {
                double d2 = item.dueOdometer - AppSettings.currentBike.getOdo();
                if (AppSettings.useMiles) {
                    d2 *= 0.6213711922d;
                }
                long round = Math.round(d2);
                if (round != 0) {
                    str2 = str2 + " (" + round + ")";
                }
            }
        }
        ((MyTextView) reminderViewHolder.binding.odometerText).setText(str2);
        String title = "";
        if (item != null) {
            String rawTitle = item.title;
            if (rawTitle != null) {
                String trimmed = StringsKt.trim((CharSequence) rawTitle).toString();
                if (trimmed != null) {
                    title = trimmed;
                }
            }
        }
        ((MyTextView) reminderViewHolder.binding.titleText).setText(title.length() == 0 ? "untitled" : title);
        // Visibility 8 is GONE and 0 is VISIBLE. dueStatus is hidden for null or disabled items;
        // otherwise it shows DUE or NOT DUE, colored by isDue. disabledLabel does the reverse and
        // shows only for a non-null disabled item.
        if (item == null || !item.enabled) {
            ((MyTextView) reminderViewHolder.binding.dueStatus).setVisibility(8);
        } else {
            ((MyTextView) reminderViewHolder.binding.dueStatus).setVisibility(0);
            ((MyTextView) reminderViewHolder.binding.dueStatus).setText(item.isDue() ? "DUE" : "NOT DUE");
            ((MyTextView) reminderViewHolder.binding.dueStatus).setTextColor(item.isDue() ? -6291456 : -8355712);
        }
        ((MyTextView) reminderViewHolder.binding.disabledLabel).setVisibility((item == null || item.enabled) ? 8 : 0);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ReminderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558497, viewGroup, false));
    }

    /**
     * Clearing the listener stops a recycled row from calling the old listener until
     * onBindViewHolder sets it again.
     */
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder itemHolder) {
        ((ReminderViewHolder) itemHolder).listener = null;
    }
}
