/*
 * Shared no-argument suppliers of default values, chosen by kind. UNIT_SUPPLIER returns Unit,
 * while EMPTY_SUPPLIER, LIST_SUPPLIER and any other kind return a new RecordPager built with 0 on
 * each call.
 */
package app.trips;

import app.records2.RecordPager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TripDefaultSupplier extends Lambda implements Function0 {

    public static final TripDefaultSupplier UNIT_SUPPLIER = new TripDefaultSupplier(0, 0);

    public static final TripDefaultSupplier EMPTY_SUPPLIER = new TripDefaultSupplier(0, 1);

    public static final TripDefaultSupplier LIST_SUPPLIER = new TripDefaultSupplier(0, 2);

    public final int kind;

    public TripDefaultSupplier(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        Object value;
        switch (kind) {
            case 0 -> {
                value = Unit.INSTANCE;
            }
            case 1 -> {
                // Each call builds a fresh pager, so no two callers get the same instance.
                value = new RecordPager(0);
            }
            default -> {
                value = new RecordPager(0);
            }
        }

        return value;
    }
}
