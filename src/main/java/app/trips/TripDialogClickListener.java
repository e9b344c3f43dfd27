/*
 * Dialog button handler for ActTrip. Kind 0 launches trip deletion and any other kind launches a
 * trip split, both in the activity's lifecycle scope. The which argument is not read, so every
 * button wired to this listener starts the same action.
 */
package app.trips;

import android.content.DialogInterface;

import com.pelderex.vespasnoop.ui.trips.ActTrip;

public final class TripDialogClickListener implements DialogInterface.OnClickListener {
	public final int kind;
	public final ActTrip trip;
	
	public TripDialogClickListener(ActTrip trip, int kind) {
		this.kind = kind;
		this.trip = trip;
	}
	
	/**
	 * Both jobs are tied to the activity's lifecycle scope, so they are cancelled if the activity
	 * is destroyed.
	 */
	@Override public final void onClick(DialogInterface dialog, int which) {
		final ActTrip a = trip;
		switch (kind) {
			case 0: {
				kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(a), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DeleteTripCoroutine(a, null));
				return;
			}
			default: {
				kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(a), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SplitTripJob(a, null));
				return;
			}
		}
	}
}
