/*
 * Zero-argument factory for paging sources, chosen by mode. Mode 0 wraps the current entries of
 * StatusHelper.entryListB in a ListPager, and any other mode returns RecordPager(1). A Pager calls
 * it again for each new source, so each refresh reads the list anew.
 */
package app.lorlelio;

import app.evnotia.EntryList;
import app.evnotia.StatusHelper;
import app.records2.ListPager;
import app.records2.RecordPager;

public final class StateFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final StateFactory DEFAULT_INSTANCE = new StateFactory(0, 0);
    public static final StateFactory RECORD_INSTANCE = new StateFactory(0, 1);
    public final int mode;

    public StateFactory(int arity, int mode) {
        super(arity);
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                EntryList entries = (EntryList) StatusHelper.entryListB.getValue();
                // A missing list passes null to ListPager rather than an empty list.
                return new ListPager((entries != null ? entries.entries : null));
            }
            default: {
                return new RecordPager(1);
            }
        }
    }
}
