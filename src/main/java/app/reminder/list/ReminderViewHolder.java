/*
 * Row holder for one reminder. The constructor finds five MyTextView children, wraps them in a
 * ReminderItemBinding and registers itself as the row's click listener. ReminderAdapter sets
 * reminder and listener on each bind, and onClick passes the bound reminder to that listener.
 */
package app.reminder.list;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.functions.Function1;
import app.reminder.ServiceReminder;
import androidx.viewbinding.ViewBindings;

import android.view.View;

import com.google.android.material.card.MaterialCardView;
import com.pelderex.vespasnoop.widgets.MyTextView;

import com.pelderex.vespasnoop.databinding.ReminderItemBinding;

public final class ReminderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ReminderItemBinding binding;
    public Function1 listener;
    public ServiceReminder reminder;

    public ReminderViewHolder(View view) {
        super(view);
        // i tracks the id being looked up, so the exception names the first missing child. All
        // five lookups must succeed, in this order, before binding is assigned.
        int i = 2131362052;
        MyTextView myTextView = (MyTextView) ViewBindings.findChildViewById(view, 2131362052);
        if (myTextView != null) {
            i = 2131362075;
            MyTextView myTextView2 = (MyTextView) ViewBindings.findChildViewById(view, 2131362075);
            if (myTextView2 != null) {
                i = 2131362419;
                MyTextView myTextView3 = (MyTextView) ViewBindings.findChildViewById(view, 2131362419);
                if (myTextView3 != null) {
                    i = 2131362720;
                    MyTextView myTextView4 = (MyTextView) ViewBindings.findChildViewById(view, 2131362720);
                    if (myTextView4 != null) {
                        i = 2131362723;
                        MyTextView myTextView5 = (MyTextView) ViewBindings.findChildViewById(view, 2131362723);
                        if (myTextView5 != null) {
                            // The root view must be a MaterialCardView, or this cast throws
                            // ClassCastException.
                            MaterialCardView cardView = (MaterialCardView) view;
                            this.binding = new ReminderItemBinding(myTextView, myTextView2, myTextView3, myTextView4, myTextView5);
                            view.setOnClickListener(this);
                            return;
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null; getResourceName turns the id into its name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final void onClick(View view) {
        Function1 multiCaseLambda;
        if (view != null) {
            ServiceReminder serviceReminder = this.reminder;
            // A click before any bind, or after onViewRecycled has cleared the listener, is
            // ignored.
            if (serviceReminder == null || (multiCaseLambda = this.listener) == null) {
                return;
            }
            multiCaseLambda.invoke(serviceReminder);
        }
    }
}
