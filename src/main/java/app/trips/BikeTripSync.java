/*
 * Coroutine that reads one batch of bike records for a trip and hands it on. With useBikes set, it
 * counts the trip's rec_bike rows in the view model's time window. It then sets retryCount to the
 * number of maxRecordsQueue-sized batches, or to 1 once loading has started, and reads from
 * startIndex. Otherwise it reads at the negative size of bikes. A live view model gets the batch
 * queued with the records, sums and lists, then processNextQueued runs. A disposed one sends the
 * rows to launchPrefetch and launches a SetTripsLambda in the view-model scope.
 */
package app.trips;

import androidx.lifecycle.ViewModelKt;

import app.records.Record;
import app.records2.BikeRecordDao;
import com.pelderex.vespasnoop.repos.entities.RecTrip;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.backup.DbOps;

import java.util.ArrayList;

public final class BikeTripSync extends SuspendLambda implements Function2<Object, Object, Object> {

    public final boolean useBikes;

    public final RecTrip trip;

    public final TripViewModel state;

    public final int startIndex;

    public final ArrayList bikes;

    public final ArrayList bikeList;

    public final Record[] records;

    public final ArrayList sums;

    public BikeTripSync(boolean useBikes, RecTrip trip, TripViewModel state, int startIndex, ArrayList bikes, ArrayList bikeList, Record[] records, ArrayList sums, Continuation continuation) {
        super(2, continuation);
        this.useBikes = useBikes;
        this.trip = trip;
        this.state = state;
        this.startIndex = startIndex;
        this.bikes = bikes;
        this.bikeList = bikeList;
        this.records = records;
        this.sums = sums;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        Record[] recordArray = this.records;
        ArrayList sumList = this.sums;
        return new BikeTripSync(this.useBikes, this.trip, this.state, this.startIndex, this.bikes, this.bikeList, recordArray, sumList, continuation);
    }

    @Override
    public final Object invoke(Object first, Object second) {
        CoroutineScope scope = (CoroutineScope) first;
        // invoke returns whatever invokeSuspend returns, which here is always Unit.
        return ((BikeTripSync) this.create(scope, (Continuation) second)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        int offset;
        if (this.useBikes) {
            SupportSQLiteStatement statement = BikeRecordDao.updateStatement;
            short tripId = this.trip.tripId;
            TripViewModel viewModel = this.state;
            int rowCount = DbOps.count("rec_bike", tripId, viewModel.startTime, viewModel.endTime);
            offset = this.startIndex;
            TripViewModel target = this.state;
            if (!target.started) {
                // Example: 2500 rows with a queue size of 1000 gives ceil(2.5) = 3. Zero rows
                // still gives 1, so this branch never sets retryCount below 1.
                target.retryCount = Math.max(1, (int) Math.ceil((double) rowCount / TripViewModel.maxRecordsQueue));
            } else {
                target.retryCount = 1;
            }
        } else {
            // Without useBikes the offset is the negative size of bikes, and the view model's
            // retryCount is left unchanged.
            offset = -this.bikes.size();
        }
        SupportSQLiteStatement statement = BikeRecordDao.updateStatement;
        short tripId = this.trip.tripId;
        TripViewModel viewModel = this.state;
        long startTime = viewModel.startTime;
        long endTime = viewModel.endTime;
        int retryCount = viewModel.retryCount;
        ArrayList loaded = BikeRecordDao.readBikeRecords((short) tripId, this.bikeList, false, startTime, endTime, retryCount, null, offset, 136);
        // disposed decides whether the batch is queued for processing or only prefetched.
        if (!this.state.disposed) {
            TripViewModel owner = this.state;
            ArrayList queue = owner.jobQueue;
            Record[] recordArray = this.records;
            ArrayList sumList = this.sums;
            ArrayList bikeRows = this.bikes;
            ArrayList listedBikes = this.bikeList;
            // The add happens while holding the queue's monitor, and processNextQueued runs only
            // after the monitor is released.
            synchronized (queue) {
                owner.jobQueue.add(new QueuedLoad(recordArray, sumList, bikeRows, listedBikes, loaded));
            }

            this.state.processNextQueued();
        } else {
            this.state.launchPrefetch(TypeIntrinsics.asMutableList(loaded));
            TripViewModel owner = this.state;
            ArrayList bikeRows = this.bikes;
            BuildersKt.launch(ViewModelKt.getViewModelScope(owner), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SetTripsLambda(owner, bikeRows, null));
        }
        return Unit.INSTANCE;
    }
}
