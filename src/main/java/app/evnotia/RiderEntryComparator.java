/*
 * Two-argument function that orders RiderEntry values by row. It returns the first row minus the
 * second, which is negative when the first comes earlier. BY_ROW is the shared instance.
 */
package app.evnotia;

public final class RiderEntryComparator extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public static final RiderEntryComparator BY_ROW = new RiderEntryComparator(2);

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return Integer.valueOf(((RiderEntry) obj).row - ((RiderEntry) obj2).row);
    }

    public RiderEntryComparator(int i10) {
        super(i10);
    }
}
