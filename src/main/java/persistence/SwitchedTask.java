/*
 * Carries a kind and two object slots that are read by whichever callback fires: an app update
 * check result, a history dialog's pick that adds a notification filter, or a menu choice of a
 * Bluetooth name. Each path reads or writes shared state in AppSettings or UpdatePrompt.
 */
package persistence;








import app.util.AppSettings;
import app.util.AppState;

import app.lorlelio.HistoryDialogFragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;



import com.pelderex.vespasnoop.tools.NotiFilter;
import com.pelderex.vespasnoop.ui.prefs.ActPrefsBluetooth;

import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import android.app.Activity;
import app.ads.ReviewFlowStarterKt;
import app.ads.UpdatePrompt;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


import androidx.appcompat.widget.PopupMenu;


import kotlin.jvm.internal.Intrinsics;

import app.permissions.PermissionActivity;
import actions.TripActions;

public final class SwitchedTask implements PopupMenu.OnMenuItemClickListener, FragmentResultListener, OnCompleteListener {

    // Selects which behaviour this instance provides.
    public final int kind;
    /**
     * Each callback casts these to what it needs, for example the activity and update manager in
     * onComplete, or the row list and dialog in onFragmentResult.
     */
    public final Object first;
    public final Object second;


    /**
     * The next-check time is saved before the result is read, so a failure also waits 432000000
     * ms, which is 5 × 24 × 3600 × 1000. updateChecked returns to false on every path except the
     * one that launches the flexible update flow.
     */
    @Override
    public final void onComplete(Task cVar) {
        // Next update check in 5 days.
        UpdatePrompt.updateTimestamp = System.currentTimeMillis() + 432000000L;
        SharedPreferences prefs = AppSettings.prefs;
        (prefs == null ? null : prefs).edit().putLong("appUpdate", UpdatePrompt.updateTimestamp).apply();

        if (!cVar.isSuccessful()) {
            UpdatePrompt.updateChecked = false;
        } else {
            AppUpdateInfo v = (AppUpdateInfo) cVar.getResult();
            // Only availability 2 with the flexible flow allowed can start it, and a finishing
            // activity skips it.
            if (v.updateAvailability() == 2) {
                AppUpdateOptions options = AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE);
                if (v.isUpdateTypeAllowed(options)) {
                    LifecycleOwner owner = (LifecycleOwner) this.first;
                    if (((Activity) owner).isFinishing()) {
                        UpdatePrompt.updateChecked = false;
                        return;
                    }
                    kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> ReviewFlowStarterKt.ReviewFlowStarter(owner, (AppUpdateManager) this.second, v, continuation));
                    return;
                }
            }
            UpdatePrompt.updateChecked = false;
        }
    }

    /**
     * The idx in the bundle picks a row of first, whose entries 1 to 3 are the package, title and
     * text. If an identical filter already exists, nothing is added.
     */
    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        List<String[]> list = (List) this.first;
        int i = bundle.getInt("idx");
        String[] strArr2 = list.get(i);
        Iterator it = AppSettings.notiFilters.iterator();
        int defaultId = 0;
        int index = 0;
        // Look for an existing filter with the same package, title and text.
        while (true) {
            if (!it.hasNext()) {
                index = -1;
                break;
            }
            NotiFilter bVar = (NotiFilter) it.next();
            if (Intrinsics.areEqual(strArr2[1], bVar.packageName) && Intrinsics.areEqual(strArr2[2], bVar.extraTitle)
                    && Intrinsics.areEqual(strArr2[3], bVar.extraText)) {
                break;
            }
            index++;
        }

        // Adding a filter once five exist needs the pro state to be true. Null counts as not pro
        // and shows the pro-required screen instead.
        if (index < 0) {
            ArrayList filters = AppSettings.notiFilters;
            int size = filters.size();
            HistoryDialogFragment _this = (HistoryDialogFragment) this.second;
            if (size >= 5) {
                Boolean ui = (Boolean) AppSettings.proState.getValue();
                if (ui != null ? !ui : true) {
                    TripActions.showProRequired((PermissionActivity) _this.requireActivity());
                    return;
                }
            }
            // The new id is the largest existing id plus one, or 1 for an empty list, so ids 3, 7
            // and 5 give 8 even if lower ids are free.
            Iterator it2 = filters.iterator();
            Integer iid;
            if (!it2.hasNext()) {
                iid = null;
            } else {
                iid = ((NotiFilter) it2.next()).id;
                while (it2.hasNext()) {
                    Integer disUID = ((NotiFilter) it2.next()).id;
                    if (iid.compareTo(disUID) < 0) {
                        iid = disUID;
                    }
                }
            }
            int newId = (iid != null ? iid.intValue() : defaultId) + 1;
            AppSettings.notiFilters.add(new NotiFilter(newId, strArr2[1], strArr2[2], strArr2[3]));
            SharedPreferences prefs = AppSettings.prefs;
            AppSettings.saveFilters();
            _this.resetList();
        }
    }

    /**
     * Kind 7 uses the item id as the index into first's name list, stores that name on the current
     * bike, saves the bikes and refreshes the screen. Any other kind throws
     * IllegalArgumentException.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int j;
        switch (this.kind) {
            case 7: {
                ArrayList list = (ArrayList) this.first;
                ActPrefsBluetooth prefsBluetooth = (ActPrefsBluetooth) second;

                j = item.getItemId();
                AppSettings.currentBike.setBtNameRaw((String) list.get(j));
                SharedPreferences prefs2 = AppSettings.prefs;
                AppSettings.saveBikes();

                prefsBluetooth.refreshViews();
                return true;
            }
            default:
                throw new IllegalArgumentException("Unknown menu kind " + this.kind);
        }
    }
    /**
     * The only constructor here takes its arguments in the order first, kind, second.
     */
    public SwitchedTask(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
