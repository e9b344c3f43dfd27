/*
 * Builds a one-line bike summary. It formats the record's timestamp with the shared date format,
 * adds three spaces, then adds one known channel of the record. That channel's raw value is looked
 * up in the record's int map by the scale's index and converted as raw * scale + offset. The
 * result is formatted by StringUtils.formatNumber with argument 2.
 */
package app.trips;

import app.bikes.ValueScale;
import app.common.HashUtils;
import app.util.DurationFormat;
import app.util.IntIntMap;
import app.util.StringUtils;

import com.pelderex.vespasnoop.bikes.known.Known;
import com.pelderex.vespasnoop.repos.entities.RecBikeLite;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class BikeSummaryFormatter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
	public static final BikeSummaryFormatter INSTANCE = new BikeSummaryFormatter(1);
	
	public BikeSummaryFormatter(int arity) {
		super(arity);
	}
	
	@Override public final Object invoke(Object value) {
		RecBikeLite bike = (RecBikeLite) value;
		long timestamp = bike.timestamp;
		String date = ((SimpleDateFormat) DurationFormat.DATE_FORMAT.get()).format(new Date(timestamp));
		ValueScale wheelRatio = Known.ecu384_47_16_wheelRatio;
		int index = wheelRatio.index;
		IntIntMap values = bike.values;
		// A negative position is taken as no reading, so 0.0 is shown without applying scale or
		// offset.
		int position = values.indexOfKey(index);
		return HashUtils.join(
				date,
				"   ",
				StringUtils.formatNumber(position < 0 ? 0.0 : values.valueAt(position) * wheelRatio.scale + wheelRatio.offset, 2));
	}
}
