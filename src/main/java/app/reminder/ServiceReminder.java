/*
 * Parcelable service reminder that can fall due by date, by odometer, or both, judged against the
 * clock and the current bike's odometer in AppSettings. Due values at or below their thresholds
 * count as unset. isDue and needsAlert combine the two checks, and needsAlert is throttled by the
 * time and reading of the last alert. Display helpers format the due date and convert the due
 * odometer to miles when AppSettings.useMiles is set.
 */
package app.reminder;

import app.parcelable.TypedParcelCreator;
import app.util.AppSettings;
import app.util.DurationFormat;

import android.os.Parcel;
import android.os.Parcelable;


import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;


public final class ServiceReminder implements Parcelable {

	public static final Creator<ServiceReminder> CREATOR = new TypedParcelCreator(23);

	public int id;
	public boolean enabled;
	/**
	 * 0 means no alert has been raised yet; needsAlert uses these two fields to space out repeat
	 * alerts.
	 */
	public long lastAlertTime;
	public long lastAlertOdometer;
	public long dueDate;
	public long dueOdometer;
	public long intervalTime;
	public long intervalDistance;
	public String title;
	public String notes;

	public ServiceReminder(
		int id,
		boolean enabled,
		long lastAlertTime,
		long lastAlertOdometer,
		long dueDate,
		long dueOdometer,
		long intervalTime,
		long intervalDistance,
		String title,
		String notes
	) {
		this.id = id;
		this.enabled = enabled;
		this.lastAlertTime = lastAlertTime;
		this.lastAlertOdometer = lastAlertOdometer;
		this.dueDate = dueDate;
		this.dueOdometer = dueOdometer;
		this.intervalTime = intervalTime;
		this.intervalDistance = intervalDistance;
		this.title = title;
		this.notes = notes;
	}

	/**
	 * Flag bits: 0x02 enables the reminder, 0x10 clears dueDate, 0x20 clears dueOdometer, and
	 * 0x100 blanks the title; id and all alert and interval values start at 0.
	 */
	public ServiceReminder(int flags, long dueDate, long dueOdometer, String title) {
		this(0, (flags & 0x02) != 0, 0L, 0L, (flags & 0x10) != 0 ? 0 : dueDate,
			(flags & 0x20) != 0 ? 0 : dueOdometer, 0L, 0L, (flags & 0x100) != 0 ? "" : title, "");
	}
	public final String dueDateText() {
		return !hasDueDate() ? "" : ((DateFormat) DurationFormat.calendarSlot9.get()).format(new Date(dueDate));
	}

	public final String dueOdometerText() {
		if (!hasDueOdometer()) return "";
		// Example: dueOdometer 10000 with useMiles set becomes 6213.71, which rounds to 6214.
		double odo = dueOdometer;
		// km to miles
		if (AppSettings.useMiles) odo *= 0.6213711922;
		return String.valueOf(Math.round(odo));
	}

	public final boolean isDue() {
		// enabled gates both paths; a date counts as due only once the current time is strictly
		// past it.
		return enabled && (isOdometerDue() || (hasDueDate() && System.currentTimeMillis() > dueDate));
	}

	public final boolean hasDueDate() {
		return (dueDate > 86400000L); // values within the first day after the epoch count as unset
	}

	public final boolean hasDueOdometer() { return dueOdometer > 0; }

	public final boolean isOdometerDue() {
		// A zero reading from the current bike disables the check. The rounded reading must exceed
		// the target: 4999.6 rounds to 5000, which is not due for dueOdometer 5000.
		return AppSettings.currentBike.getOdo() != 0 && hasDueOdometer()
			&& Math.round(AppSettings.currentBike.getOdo()) > dueOdometer;
	}

	public final boolean needsAlert() {
		// enabled is not consulted here. Odometer alerts repeat only after more than 100 past
		// lastAlertOdometer (5000 needs a reading above 5100), and date alerts repeat only after
		// more than 86400000 ms since lastAlertTime.
		return (isOdometerDue() && (lastAlertOdometer == 0 || AppSettings.currentBike.getOdo() - lastAlertOdometer > 100))
			|| (hasDueDate() && System.currentTimeMillis() > dueDate && (lastAlertTime == 0 || System.currentTimeMillis() - lastAlertTime > 86400000L));
	}

	/**
	 * Sets the due date to today at 12:00:00.000 in the DurationFormat calendar.
	 */
	public final void setDueDateToNoon() {
		final Calendar cal = (Calendar) DurationFormat.calendarSlot0.get();
		// Starting from now keeps today's date and replaces only the time of day.
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.set(Calendar.HOUR_OF_DAY, 12);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		dueDate = cal.getTimeInMillis();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || ServiceReminder.class != o.getClass()) return false;

		ServiceReminder that = (ServiceReminder) o;

		if (id != that.id) return false;
		if (enabled != that.enabled) return false;
		if (dueDate != that.dueDate) return false;
		if (dueOdometer != that.dueOdometer) return false;
		if (intervalTime != that.intervalTime) return false;
		if (intervalDistance != that.intervalDistance) return false;
		if (!Intrinsics.areEqual(title, that.title)) return false;
		if (!Intrinsics.areEqual(notes, that.notes)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		int result = (id * 31 + (enabled ? 1231 : 1237)) * 31;
		result = (result + (int) (lastAlertTime ^ lastAlertTime >>> 32)) * 31;
		result = (result + (int) (lastAlertOdometer ^ lastAlertOdometer >>> 32)) * 31;
		result = (result + (int) (dueDate ^ dueDate >>> 32)) * 31;
		result = (result + (int) (dueOdometer ^ dueOdometer >>> 32)) * 31;
		result = (result + (int) (intervalTime ^ intervalTime >>> 32)) * 31;
		result = (result + (int) (intervalDistance ^ intervalDistance >>> 32)) * 31;
		return notes.hashCode() + (result + title.hashCode()) * 31;
	}

	@Override public String toString() {
		// Produces text such as id:3 date:... odo:6214ml due:DUE title:Oil, where the unit suffix
		// appears only when a due odometer is set.
		return new StringBuilder("id:").append(id)
			.append(" date:").append(dueDateText())
			.append(" odo:").append(dueOdometerText()).append(!hasDueOdometer() ? "" : !AppSettings.useMiles ? "km" : "ml")
			.append(" due:").append(isDue() ? "DUE" : "NOT DUE")
			.append(" title:").append(title).toString();
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		// The boolean is stored as int 1 or 0, and the field order here fixes the parcel layout.
		dest.writeInt(enabled ? 1 : 0);
		dest.writeLong(lastAlertTime);
		dest.writeLong(lastAlertOdometer);
		dest.writeLong(dueDate);
		dest.writeLong(dueOdometer);
		dest.writeLong(intervalTime);
		dest.writeLong(intervalDistance);
		dest.writeString(title);
		dest.writeString(notes);
	}
}
