package app.evnotia;

public final class EntryLabelFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    /**
     * Kind 0 formats a RiderEntry as row:name, e.g. row 3 named Helmet gives "3:Helmet". Any other
     * kind returns field b of a androidx.core.util.Pair.
     */
    public static final EntryLabelFunction ENTRY_LABEL = new EntryLabelFunction(1, 0);
    public static final EntryLabelFunction PAIR_TEXT = new EntryLabelFunction(1, 1);
    /** The session handler's name for PAIR_TEXT (the text of an (icon, text) pair). */
    public static final EntryLabelFunction INSTANCE = PAIR_TEXT;

    public final int kind;

    public EntryLabelFunction(int argCount, int kind) {
        super(argCount);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                final RiderEntry entry = (RiderEntry) value;
                return entry.row + ":" + entry.name;
            default:
                CharSequence charSequence = (CharSequence) ((androidx.core.util.Pair) value).second;
                return charSequence;
        }
    }

}
