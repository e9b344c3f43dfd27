/*
 * Computes one row of a table over the view model's active bikes and writes it into a shared list.
 * It looks up the query function stored in Calculations.bikeQueries under the record's tag and
 * works out this row's slice of activeBikes. The query gets the bikes, the name, the record, the
 * slice bounds, the trip's mac value if any and the retry count. Its result replaces the list
 * entry at rowIndex.
 */
package app.trips;

import app.metrics.Calculations;
import app.records.NamedRecord;
import app.records.Record;
import com.pelderex.vespasnoop.repos.entities.RecTrip;
import com.pelderex.vespasnoop.repos.entities.RecTripExtras;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class RowUpdateLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public RowUpdateLambda(int n,
                    int n2,
                    int n3,
                    TripViewModel repo,
                    ArrayList arrayList,
                    NamedRecord entry,
                    String string,
                    kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.rowIndex = n;
        this.rowSize = n2;
        this.rowCount = n3;
        this.owner = repo;
        this.list = arrayList;
        this.key = entry;
        this.name = string;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        return new RowUpdateLambda(this.rowIndex, this.rowSize, this.rowCount, this.owner, this.list, this.key, this.name, continuation);
    }

    @Override
    public Object invoke(Object object, Object object2) {
        return ((RowUpdateLambda) this.create((kotlinx.coroutines.CoroutineScope) object, (kotlin.coroutines.Continuation) object2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.ResultKt.throwOnFailure(object);
        int n = this.rowIndex;
        int n2 = this.rowSize;
        // from is rowIndex times rowSize: rowIndex 2 and rowSize 5 give 10, and to is then 15.
        // With rowCount 3, index 2 is the last row, so to becomes activeBikes.size() instead, say
        // 13, and the leftover bikes are kept.
        int n3 = n * n2;
        // the last row takes everything up to the end of the list
        int n4 = this.rowCount - 1 == n ? this.owner.activeBikes.size() : n2 + n3;
        LinkedHashMap queries = Calculations.bikeQueries;
        Record record = this.key;
        // A tag with no entry in bikeQueries makes get return null, and getFirst then throws
        // NullPointerException.
        kotlin.jvm.functions.Function7 query = (kotlin.jvm.functions.Function7) ((kotlin.Pair) queries.get(record.tag)).getFirst();
        ArrayList activeLibs = this.owner.activeBikes;
        Integer from = new Integer(n3);
        Integer to = new Integer(n4);
        RecTrip tripRecord = this.owner.trip;
        RecTripExtras extras;
        String key;
        // With no trip or no extras, the query receives null in place of the mac.
        if (tripRecord != null && (extras = tripRecord.extras) != null) {
            key = extras.mac;
        } else {
            key = null;
        }
        int n5 = this.owner.retryCount;
        Integer n6 = new Integer(n5);
        Object row = query.invoke(activeLibs, this.name, record, from, to, key, n6);
        // set replaces rather than appends, so list must already hold at least rowIndex + 1
        // entries or this throws IndexOutOfBoundsException.
        this.list.set(this.rowIndex, row);
        return kotlin.Unit.INSTANCE;
    }

    public final int rowIndex, rowSize, rowCount;
    public final ArrayList list;
    public final TripViewModel owner;
    public final String name;
    public final NamedRecord key;
}
