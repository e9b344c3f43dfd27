package app.lorlelio;

import android.app.Dialog;
import app.observe.ContentHost;
import app.observe.ContentObserver;
import app.runtime.BillingViewModel;
import app.runtime.Objects2;

/**
 * Shows the fragment's dialog once the observed host equals the view model's pending host. Both
 * kind values behave the same.
 */
public final class DialogShowCallback extends ContentObserver {
    public final int kind;
    public final BillingViewModel target;
    public final HistoryDialogFragment fragment;

    public DialogShowCallback(BillingViewModel billingViewModel, HistoryDialogFragment historyDialogFragment, int i) {
        this.kind = i;
        this.target = billingViewModel;
        this.fragment = historyDialogFragment;
    }

    @Override
    public final void onChanged(ContentHost contentHost) {
        switch (this.kind) {
            case 0:
                BillingViewModel billingViewModel = this.target;
                // Hosts other than the pending one are ignored, and the observer stays registered
                // for them.
                if (Objects2.areEqual(contentHost, billingViewModel.pendingHost)) {
                    // Clearing pendingHost and removing this observer before showing makes the
                    // dialog show at most once per pending host.
                    billingViewModel.pendingHost = null;
                    HistoryDialogFragment historyDialogFragment = this.fragment;
                    historyDialogFragment.viewLifecycle().removeObserver(this);
                    Dialog dialog = historyDialogFragment.dialog;
                    // With no dialog, nothing is shown, but the pending host is still consumed.
                    if (dialog != null) {
                        dialog.show();
                        return;
                    }
                    return;
                }
                return;
            default:
                BillingViewModel billingViewModel2 = this.target;
                if (Objects2.areEqual(contentHost, billingViewModel2.pendingHost)) {
                    billingViewModel2.pendingHost = null;
                    HistoryDialogFragment historyDialogFragment2 = this.fragment;
                    historyDialogFragment2.viewLifecycle().removeObserver(this);
                    Dialog dialog2 = historyDialogFragment2.dialog;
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
