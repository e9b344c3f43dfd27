/*
 * Prepares to join the trip shown in the activity with another selected trip. It returns early
 * when the selected trip is the shown one or no trip is shown. It refuses with a message when the
 * shown trip is the store's current trip. Otherwise it measures the time and distance gap between
 * the two trips and lists the selected trip's start, duration and length with those gaps. The
 * dialog's Join button hands both trips to a DialogActionListener.
 */
package app.trips;

import app.ads.DialogActionListener;
import app.util.GeoUtils;
import app.records2.TripStore;
import app.util.HashUtils;
import app.util.AppSettings;
import app.util.DurationFormat;
import com.pelderex.vespasnoop.repos.entities.GeoPoint;
import com.pelderex.vespasnoop.repos.entities.RecTrip;
import com.pelderex.vespasnoop.ui.trips.ActTrip;

public final class JoinTripLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public JoinTripLambda(RecTrip trip, ActTrip activity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.trip = trip;
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        return new JoinTripLambda(this.trip, this.activity,
                continuation);
    }

    @Override
    public Object invoke(Object object, Object object2) {
        return ((JoinTripLambda) this.create((kotlinx.coroutines.CoroutineScope) object, (kotlin.coroutines.Continuation) object2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.ResultKt.throwOnFailure(object);

        RecTrip selected = this.trip;
        final int n = selected.tripId;
        ActTrip viewModel_ = this.activity;
        final int n2 = viewModel_.getViewModel().trip.tripId;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Trips are compared by tripId rather than by object, so the same trip can never be joined
        // with itself.
        if (n == n2) return unit;
        viewModel_.showStatusDialog("Searching", null);
        RecTrip cur = viewModel_.getViewModel().trip;
        if (cur == null) return unit;
        RecTrip spc2 = viewModel_.getViewModel().trip;
        RecTrip active;
        // The current trip is read while holding the TripStore.Companion lock, and the comparison
        // below uses that read.
        synchronized (TripStore.Companion) {
            active = TripStore.current;
        }
        // Intrinsics.areEqual uses equals and accepts null, so when there is no current trip the
        // test fails and the join goes ahead.
        if (kotlin.jvm.internal.Intrinsics.areEqual(spc2, active)) {
            viewModel_.showStatusDialog(null, null);
            final com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(viewModel_);
            builder.setMessage("Join not supported with currently active trip");
            builder.setPositiveButton(android.R.string.ok, null).show();
            return unit;
        }
        // order the two trips by start time to measure the gap between them
        RecTrip later;
        RecTrip earlier;
        // Ordering by timestamp makes the gap independent of which trip was picked first, since
        // either one can be the earlier.
        if (selected.timestamp < cur.timestamp) {
            earlier = selected;
            later = cur;
        } else {
            later = selected;
            earlier = cur;
        }
        // The gap runs from the earlier trip's max time to the later trip's start, so a max time
        // of 10000 and a later timestamp of 70000 give 60000. Trips that overlap give a negative
        // gap.
        final long l = later.timestamp - earlier.getMaxTime();
        GeoPoint first = later.gpsFirst;
        GeoPoint other;
        double result;
        // The distance is taken from the later trip's first GPS point to the earlier trip's last
        // and comes back in fArray[0]. If either point is missing it stays 0.0.
        if (first != null && (other = earlier.gpsLast) != null) {
            final double[] fArray = new double[1];
            GeoUtils.distanceBetween(first.latitude, first.longitude, other.latitude, other.longitude, fArray);
            result = fArray[0];
        } else {
            result = 0.0;
        }
        final String str1 = selected.formatStartTime();
        final long maxTime = selected.getMaxTime();
        long time = 0L;
        // The duration is max time minus start only when max time is nonzero and start is positive
        // and not Long.MAX_VALUE. Otherwise time stays 0 and that is what is formatted.
        if (maxTime != 0L) {
            final long start = selected.timestamp;
            if (start > 0L && start != Long.MAX_VALUE) {
                time = maxTime - start;
            }
        }
        final String str2 = DurationFormat.format(0, time, false);
        final String str3 = AppSettings.formatDistance(selected.cache.dist);
        final String str4 = DurationFormat.format(0, l, false);
        final String str5 = AppSettings.formatDistance(result == Double.MAX_VALUE ? 0.0 : result);
        final String string = HashUtils.joinStrings("other start ", str1, "\nother duration ", str2, "\nother length ") + str3 + "\ngap time  " + str4 + "\ngap dist  " + str5;
        viewModel_.showStatusDialog(null, null);
        final com.google.android.material.dialog.MaterialAlertDialogBuilder builder2 = new com.google.android.material.dialog.MaterialAlertDialogBuilder(viewModel_);
        builder2.setMessage(string);
        // Only a Join button is added. The listener receives the activity, the shown trip, the
        // selected trip and 3.
        builder2.setPositiveButton("Join", new DialogActionListener(viewModel_, cur, selected, 3));
        builder2.show();
        return unit;
    }

    public final RecTrip trip;
    public final ActTrip activity;
}
