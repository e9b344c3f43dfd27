package app.evnotia;

public final class EntryLabelFunction extends s6.j_2 implements r6.b_2 {

    /**
     * Kind 0 formats a RiderEntry as row:name, e.g. row 3 named Helmet gives "3:Helmet". Any other
     * kind returns field b of a T.b_2.
     */
    public static final EntryLabelFunction ENTRY_LABEL = new EntryLabelFunction(1, 0);
    public static final EntryLabelFunction PAIR_TEXT = new EntryLabelFunction(1, 1);

    public final int kind;

    public EntryLabelFunction(int argCount, int kind) {
        super(argCount);
        this.kind = kind;
    }

    @Override
    public final Object d(Object value) {
        switch (kind) {
            case 0:
                final RiderEntry entry = (RiderEntry) value;
                return entry.row + ":" + entry.name;
            default:
                CharSequence charSequence = (CharSequence) ((T.b_2) value).b;
                return charSequence;
        }
    }

}
