/*
 * Dispatches one-argument callbacks on caseId, each case casting the captured owner to the screen
 * or object it serves. The cases refresh a settings or sensor screen, compare a filter choice with
 * the dialog's current one, open editors for reminders and service-log entries, merge a picked
 * date into an edited entry, match weak references against a graph listener, and, by default,
 * cancel a Future. caseId is fixed at construction, and the argument must have the type that case
 * casts it to.
 */
package app.reflect;


import app.adapter.MultiAdapter;




import app.util.AppSettings;
import app.util.DurationFormat;

import app.lorlelio.NotiFilterDialog;




import com.pelderex.vespasnoop.tools.NotiFilter;
import com.pelderex.vespasnoop.ui.prefs.ActPrefsDisplay;
import com.pelderex.vespasnoop.ui.prefs.ActPrefsTpms;
import com.pelderex.vespasnoop.ui.reminder.ActReminderList;
import com.pelderex.vespasnoop.ui.service.ActServiceList;


import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;


import java.util.concurrent.Future;


import app.reminder.ServiceReminder;
import app.reminder.ServiceLogEntry;
import app.ble.DiscoveredDevice;
import app.ui3.GraphViewCallback;
import app.ui3.OnGraphPointSelectedListener;
import app.ui3.GraphPointListener;
import app.servicelist.ItemEditDialog;

import app.servicelist.ServiceDialogs;

import kotlin.Unit;



public final class MultiCaseLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int caseId;
    /**
     * Each case casts this to its own type, so owner and caseId must agree.
     */
    public final Object owner;

    public MultiCaseLambda(int caseId, Object owner) {
        super(1);
        this.caseId = caseId;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object arg) {
        NotiFilter filter = null;
        List list = null;
        Object typeEntry = null;
        int counter = 0;
        switch (caseId) {
            case 1: {
                // Copies the chosen audio device into AppSettings before the summary is
                // refreshed, so the summary reads the new values, then saves them.
                DiscoveredDevice settings = (DiscoveredDevice) arg;
                AppSettings.lastScanName = settings.address;
                AppSettings.lastScanAddress = settings.deviceName;
                AppSettings.cachedFolder = settings.displayName();
                ((ActPrefsDisplay) owner).onDevicesUpdated();
                return Unit.INSTANCE;
            }
            case 2: {
                Unit state = (Unit) arg;
                ((ActPrefsTpms) owner).updateSensorReadings();
                return Unit.INSTANCE;
            }
            case 3: {
                NotiFilter notiFilter = (NotiFilter) arg;
                NotiFilterDialog fragment = (NotiFilterDialog) owner;
                int filterId = notiFilter.id;
                NotiFilter selected = fragment.getFilterState().filter;
                if (selected != null) {
                    filter = selected;
                    typeEntry = filter;
                }
                // True when the passed filter's id equals the id of the filter the dialog
                // currently holds; ids 3 and 3 give true.
                return filterId == filter.id;
            }
            case 6: {
                ServiceReminder reminder = (ServiceReminder) arg;
                int eventType = ActReminderList.DEFAULT_STATE;
                ((ActReminderList) owner).showReminderEditor(reminder);
                return Unit.INSTANCE;
            }
            case 7: {
                ServiceLogEntry serviceLog = (ServiceLogEntry) arg;
                int eventType = ActServiceList.DEFAULT_STATE;
                ActServiceList activity = (ActServiceList) owner;
                // The editor is opened through the activity's support fragment manager, with the
                // entry and a MultiAdapter built for this activity.
                ServiceDialogs.showServiceEditor(activity.getSupportFragmentManager(), activity, serviceLog, new MultiAdapter(20, activity));
                return Unit.INSTANCE;
            }
            case 8: {
                Long millis = (Long) arg;
                // The picked time in milliseconds goes into one calendar and the entry's current
                // date into another.
                Calendar calendarA = (Calendar) DurationFormat.calendarSlot1.get();
                calendarA.setTimeInMillis(millis);
                Calendar calendarB = DurationFormat.getCalendar();
                ServiceLogEntry serviceLog = ((ItemEditDialog) owner).state.startItem;
                calendarB.setTimeInMillis(serviceLog.date);
                // Fields 1, 2 and 5 are the Calendar YEAR, MONTH and DAY_OF_MONTH, so the picked
                // day replaces the entry's day while its time of day stays; picking 5 March keeps
                // a 14:30 time.
                calendarB.set(1, calendarA.get(1));
                calendarB.set(2, calendarA.get(2));
                calendarB.set(5, calendarA.get(5));
                ServiceLogEntry serviceLog2 = ((ItemEditDialog) owner).state.startItem;
                // The entry is changed in place, and then the views are filled again from it.
                serviceLog2.date = calendarB.getTimeInMillis();
                ((ItemEditDialog) owner).populateViews();
                return Unit.INSTANCE;
            }
            case 10: {
                WeakReference weakRef = (WeakReference) arg;
                GraphViewCallback owningClass = (GraphViewCallback) owner;
                // True only when the reference still points at this owner; counter is 0 here, so
                // any other referent, including a cleared reference, gives false.
                return weakRef.get() == owningClass ? true : counter != 0;
            }
            case 11: {
                WeakReference weakRef = (WeakReference) arg;
                GraphPointListener owningClass = (GraphPointListener) owner;
                // Same check for a GraphPointListener owner.
                return weakRef.get() == owningClass ? true : counter != 0;
            }
            case 12: {
                WeakReference weakRef = (WeakReference) arg;
                OnGraphPointSelectedListener owningClass = (OnGraphPointSelectedListener) owner;
                return weakRef.get() == owningClass ? true : counter != 0;
            }
            default: {
                Throwable throwable = (Throwable) arg;
                Future task = (Future) owner;
                // The throwable is ignored; cancel(false) stops the task if it has not started but
                // does not interrupt it while it runs.
                task.cancel(false);
                return Unit.INSTANCE;
            }
        }
    }
}
