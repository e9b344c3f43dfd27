package app.servicelist;

import android.view.View;

import app.recycler.ViewHolder;
import app.reflect.MultiCaseLambda;
import app.reminder.ServiceLogEntry;
import app.work.ViewBindings;

import com.google.android.gms.internal.ads.ar;
import com.google.android.material.card.MaterialCardView;
import com.pelderex.vespasnoop.widgets.MyTextView;

/**
 * Row holder. Its three text children must exist, or construction fails.
 */
public final class ServiceViewHolder extends ViewHolder implements View.OnClickListener {
    public final ar binding;
    public MultiCaseLambda listener;
    public ServiceLogEntry item;

    public ServiceViewHolder(View view) {
        super(view);
        // Tracks the ID being looked up, so the exception names the first child that is absent.
        int missingId = 2131362415;
        MyTextView odoText = (MyTextView) ViewBindings.findChildViewById(view, 2131362415);
        if (odoText != null) {
            missingId = 2131362719;
            MyTextView dateText = (MyTextView) ViewBindings.findChildViewById(view, 2131362719);
            if (dateText != null) {
                missingId = 2131362723;
                MyTextView titleText = (MyTextView) ViewBindings.findChildViewById(view, 2131362723);
                if (titleText != null) {
                    Object binderType = ar.L;
                    MaterialCardView card = (MaterialCardView) view;
                    this.binding = new ar(odoText, dateText, titleText, 13);
                    // Clicks are wired only after all three children are found.
                    view.setOnClickListener(this);
                    return;
                }
            }
        }
        // Thrown instead of leaving binding unset, since every bind reads it.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onClick(View view) {
        ServiceLogEntry serviceLogEntry;
        MultiCaseLambda multiCaseLambda;
        // Ignored when no entry is bound or the listener was cleared on recycle.
        if (view == null || (serviceLogEntry = this.item) == null || (multiCaseLambda = this.listener) == null) {
            return;
        }
        multiCaseLambda.invoke(serviceLogEntry);
    }
}
