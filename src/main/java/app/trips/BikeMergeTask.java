/*
 * Coroutine that copies channel data from sorted source rows into one chunk of the view model's
 * activeBikes. A binary search finds the first source row whose sourceId is not below that of the
 * chunk's first bike. A merge walk then advances through both lists by sourceId, copying every key
 * and value of a matching source map into the bike's map. Both lists must be in ascending sourceId
 * order for matches to be found.
 */
package app.trips;

import app.util.IntIntMap;
import java.util.Objects;
import com.pelderex.vespasnoop.repos.entities.RecBikeLite;
import kotlin.comparisons.ComparisonsKt;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;

public final class BikeMergeTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final int index;

    public final int count;

    public final int total;

    public final TripViewModel state;

    public final ArrayList rows;

    public BikeMergeTask(int index, int count, int total, TripViewModel state, ArrayList rows, Continuation continuation) {
        super(2, continuation);
        this.index = index;
        this.count = count;
        this.total = total;
        this.state = state;
        this.rows = rows;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        TripViewModel viewModel = this.state;
        ArrayList rowList = this.rows;
        return new BikeMergeTask(this.index, this.count, this.total, viewModel, rowList, continuation);
    }

    @Override
    public final Object invoke(Object first, Object second) {
        CoroutineScope scope = (CoroutineScope) first;
        BikeMergeTask task = (BikeMergeTask) this.create(scope, (Continuation) second);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        int chunk = this.index;
        int chunkSize = this.count;
        int position = chunk * chunkSize;
        int lastChunk = this.total - 1;
        TripViewModel viewModel = this.state;
        // Example: total 4 and count 250 on a 1010-row list; chunk 2 covers 500..749, and chunk 3,
        // the last one, covers 750..1009, taking the remainder.
        int end = chunk == lastChunk ? viewModel.activeBikes.size() : position + chunkSize;
        // The chunk start must be a valid index, so an empty activeBikes or a start past its end
        // throws here.
        int firstSource = ((RecBikeLite) viewModel.activeBikes.get(position)).sourceId;
        Integer key = new Integer(firstSource);
        ArrayList sourceRows = this.rows;
        int size = sourceRows.size();
        Objects.checkFromToIndex(0, size, sourceRows.size());

        // Binary search for the first row with a matching source id
        int high = size - 1;
        // Requires rows sorted by ascending sourceId. With an empty list, match ends at 0 and
        // the walk below does nothing.
        int low = 0;
        int match;
        while (true) {
            // A missing key leaves match at -(insertion point + 1). Example: ids 3, 7, 9 with key
            // 8 end with low 2, match -3, which the step below turns into index 2.
            if (low > high) {
                low++;
                match = -low;
                break;
            }
            // Addition binds before >>>, so this is (low + high) >>> 1; the unsigned shift keeps a
            // large sum from going negative.
            match = low + high >>> 1;
            int comparison = ComparisonsKt.compareValues(((RecBikeLite) sourceRows.get(match)).sourceId, key);
            if (comparison < 0) {
                low = match + 1;
                continue;
            }
            if (comparison <= 0) {
                break;
            }
            high = match - 1;
        }
        if (match < 0) {
            match = -match - 1;
        }

        IntIntMap emptyData = new IntIntMap(0);
        // The walk stops when either the chunk or the source list runs out.
        outer: while (position < end && match < sourceRows.size()) {
            RecBikeLite bike = (RecBikeLite) viewModel.activeBikes.get(position);
            RecBikeLite source = (RecBikeLite) sourceRows.get(match);
            while (true) {
                int sourceId = source.sourceId;
                int bikeId = bike.sourceId;
                // A source id past the bike's id means the bike has no match, so only position
                // moves on. Equal ids copy the data and then advance both lists.
                if (sourceId >= bikeId) {
                    if (sourceId == bikeId) {
                        IntIntMap target = bike.channelData;
                        IntIntMap data = source.channelData;
                        int entries = data.size;
                        for (int entry = 0; entry < entries; entry++) {
                            // put overwrites any key already in the bike's map with the source
                            // value.
                            target.put(data.keyAt(entry), data.valueAt(entry));
                        }
                        // A matched source row gets the shared empty map once its data is copied.
                        source.channelData = emptyData;
                        match++;
                        if (match == sourceRows.size()) {
                            break;
                        }
                    }
                    position++;
                    continue outer;
                }
                // Source rows with ids below the bike's are skipped until one catches up or the
                // list ends.
                match++;
                if (match == sourceRows.size()) {
                    break;
                }
                source = (RecBikeLite) sourceRows.get(match);
            }
            break;
        }

        return Unit.INSTANCE;
    }
}
