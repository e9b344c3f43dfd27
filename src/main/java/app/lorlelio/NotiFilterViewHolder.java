/*
 * List row holder for a notification filter. It inflates the item layout into the parent, binds
 * three text views and forwards clicks to a listener. The public constructor inflates without
 * attaching. The private one looks up each child by id and fails with the resource name of the
 * first missing view. A click reaches the listener, with the row's filter as its argument, only
 * when both the filter and the listener are set.
 */
package app.lorlelio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.pelderex.vespasnoop.databinding.NotiFilterItemBinding;
import kotlin.jvm.functions.Function1;

import com.google.android.material.card.MaterialCardView;
import com.pelderex.vespasnoop.R;
import com.pelderex.vespasnoop.tools.NotiFilter;
import com.pelderex.vespasnoop.widgets.MyTextView;

public final class NotiFilterViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    public final ViewGroup parent;
    public final NotiFilterItemBinding binding;
    public NotiFilter notiFilter;
    /**
     * Called with the row's NotiFilter; while it is null, clicks are ignored.
     */
    public Function1 listener; // on click listener

    public NotiFilterViewHolder(final ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        this(parent, LayoutInflater.from(parent.getContext()).inflate(R.layout.tools_notification_filters_list_item, parent, false));
    }

    private NotiFilterViewHolder(final ViewGroup parent, final View view) {
        super(view);

        this.parent = parent;

        // look up the child views, reporting the first one that is missing
        int missingId = 2131362162;
        MyTextView icon = (MyTextView) ViewBindings.findChildViewById(view, 2131362162);
        if (icon != null) {
            missingId = 2131362164;
            MyTextView title = (MyTextView) ViewBindings.findChildViewById(view, 2131362164);
            if (title != null) {
                missingId = 2131362458;
                MyTextView description = (MyTextView) ViewBindings.findChildViewById(view, 2131362458);
                if (description != null) {
                    // The root view is cast to MaterialCardView, so a layout whose root is not a
                    // card throws ClassCastException here.
                    MaterialCardView card = (MaterialCardView) view;
                    binding = new NotiFilterItemBinding(icon, title, description);
                    return;
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into its readable
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override public final void onClick(final View v) {
        // pass the click on to the listener
        if(notiFilter!=null && listener!=null) {
            // The filter currently bound to this row is what the listener receives.
            listener.invoke(notiFilter);
        }
    }
}
