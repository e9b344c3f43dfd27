package app.evnotia;

import java.util.List;

public final class EntryList {

    public List entries;

    public EntryList() {
        this(g6.s_2.H);
    }

    public EntryList(List entries) {
        this.entries = entries;
    }

    @Override
    public final String toString() {
        // Joins the row:name labels with single spaces, e.g. "3:Helmet 5:Phone".
        return g6.k_2.l0(
                entries, " ", null, null,
                EntryLabelFunction.ENTRY_LABEL, 30);
    }

}
