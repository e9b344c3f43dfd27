/*
 * View holder for one service card. The constructor finds the odometer, date and title text views
 * by id, wraps them in a ServiceItemBinding, and registers itself as the card's click listener.
 * The adapter sets item and listener on each bind, and onClick passes the item to the listener
 * only when both are present.
 */
package app.servicelist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.functions.Function1;
import app.reminder.ServiceLogEntry;
import androidx.viewbinding.ViewBindings;

import com.pelderex.vespasnoop.databinding.ServiceItemBinding;
import com.google.android.material.card.MaterialCardView;
import com.pelderex.vespasnoop.widgets.MyTextView;

public final class ServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ServiceItemBinding binding;
    public Function1 listener;
    public ServiceLogEntry item;

    public ServiceViewHolder(View view) {
        super(view);
        // missingId is advanced before each lookup, so the exception names the first view that was
        // not found.
        int missingId = 2131362415;
        MyTextView odoText = (MyTextView) ViewBindings.findChildViewById(view, 2131362415);
        if (odoText != null) {
            missingId = 2131362719;
            MyTextView dateText = (MyTextView) ViewBindings.findChildViewById(view, 2131362719);
            if (dateText != null) {
                missingId = 2131362723;
                MyTextView titleText = (MyTextView) ViewBindings.findChildViewById(view, 2131362723);
                if (titleText != null) {
                    // The root view is cast to MaterialCardView, so the layout's root must be that
                    // type or this throws ClassCastException.
                    MaterialCardView card = (MaterialCardView) view;
                    this.binding = new ServiceItemBinding(odoText, dateText, titleText);
                    view.setOnClickListener(this);
                    return;
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onClick(View view) {
        ServiceLogEntry serviceLogEntry;
        Function1 multiCaseLambda;
        // After recycling clears listener, clicks on the card do nothing.
        if (view == null || (serviceLogEntry = this.item) == null || (multiCaseLambda = this.listener) == null) {
            return;
        }
        multiCaseLambda.invoke(serviceLogEntry);
    }
}
