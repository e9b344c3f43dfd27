package app.reminder.list;

import app.reminder.ServiceReminder;

import androidx.lifecycle.i0_2;

/**
 * draft is the copy that this package's setters and menu actions change in place.
 */
public final class ReminderEditorViewModel extends i0_2 {
    public ServiceReminder draft;
    public ServiceReminder original;
}
