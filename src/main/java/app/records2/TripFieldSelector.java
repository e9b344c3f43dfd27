/*
 * Maps an object to a Comparable sort key, with one instance per key, so that callers can sort
 * ServiceReminder or TimedKey lists by a chosen field. The eight constants differ only in their
 * selector value, and each instance casts its argument to the type that selector expects:
 * selectors 0 to 5 read ServiceReminder and 6 and 7 read TimedKey.
 */
package app.records2;

import app.reminder.ServiceReminder;
import java.util.Locale;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TripFieldSelector extends Lambda<Comparable<?>> implements Function1<Object, Comparable<?>> {
    public static final TripFieldSelector NEGATED_CHECK = new TripFieldSelector(1, 0);
    public static final TripFieldSelector NEGATED_FLAG = new TripFieldSelector(1, 1);
    public static final TripFieldSelector TRIP_FIELD = new TripFieldSelector(1, 2);
    public static final TripFieldSelector TRIP_COUNT = new TripFieldSelector(1, 3);
    public static final TripFieldSelector TRIP_NAME_LOWER = new TripFieldSelector(1, 4);
    public static final TripFieldSelector TRIP_HEADER = new TripFieldSelector(1, 5);
    public static final TripFieldSelector TRIP_VALUE = new TripFieldSelector(1, 6);
    public static final TripFieldSelector VEHICLE_VALUE = new TripFieldSelector(1, 7);
    public final int selector;

    /**
     * The first argument is the Lambda arity, which is 1 for every constant.
     */
    public TripFieldSelector(int i, int i2) {
        super(i);
        this.selector = i2;
    }

    @Override
    public final Comparable<?> invoke(Object obj) {
        Comparable boxObject2;
        int i = this.selector;
        if (i == 0) {
            // Booleans sort false before true, so negating isDue puts due reminders first in
            // ascending order. Selector 1 does the same for enabled ones.
            boxObject2 = !((ServiceReminder) obj).isDue();
        } else if (i == 1) {
            boxObject2 = !((ServiceReminder) obj).enabled;
        } else if (i == 2) {
            boxObject2 = ((ServiceReminder) obj).dueOdometer;
        } else if (i == 3) {
            boxObject2 = ((ServiceReminder) obj).dueDate;
        } else if (i == 4) {
            // Lower-casing with Locale.ROOT keeps the title order independent of the device
            // locale.
            boxObject2 = ((ServiceReminder) obj).title.toLowerCase(Locale.ROOT);
        } else if (i == 5) {
            boxObject2 = ((ServiceReminder) obj).id;
        } else if (i == 6) {
            boxObject2 = ((TimedKey) obj).time;
        } else {
            // Negating the id reverses the order: ids 3 and 9 give keys -3 and -9, so 9 sorts
            // first.
            boxObject2 = -((TimedKey) obj).id;
        }
        return boxObject2;
    }
}
