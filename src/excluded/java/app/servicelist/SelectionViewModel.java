package app.servicelist;

import androidx.lifecycle.i0_2;

import app.reminder.ServiceLogEntry;

/**
 * Holds the start and end entries. Both are null until assigned.
 */
public final class SelectionViewModel extends i0_2 {
    public ServiceLogEntry startItem;
    public ServiceLogEntry endItem;
}
