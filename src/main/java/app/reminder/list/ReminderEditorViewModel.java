/*
 * ViewModel holding two ServiceReminder references, draft and original, across configuration
 * changes.
 */
package app.reminder.list;

import app.reminder.ServiceReminder;

import androidx.lifecycle.ViewModel;

public final class ReminderEditorViewModel extends ViewModel {
    public ServiceReminder draft;
    public ServiceReminder original;
}
