package app.evnotia;

public final class RiderEntryComparator extends s6.j_2 implements r6.c_2 {
    public static final RiderEntryComparator BY_ROW = new RiderEntryComparator(2);

    @Override
    public final Object m(Object obj, Object obj2) {
        // Ascending by row. The subtraction relies on row differences fitting in an int.
        return Integer.valueOf(((RiderEntry) obj).row - ((RiderEntry) obj2).row);
    }

    public RiderEntryComparator(int i10) {
        super(i10);
    }
}
