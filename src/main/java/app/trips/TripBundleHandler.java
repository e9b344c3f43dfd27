/*
 * Receives result bundles for ActTrip and acts according to kind. Kind 0 reloads the trip unless
 * the bundle says cancel. Kind 1 launches a join with a parcelled RecTrip. Any other kind renames
 * the current trip from key "t", saves it on the database scope and refreshes the title.
 */
package app.trips;

import android.os.Bundle;

import app.backup.DbOps;
import app.common.BundleCallback;
import androidx.core.os.BundleCompat;
import app.records2.TripSaveTask;

import com.pelderex.vespasnoop.repos.db.DB;
import com.pelderex.vespasnoop.repos.entities.RecTrip;
import com.pelderex.vespasnoop.ui.trips.ActTrip;

public final class TripBundleHandler implements BundleCallback {
	public final int kind;
	public final ActTrip trip;
	
	public TripBundleHandler(ActTrip trip, int kind) {
		this.kind = kind;
		this.trip = trip;
	}
	
	@Override public final void onBundle(Bundle bundle) {
		final ActTrip a = trip;
		switch (kind) {
			case 0: {
				// A bundle without "cmd" yields null, which is not "cancel", so the trip still
				// reloads.
				if (!kotlin.jvm.internal.Intrinsics.areEqual(bundle.getString("cmd", null), "cancel")) {
					a.reloadTrip(false);
				}
				return;
			}
			case 1: {
				// A missing entry, or one not of class RecTrip, yields null, and then no join is
				// launched.
				final RecTrip track = (RecTrip) BundleCompat.getParcelable(bundle, "trip", RecTrip.class);
				if (track != null) {
					kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(a), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new JoinTripLambda(track, a, null));
				}
				return;
			}
			default: {
				final String data = bundle.getString("t", null);
				if (data != null) {
					// The title is changed on the view model's trip itself before the save is
					// launched, so TripSaveTask sees the new title.
					a.getViewModel().trip.extras.title = data;
					final RecTrip recTrip = a.getViewModel().trip;
					DbOps.check();
					kotlinx.coroutines.BuildersKt.launch(DB.dbScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new TripSaveTask(recTrip, null));
					a.refreshOnExit = true;
					a.updateTitleAndSubtitle();
				}
				return;
			}
		}
	}
}
