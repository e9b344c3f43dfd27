/*
 * Shows a HistoryDialogFragment's dialog once a particular fragment is destroyed. target holds the
 * fragment being waited for. When the destroyed fragment equals it, the callback clears target,
 * unregisters itself from the FragmentManager and shows the dialog if there is one. Both kind
 * values run the same steps.
 */
package app.lorlelio;

import android.app.Dialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;

public final class DialogShowCallback extends FragmentManager.FragmentLifecycleCallbacks {
    public final int kind;
    /**
     * Shared holder for the awaited fragment; while it is null, no destroyed fragment matches, so
     * nothing happens.
     */
    public final Ref.ObjectRef target;
    public final HistoryDialogFragment fragment;

    public DialogShowCallback(Ref.ObjectRef billingViewModel, HistoryDialogFragment historyDialogFragment, int i) {
        this.kind = i;
        this.target = billingViewModel;
        this.fragment = historyDialogFragment;
    }

    @Override
    public final void onFragmentDestroyed(FragmentManager fm, Fragment contentHost) {
        switch (this.kind) {
            case 0:
                Ref.ObjectRef billingViewModel = this.target;
                // Destruction of any other fragment is ignored, and the callback stays registered.
                if (Intrinsics.areEqual(contentHost, billingViewModel.element)) {
                    // Clearing the pending dialog and removing this callback before showing makes the
                    // dialog show at most once per pending host.
                    billingViewModel.element = null;
                    HistoryDialogFragment historyDialogFragment = this.fragment;
                    fm.unregisterFragmentLifecycleCallbacks(this);
                    // getDialog is null when the fragment has no dialog; then nothing is shown,
                    // but the callback has already been removed.
                    Dialog dialog = historyDialogFragment.getDialog();
                    if (dialog != null) {
                        dialog.show();
                        return;
                    }
                    return;
                }
                return;
            default:
                Ref.ObjectRef billingViewModel2 = this.target;
                if (Intrinsics.areEqual(contentHost, billingViewModel2.element)) {
                    billingViewModel2.element = null;
                    HistoryDialogFragment historyDialogFragment2 = this.fragment;
                    fm.unregisterFragmentLifecycleCallbacks(this);
                    Dialog dialog2 = historyDialogFragment2.getDialog();
                    if (dialog2 != null) {
                        dialog2.show();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
