/*
 * Callback for a picked date. It keeps the time of day from timeMillis, takes the year, month and
 * day from the picked value, passes the merged millis to next and then refreshes the host dialog's
 * views.
 */
package app.reminder.list;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.util.DurationFormat;
import kotlin.Unit;

import java.util.Calendar;

public final class DatePickCallback extends Lambda implements Function1 {
    public final Function1 next;
    public final ItemEditDialog host;
    public final long timeMillis;

    public DatePickCallback(long currentDateMillis, Function1 nextCallback, ItemEditDialog host) {
        super(1);
        this.timeMillis = currentDateMillis;
        this.next = nextCallback;
        this.host = host;
    }

    @Override
    public final Object invoke(Object selectedDateMillis) {
        Long aLong = (Long) selectedDateMillis;
        Calendar calendar = (Calendar) DurationFormat.calendarSlot1.get();
        calendar.setTimeInMillis(aLong.longValue());
        Calendar calendar2 = DurationFormat.getCalendar();
        calendar2.setTimeInMillis(this.timeMillis);
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH, so hour, minute and second
        // stay as in timeMillis. For example, a stored 14:30 with a newly picked day gives 14:30
        // on that day.
        calendar2.set(1, calendar.get(1));
        calendar2.set(2, calendar.get(2));
        calendar2.set(5, calendar.get(5));
        ((Function1) this.next).invoke(Long.valueOf(calendar2.getTimeInMillis()));
        this.host.updateViews();
        return Unit.INSTANCE;
    }
}
