/*
 * ViewModel holding two mutable service log entries, startItem and endItem, both null until
 * assigned.
 */
package app.servicelist;

import androidx.lifecycle.ViewModel;

import app.reminder.ServiceLogEntry;

public final class SelectionViewModel extends ViewModel {
    public ServiceLogEntry startItem;
    public ServiceLogEntry endItem;
}
