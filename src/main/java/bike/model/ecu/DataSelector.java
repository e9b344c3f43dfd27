/*
 * Provides five shared key extractors that sortRecords passes to compareBy: the first two read a
 * ShortRecord's index and subCode, the other three a BitRecord's index, channel2 and bitOffset.
 */
package bike.model.ecu;

import app.records.BitRecord;
import app.records.ShortRecord;

import kotlin.jvm.internal.Lambda;

public final class DataSelector extends Lambda<Comparable<?>> implements kotlin.jvm.functions.Function1<Object, Comparable<?>> {
    public static final DataSelector SELECT_DEFAULT = new DataSelector(1, 0);
    public static final DataSelector SELECT_ALT = new DataSelector(1, 1);
    public static final DataSelector SELECT_THIRD = new DataSelector(1, 2);
    public static final DataSelector SELECT_FOURTH = new DataSelector(1, 3);
    public static final DataSelector SELECT_FIFTH = new DataSelector(1, 4);
    
    public final int selector;
    
    public DataSelector(int arity, int selector) {
        super(arity);
        this.selector = selector;
    }

    // returns the sort key of a record, chosen by selector
    @Override
    public final Comparable<?> invoke(Object record) {
        // Selector 4 and any value outside 0–3 read bitOffset; each case casts, so passing the
        // other record type throws ClassCastException.
        switch (this.selector) {
            case 0: return ((ShortRecord) record).index;
            case 1: return ((ShortRecord) record).subCode;
            case 2: return ((BitRecord) record).index;
            case 3: return ((BitRecord) record).channel2;
            default: return ((BitRecord) record).bitOffset;
        }
    }
}
