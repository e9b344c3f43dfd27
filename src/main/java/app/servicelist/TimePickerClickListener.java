/*
 * Click listener that writes the hour and minute chosen in a MaterialTimePicker into the date of
 * the edit dialog's startItem, keeping the day, and then redraws the dialog's views.
 */
package app.servicelist;

import android.view.View;

import app.reminder.ServiceLogEntry;
import app.util.DurationFormat;

import java.util.Calendar;

public final class TimePickerClickListener implements View.OnClickListener {
    public final ItemEditDialog dialog;
    public final com.google.android.material.timepicker.MaterialTimePicker timePicker;

    public TimePickerClickListener(ItemEditDialog itemEditDialog, com.google.android.material.timepicker.MaterialTimePicker timePicker) {
        this.dialog = itemEditDialog;
        this.timePicker = timePicker;
    }

    @Override
    public final void onClick(View view) {
        Calendar calendar = DurationFormat.getCalendar();
        ItemEditDialog itemEditDialog = this.dialog;
        com.google.android.material.timepicker.MaterialTimePicker picker = this.timePicker;
        ServiceLogEntry serviceLogEntry = itemEditDialog.state.startItem;
        if (serviceLogEntry == null) {
            serviceLogEntry = null;
        }
        // Starting from the entry's own timestamp keeps its year, month and day; only the time
        // fields are replaced below.
        calendar.setTimeInMillis(serviceLogEntry.date);
        // hour of day, minute, second, millisecond
        calendar.set(11, picker.getHour() % 24);
        calendar.set(12, picker.getMinute());
        // Zeroing these means picking 14:30 on an entry at 09:12:45.678 gives exactly 14:30:00.000
        // on the same day.
        calendar.set(13, 0);
        calendar.set(14, 0);
        ServiceLogEntry updatedEntry = itemEditDialog.state.startItem;
        if (updatedEntry == null) {
            updatedEntry = null;
        }
        updatedEntry.date = calendar.getTimeInMillis();
        // Called after the write so the redrawn views show the new time.
        itemEditDialog.populateViews();
    }
}
