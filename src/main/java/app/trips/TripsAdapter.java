/*
 * Binds paged RecTrip items into TripViewHolder rows showing date, title, duration, distance,
 * optional speed and fuel stats, and the bike name. Each bound holder keeps the click handler and
 * its trip, and listens to its item's layout changes. onViewRecycled clears those references and
 * removes the listener. A null item gets "?" or empty text in every field.
 */
package app.trips;

import app.lorlelio.TripDiffCallback;

import androidx.paging.PagingDataAdapter;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.AppSettings;
import app.util.DurationFormat;

import com.pelderex.vespasnoop.repos.entities.RecTrip;
import com.pelderex.vespasnoop.repos.entities.RecTripCache;
import com.pelderex.vespasnoop.repos.entities.RecTripExtras;
import com.pelderex.vespasnoop.tools.RecMyBike;
import com.pelderex.vespasnoop.widgets.MyTextView;

public final class TripsAdapter extends PagingDataAdapter {
	/**
	 * One diff callback instance is shared by every adapter for comparing items between pages.
	 */
	public static final TripDiffCallback DIFF_CALLBACK = new TripDiffCallback(4);
	public kotlin.jvm.internal.Lambda clickHandler;
	
	public TripsAdapter(kotlin.jvm.functions.Function1 clickHandler) {
		super(DIFF_CALLBACK);
		// The handler must be a kotlin Lambda; any other Function1 fails this cast with
		// ClassCastException.
		this.clickHandler = (kotlin.jvm.internal.Lambda) clickHandler;
	}
	
	@Override
	public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
		TripViewHolder viewHolder = (TripViewHolder) holder;
		// getItem returns null for a placeholder, so every use of trip below is null-checked.
		RecTrip trip = (RecTrip) getItem(position);
		final kotlin.jvm.internal.Lambda handler = clickHandler;
		
		if (!viewHolder.layoutDone) {
			// Removing before adding keeps the listener registered once when a holder is bound
			// again.
			viewHolder.itemView.removeOnLayoutChangeListener(viewHolder);
			viewHolder.itemView.addOnLayoutChangeListener(viewHolder);
		}
		
		viewHolder.listener = handler;
		viewHolder.trip     = trip;
		RecTripCache  cache   = trip != null ? trip.cache : null;
		RecTripExtras extras1 = trip != null ? trip.extras : null;
		String        date;
		if (trip == null || (date = trip.formatDate()) == null) {
			date = "?";
		}
		((MyTextView) viewHolder.binding.dateView).setText(date);
		String title;
		if (extras1 == null || (title = extras1.title) == null) {
			title = "";
		}
		((MyTextView) viewHolder.binding.titleView).setText(title);
		TextView durationView = (MyTextView) viewHolder.binding.durationView;
		SpannableStringBuilder ssb = new SpannableStringBuilder(TripViewHolder.iconSpanOne);
		String duration;
		if (trip != null) {
			// span stays 0 when getMaxTime returns 0 or the start is non-positive or
			// Long.MAX_VALUE. E.g. start 1000 and end 61000 give span 60000.
			long end = trip.getMaxTime();
			long span = 0L;
			if (end != 0L) {
				long start = trip.timestamp;
				if (start > 0L && start != Long.MAX_VALUE) {
					span = end - start;
				}
			}
			duration = DurationFormat.format(0, span, false);
			// A null result from DurationFormat.format is shown as "?".
			if (duration == null) {
				duration = "?";
			}
		} else {
			duration = "?";
		}
		durationView.setText(ssb.append(duration));
		TextView distanceView = (MyTextView) viewHolder.binding.distanceView;
		SpannableStringBuilder ssb1 = new SpannableStringBuilder(TripViewHolder.iconSpanTwo);
		String str = "?";
		if (trip != null) {
			// Distances under 100 show as whole metres unless useMiles is set; e.g. 42.6 shows
			// "43m". Larger distances go through formatDistance.
			if (trip.cache.dist < 100.0 && !AppSettings.useMiles) {
				double dist = trip.cache.dist;
				// Rounds to the nearest int, clamped to the int range
				str = (dist > 2.147483647E09 ? Integer.MAX_VALUE
				       : dist < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(dist)) + "m";
			} else {
				str = AppSettings.formatDistance(trip.cache.dist);
			}
		}
		distanceView.setText(ssb1.append(str));
		SpannableStringBuilder stringBuilderUtil = new SpannableStringBuilder();
		// The stats row appears only after cache.loadedStats is set; otherwise it is hidden and
		// given empty text.
		if (cache != null && cache.loadedStats) {
			((MyTextView) viewHolder.binding.statsView).setVisibility(View.VISIBLE);
			// A zero average is left out. The length check puts the three-space separator only
			// between two entries, never before the first.
			if (cache.avgSpeed != 0.0) {
				if (stringBuilderUtil.length() > 0) {
					stringBuilderUtil.append("   ");
				}
				// trip is non-null here because cache was taken from it.
				stringBuilderUtil.append(TripViewHolder.iconSpanThree).append(trip.formatSpeed());
			}
			if (cache.avgFuel != 0.0) {
				if (stringBuilderUtil.length() > 0) {
					stringBuilderUtil.append("   ");
				}
				stringBuilderUtil.append(TripViewHolder.iconSpanFour).append(trip.formatFuel());
			}
		} else {
			((MyTextView) viewHolder.binding.statsView).setVisibility(View.GONE);
		}
		((MyTextView) viewHolder.binding.statsView).setText(
				stringBuilderUtil);
		StringBuilder nameUtil = new StringBuilder();
		// A bike name is shown only when more than one bike is known and the trip has a non-empty
		// mac. An unknown mac or a null Bluetooth name leaves the text empty.
		if (extras1 != null && AppSettings.bikeMap.size() > 1) {
			String mac1 = extras1.mac;
			if (mac1 != null && mac1.length() != 0) {
				RecMyBike bike = (RecMyBike) AppSettings.bikeMap.get(extras1.mac);
				String name = "";
				if (bike != null && bike.getBtName() != null) {
					name = bike.getBtName();
				}
				nameUtil.append(name);
			}
		}
		((MyTextView) viewHolder.binding.bikeView).setText(kotlin.text.StringsKt.trim(nameUtil));
	}
	
	@Override
	public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) { return new TripViewHolder(viewGroup); }
	
	@Override public final void onViewRecycled(androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
		TripViewHolder viewHolder =
				(TripViewHolder) holder;
		// Clearing these stops a recycled holder from keeping the old trip and handler. Removing
		// the listener matches the add done in onBindViewHolder.
		viewHolder.listener = null;
		viewHolder.trip     = null;
		viewHolder.itemView.removeOnLayoutChangeListener(viewHolder);
	}
}
