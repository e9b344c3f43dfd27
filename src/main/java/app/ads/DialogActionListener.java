/*
 * Dialog button listener whose mode picks one of five actions over three untyped slots: host,
 * target and data. Mode 1 runs a SwitchLambda, then passes the chosen list element to a callback.
 * Mode 2 starts unpairing the selected bike command entry, and mode 3 launches a trip merge. Mode
 * 0 starts a subscription update, and any other mode reads two DatePickers into the trips date
 * filter. Each branch casts the slots to its own types, so a listener must be built with objects
 * matching its mode or onClick throws ClassCastException.
 */
package app.ads;

import app.core.SwitchLambda;

import app.core.SubscriptionUpdateTask;

import kotlin.jvm.functions.Function1;


import app.permissions.PermissionActivity;

import app.evnotia.BikeCommandRequest;

import app.evnotia.CommandQueue;

import app.evnotia.RiderEntry;

import app.lorlelio.BikeCmdHolder;

import app.lorlelio.EnableButtonAction;

import callback.CallbackAdapter;

import com.android.billingclient.api.ProductDetails;

import app.trips.TripsViewModel;

import app.trips.MergeTripsCoroutine;

import app.util.AppSettings;

import app.util.DurationFormat;


import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.DatePicker;

import androidx.lifecycle.LifecycleOwnerKt;

import com.pelderex.vespasnoop.repos.entities.RecTrip;
import com.pelderex.vespasnoop.ui.prefs.ActPrefsBikeCmds;
import com.pelderex.vespasnoop.ui.trips.ActTrip;
import com.pelderex.vespasnoop.ui.trips.ActTrips;

import java.util.ArrayList;
import java.util.Calendar;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object host;
    public final Object target;
    public final Object data;

    public DialogActionListener(Object host, Object target, Object data, int mode) {
        this.mode = mode;
        this.host = host;
        this.target = target;
        this.data = data;
    }

    /**
     * Fixes mode 1: host is invoked first, then target receives the element of data at the clicked
     * index.
     */
    public DialogActionListener(SwitchLambda host, Function1 target, ArrayList data) {
        this.mode = 1;
        this.host = host;
        this.target = target;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mode == 1) {
            ((SwitchLambda)host).invoke();
            // which is used as a list index, so it must be below data's size, or ArrayList.get
            // throws IndexOutOfBoundsException.
            Object selected = ((ArrayList)data).get(which);
            ((Function1)target).invoke(selected);
            return;
        }
        if (mode == 2) {
            ActPrefsBikeCmds host = (ActPrefsBikeCmds)this.host;
            // Progress and a status dialog are shown, and the clicked view is disabled, before the
            // command is queued. The EnableButtonAction built from that view and host is handed to
            // the request.
            host.showProgress(true);
            host.showStatusDialog("Unpairing ...", null);
            View view = (View) target;
            view.setEnabled(false);
            RiderEntry selected = ((BikeCmdHolder)data).selected;
            EnableButtonAction action = new EnableButtonAction(view, host, 0);
            // The request pairs the selected entry's row with that action. Command 65024 with the
            // one-byte payload {1} is sent through CommandQueue, wrapped in a CallbackAdapter.
            BikeCommandRequest request = new BikeCommandRequest(selected.row, action);
            CommandQueue.sendCommand(65024, new byte[]{(byte) 1}, new CallbackAdapter(request));
            return;
        }
        if (mode == 3) {
            ActTrip activity = (ActTrip) host;
            // The merge runs on the activity's lifecycle scope, so androidx cancels it if ActTrip
            // is destroyed first.
            kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                    new MergeTripsCoroutine(activity, (RecTrip)target, (RecTrip)data, null));
            return;
        }
        // Every mode outside 0 to 3 lands here, with host holding the start DatePicker and data
        // the end one.
        if (mode != 0) {
            Calendar startTime = DurationFormat.getCalendar();
            // Set the date to 00:00:00.000 local time
            startTime.set(Calendar.HOUR_OF_DAY, 0);
            startTime.set(Calendar.MINUTE, 0);
            startTime.set(Calendar.SECOND, 0);
            startTime.set(Calendar.MILLISECOND, 0);
            // DatePicker.getMonth and Calendar.MONTH are both zero-based, so the month is copied
            // without adjustment.
            startTime.set(Calendar.YEAR,  ((DatePicker)host).getYear());
            startTime.set(Calendar.MONTH, ((DatePicker)host).getMonth());
            startTime.set(Calendar.DAY_OF_MONTH, ((DatePicker)host).getDayOfMonth());

            ActTrips view = (ActTrips) target;
            TripsViewModel filter = view.filterState;

            filter.dateFrom = startTime.getTime().getTime();
            startTime.set(Calendar.YEAR,  ((DatePicker)data).getYear());
            startTime.set(Calendar.MONTH, ((DatePicker)data).getMonth());
            startTime.set(Calendar.DAY_OF_MONTH, ((DatePicker)data).getDayOfMonth());

            filter.dateTo = startTime.getTime().getTime();
            // The later date may be picked first, so the bounds are swapped to keep dateFrom no
            // greater than dateTo.
            if (filter.dateFrom > filter.dateTo) {
                long temp = filter.dateFrom;
                filter.dateFrom = filter.dateTo;
                filter.dateTo = temp;
            }

            // Moves dateTo to the last millisecond of its day so the whole end day is included:
            // 86,400,000 - 1 = 86,399,999 ms, so 00:00:00.000 becomes 23:59:59.999.
            filter.dateTo = filter.dateTo + (1000 * 60 * 60 * 24) - 1;
            // Both bounds are stored under loadAllStart and loadAllEnd, and apply writes them
            // asynchronously.
            SharedPreferences.Editor editor = AppSettings.prefs.edit();
            editor.putLong("loadAllStart", filter.dateFrom);
            editor.putLong("loadAllEnd",  filter.dateTo);
            editor.apply();
            filter.dateFilterEnabled = true;
            // Makes the activity rebuild its options menu now that the date filter is on.
            view.invalidateOptionsMenu();
            return;
        }
        // Mode 0: the slots hold an ObjectRef, a PermissionActivity and the ProductDetails, all
        // handed to a SubscriptionUpdateTask started on ServiceController.instance.
        ServiceController.instance.start(new SubscriptionUpdateTask(
                (kotlin.jvm.internal.Ref.ObjectRef) host, (PermissionActivity)target, (ProductDetails)data, 2));

    }
}
