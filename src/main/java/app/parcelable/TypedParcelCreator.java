/*
 * Rebuilds the app's records from a Parcel with plain fixed-order reads, choosing the record type
 * by the kind given at construction. Each branch reads primitives, strings and nested parcelables
 * in the exact order the matching writer must use, and any slip in order shifts every later value.
 * Two branches first rebuild an int-to-int map from a size-prefixed run of pairs. The trip record
 * pulls in nested cache, extras, bike, point and RecTpms records through their own creators.
 * newArray maps the same kinds to array types and, like createFromParcel, throws for any kind it
 * does not know.
 */
package app.parcelable;



import app.util.IntIntMap;


import android.os.Parcel;
import android.os.Parcelable;


import app.reminder.ServiceLogEntry;
import app.reminder.ServiceReminder;

import com.pelderex.vespasnoop.repos.entities.GeoPoint;
import com.pelderex.vespasnoop.repos.entities.RecBikeFull;
import com.pelderex.vespasnoop.repos.entities.RecBikeLite;
import com.pelderex.vespasnoop.repos.entities.RecGpsFull;
import com.pelderex.vespasnoop.repos.entities.RecTpms;
import com.pelderex.vespasnoop.repos.entities.RecTrip;
import com.pelderex.vespasnoop.repos.entities.RecTripCache;
import com.pelderex.vespasnoop.repos.entities.RecTripExtras;


import java.util.ArrayList;

/**
 * Parcelable.Creator shared by several parcelable types; {@link #kind} selects the type that is created.
 */
public final class TypedParcelCreator implements Parcelable.Creator {

	/**
	 * This value is set once at construction and picks both the reader in createFromParcel and the
	 * array type in newArray. Values 15 to 24 each have their own branch, and any other value is
	 * refused in both methods.
	 */
	public final int kind;

	/**
	 * No check is made here, so an unknown kind only fails when one of the two methods is called.
	 */
	public TypedParcelCreator(final int kind) {this.kind = kind;}

