/*
 * Parcelable record of one service log entry: id, a date in epoch milliseconds, an odometer
 * reading, title and notes. Fields are public and mutable, are compared one by one, and are
 * written to a parcel in declaration order; toString shows date, kilometres and title.
 */
package app.reminder;

import app.util.DurationFormat;

import android.os.Parcel;
import android.os.Parcelable;


import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

import app.parcelable.TypedParcelCreator;

public final class ServiceLogEntry implements Parcelable {

	public static final Creator<ServiceLogEntry> CREATOR = new TypedParcelCreator(24);

	public int id;
	public long date;
	public long odometer;
	public String title;
	public String notes;

	public ServiceLogEntry(int id, long date, long odometer, String title, String notes) {
		this.id = id;
		this.date = date;
		this.odometer = odometer;
		this.title = title;
		this.notes = notes;
	}

	/**
	 * Bit 0x8 of flags replaces the title with an empty string; id is always 0 and notes empty.
	 */
	public ServiceLogEntry(int flags, long date, long odometer, String title) {
		this(0, date, odometer, (flags & 0x8) != 0 ? "" : title, "");
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || ServiceLogEntry.class != o.getClass()) return false;

		ServiceLogEntry that = (ServiceLogEntry) o;

		if (id != that.id) return false;
		if (date != that.date) return false;
		if (odometer != that.odometer) return false;
		if (!Intrinsics.areEqual(title, that.title)) return false;
		if (!Intrinsics.areEqual(notes, that.notes)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = 31 * id;
		// Each long is folded to an int by XOR of its high and low 32 bits, the same result as
		// Long.hashCode.
		result = (result + (int) (date ^ date >>> 32)) * 31;
		result = (result + (int) (odometer ^ odometer >>> 32)) * 31;
		// title and notes must be non-null here, since their hashCode is called directly.
		return notes.hashCode() + (result + title.hashCode()) * 31;
	}

	@Override public String toString() {
		// The date is formatted with the formatter from DurationFormat.calendarSlot6, and the
		// odometer is printed as stored, followed by km.
		return ((SimpleDateFormat) DurationFormat.calendarSlot6.get()).format(new Date(date)) + "  " + odometer + "km  " + title;
	}

	@Override public int describeContents() {
		return 0;
	}

	/**
	 * This order defines the parcel layout: int, long, long, string, string, so anything reading
	 * it must consume the values in the same sequence.
	 */
	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeLong(date);
		dest.writeLong(odometer);
		dest.writeString(title);
		dest.writeString(notes);
	}
}
