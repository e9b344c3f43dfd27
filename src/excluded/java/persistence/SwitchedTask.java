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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


import androidx.appcompat.widget.PopupMenu;


import kotlin.jvm.internal.Intrinsics;

import app.permissions.PermissionActivity;
import trips.TripActions;

/**
 * One class serves many callbacks. kind picks the branch, and first and second hold that branch's
 * two operands, whose types depend on kind. Methods without a switch ignore kind.
 */
public final class SwitchedTask implements PopupMenu.OnMenuItemClickListener, FragmentResultListener {

    // Selects which behaviour this instance provides.
    public final int kind;
    public final Object first;
    public final Object second;


    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        // Entries hold package, title and text at indices 1 to 3. The bundle's idx selects the
        // entry.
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

        // A matching filter already exists when index is 0 or more, so the same filter is never
        // added twice.
        if (index < 0) {
            ArrayList filters = AppSettings.notiFilters;
            int size = filters.size();
            HistoryDialogFragment _this = (HistoryDialogFragment) this.second;
            // At five or more filters, adding one requires the pro state to be true. A null state
            // counts as not pro.
            if (size >= 5) {
                Boolean ui = (Boolean) AppSettings.proState.getValue();
                if (ui != null ? !ui : true) {
                    TripActions.promptUpgrade((PermissionActivity) _this.requireActivity());
                    return;
                }
            }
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
            // The new id is the largest existing id plus one, or 1 when there are no filters.
            // Example: ids 3, 7 and 5 give 8.
            int newId = (iid != null ? iid.intValue() : defaultId) + 1;
            AppSettings.notiFilters.add(new NotiFilter(newId, strArr2[1], strArr2[2], strArr2[3]));
            SharedPreferences prefs = AppSettings.prefs;
            AppSettings.saveFilters();
            _this.resetList();
        }
    }

    /**
     * The item id is used directly as an index into the list in first, so ids must be 0-based
     * positions in that list.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int j;
        switch (this.kind) {
            case 7: {
                ArrayList list = (ArrayList) this.first;
                ActPrefsBluetooth prefsBluetooth = (ActPrefsBluetooth) second;

                j = item.getItemId();
                AppSettings.currentBike.bluetoothName = (String) list.get(j);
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
     * General constructor: the caller picks kind and the two operands.
     */
    public SwitchedTask(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