	@Override
	public Object createFromParcel(final Parcel parcel) {
		switch (kind) {
			case 15: {
				// a size of -1 marks a missing map
				final int size = parcel.readInt();
				// For size -1 no map is made, and the loop below does not run because remaining
				// starts at -1. Other sizes read that many key-value pairs; for example, size 2
				// reads four ints.
				final IntIntMap map = size == -1 ? null : new IntIntMap(size);
				int remaining = size;
				while (remaining-- > 0) {
					// The key is read before the value in each pair because Java evaluates
					// arguments left to right.
					map.put(parcel.readInt(), parcel.readInt());
				}
				// A missing map becomes an empty one, so the record never gets a null map.
				final IntIntMap entries = map != null ? map : new IntIntMap(0);
				// After the map come a long, an int, and an int narrowed to short; the cast keeps
				// the low 16 bits, so 65537 becomes 1.
				return new RecBikeFull(entries,
				                       parcel.readLong(),
				                       parcel.readInt(),
				                       (short)parcel.readInt());
			}
			case 16: {
				// a size of -1 marks a missing map
				final int size = parcel.readInt();
				final IntIntMap map = size == -1 ? null : new IntIntMap(size);
				int remaining = size;
				while (remaining-- > 0) {
					map.put(parcel.readInt(), parcel.readInt());
				}
				final IntIntMap entries = map != null ? map : new IntIntMap(0);
				// Same map layout as kind 15, followed by a long and an int only.
				return new RecBikeLite(entries,
				                       parcel.readLong(),
				                       parcel.readInt());
			}
			case 17:
				// Arguments are evaluated left to right, so the stream order is a long, two
				// doubles, two floats, an int, then an int cast to short.
				return new RecGpsFull(parcel.readLong(),
				                      parcel.readDouble(),
				                      parcel.readDouble(),
				                      parcel.readFloat(),
				                      parcel.readFloat(),
				                      parcel.readInt(),
				                      (short)parcel.readInt());
			case 18:
				// Same leading long, two doubles and two floats as kind 17, without the trailing
				// int and short.
				return new GeoPoint(parcel.readLong(),
				                    parcel.readDouble(),
				                    parcel.readDouble(),
				                    parcel.readFloat(),
				                    parcel.readFloat());
			case 19:
				// Parcel stores each byte in a full int slot, so each of the three readByte calls
				// advances the position as an int read would.
				return new RecTpms(parcel.readLong(),
				                   parcel.readFloat(),
				                   parcel.readFloat(),
				                   parcel.readInt(),
				                   (short)parcel.readInt(),
				                   parcel.readByte(),
				                   parcel.readByte(),
				                   parcel.readByte());
			case 20: {
				// The code is read as an int and narrowed to short, keeping its low 16 bits.
				final short code = (short)parcel.readInt();
				final long time = parcel.readLong();
				String firstText = parcel.readString();
				// Null strings are replaced by empty ones, so the trip never holds null text.
				if (firstText == null) firstText = "";
				String secondText = parcel.readString();
				if (secondText == null) secondText = "";
				RecTripCache cache = (RecTripCache)parcel.readParcelable(RecTripCache.class.getClassLoader());
				// A null cache or extras is replaced by a default instance from its no-argument
				// constructor.
				if (cache == null) cache = new RecTripCache();
				RecTripExtras extras = (RecTripExtras)parcel.readParcelable(RecTripExtras.class.getClassLoader());
				if (extras == null) extras = new RecTripExtras();
				// Any nonzero int counts as true here.
				final boolean flag = parcel.readInt() != 0;
				// The bike, point and RecTpms records that follow get no default, so each may stay
				// null, unlike the cache and extras.
				final RecBikeFull firstBike = (RecBikeFull)parcel.readParcelable(RecBikeLite.class.getClassLoader());
				final RecBikeFull secondBike = (RecBikeFull)parcel.readParcelable(RecBikeLite.class.getClassLoader());
				final GeoPoint firstPoint = (GeoPoint)parcel.readParcelable(GeoPoint.class.getClassLoader());
				final GeoPoint secondPoint = (GeoPoint)parcel.readParcelable(GeoPoint.class.getClassLoader());
				final RecTpms firstTpms = (RecTpms)parcel.readParcelable(RecTpms.class.getClassLoader());
				final RecTpms secondTpms = (RecTpms)parcel.readParcelable(RecTpms.class.getClassLoader());
				return new RecTrip(code,
				                   time,
				                   firstText,
				                   secondText,
				                   cache,
				                   extras,
				                   flag,
				                   firstBike,
				                   secondBike,
				                   firstPoint,
				                   secondPoint,
				                   firstTpms,
				                   secondTpms);
			}
			case 21: {
				final int firstInt = parcel.readInt();
				final boolean firstFlag = parcel.readInt() != 0;
				final long firstLong = parcel.readLong();
				final long secondLong = parcel.readLong();
				final long thirdLong = parcel.readLong();
				final long fourthLong = parcel.readLong();
				final long fifthLong = parcel.readLong();
				final long sixthLong = parcel.readLong();
				final boolean secondFlag = parcel.readInt() != 0;
				final int secondInt = parcel.readInt();
				final int thirdInt = parcel.readInt();
				final int fourthInt = parcel.readInt();
				final long seventhLong = parcel.readLong();
				final boolean thirdFlag = parcel.readInt() != 0;
				final double firstDouble = parcel.readDouble();
				// a zero marker means the list is null, otherwise its size and values follow
				ArrayList<Double> values = null;
				if (parcel.readInt() != 0) {
					final int size = parcel.readInt();
					// Capacity is set to size so the list does not grow while it fills.
					values = new ArrayList<>(size);
					for (int index = 0; index != size; index++) {
						values.add(parcel.readDouble());
					}
				}
				// The last flag and two doubles follow the list whether or not the list was
				// present.
				final boolean fourthFlag = parcel.readInt() != 0;
				final double secondDouble = parcel.readDouble();
				final double thirdDouble = parcel.readDouble();
				// Arguments follow the read order exactly.
				return new RecTripCache(firstInt,
				                        firstFlag,
				                        firstLong,
				                        secondLong,
				                        thirdLong,
				                        fourthLong,
				                        fifthLong,
				                        sixthLong,
				                        secondFlag,
				                        secondInt,
				                        thirdInt,
				                        fourthInt,
				                        seventhLong,
				                        thirdFlag,
				                        firstDouble,
				                        values,
				                        fourthFlag,
				                        secondDouble,
				                        thirdDouble);
			}
			case 22:
				// Either string may come back null here; unlike kind 20, no empty-string default
				// is applied.
				return new RecTripExtras(parcel.readString(),
				                         parcel.readInt() != 0,
				                         parcel.readString());
			case 23:
				// Stream order is an int, a nonzero-means-true flag, six longs, then two strings.
				return new ServiceReminder(parcel.readInt(),
				                           parcel.readInt() != 0,
				                           parcel.readLong(),
				                           parcel.readLong(),
				                           parcel.readLong(),
				                           parcel.readLong(),
				                           parcel.readLong(),
				                           parcel.readLong(),
				                           parcel.readString(),
				                           parcel.readString());
			case 24:
				// Stream order is an int, two longs, then two strings.
				return new ServiceLogEntry(parcel.readInt(),
				                           parcel.readLong(),
				                           parcel.readLong(),
				                           parcel.readString(),
				                           parcel.readString());
			default:
				// Kinds 0 to 14, kinds 25 and above, and negative kinds are refused here with the
				// kind in the message.
				throw new IllegalArgumentException("Unknown parcel kind " + kind);
		}
	}

	/**
	 * A negative size throws NegativeArraySizeException when the array is created.
	 */
	@Override
	public Object[] newArray(final int size) {
		// Each kind must give an array of the same type that createFromParcel returns for it, so a
		// new kind needs a case in both switches.
		switch (kind) {
			case 15: return new RecBikeFull[size];
			case 16: return new RecBikeLite[size];
			case 17: return new RecGpsFull[size];
			case 18: return new GeoPoint[size];
			case 19: return new RecTpms[size];
			case 20: return new RecTrip[size];
			case 21: return new RecTripCache[size];
			case 22: return new RecTripExtras[size];
			case 23: return new ServiceReminder[size];
			case 24: return new ServiceLogEntry[size];
			default: throw new IllegalArgumentException("Unknown parcel kind " + kind);
		}
	}
}
