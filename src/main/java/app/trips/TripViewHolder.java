/*
 * Holds the views for one trip card in a RecyclerView. The constructor inflates the row layout,
 * finds six text views by id and bundles them in a TripRowBinding, throwing if any is absent. It
 * then makes itself the row's click listener and builds four shared icon spans. A click hands the
 * bound trip to the listener. The first onLayoutChange call sets layoutDone, removes the holder as
 * a listener and fixes every view at its laid-out height.
 */
package app.trips;

import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.StringUtils;
import com.google.android.material.card.MaterialCardView;
import com.pelderex.vespasnoop.repos.entities.RecTrip;
import com.pelderex.vespasnoop.widgets.MyTextView;
import persistence.events.TripRowBinding;

public final class TripViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder implements View.OnClickListener,
        View.OnLayoutChangeListener {
    /**
     * This colour pair is passed to every icon span built in the constructor.
     */
    public static final int[] tripRowColors = new int[]{0xffc0c0c0, 0xffa0a0a0};
    /**
     * These are static, so every holder shares them. Each one is built by the first constructor
     * that finds it null, using that holder's context and icon size, and is reused after that.
     */
    public static SpannableString iconSpanOne, iconSpanTwo, iconSpanThree, iconSpanFour;
    public final @NonNull ViewGroup parent;
    public final @NonNull TripRowBinding binding;
    /**
     * It is set from outside this class, and onClick casts it to Function1 before passing it the
     * trip.
     */
    public @Nullable kotlin.jvm.internal.Lambda listener;
    public @Nullable RecTrip trip;
    /**
     * The first onLayoutChange sets this to true, and nothing in this class sets it back.
     */
    public boolean layoutDone;

    public TripViewHolder(@NonNull ViewGroup parent) {
        // Inflating with attachToRoot false leaves attaching to the RecyclerView, while parent
        // still supplies the layout params.
        super(LayoutInflater.from(parent.getContext())
                .inflate(2131558499, parent, false));

        final View view_itemView = itemView;

        View view = view_itemView;
        this.parent = parent;
        // id always holds the id about to be looked up, so when a lookup returns null the
        // exception below reports that view's resource name.
        int id = 2131362061;
        MyTextView tav_summary_time_to = (MyTextView) androidx.viewbinding.ViewBindings.findChildViewById(view,
                2131362061);
        if (tav_summary_time_to != null) {
            id = 2131362076;
            MyTextView tav_summary_time_to_tp =
                    (MyTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362076);
            if (tav_summary_time_to_tp != null) {
                id = 2131362656;
                MyTextView tav_dist = (MyTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362656);
                if (tav_dist != null) {
                    id = 2131362664;
                    MyTextView tav_topspeed = (MyTextView) androidx.viewbinding.ViewBindings.findChildViewById(view,
                            2131362664);
                    if (tav_topspeed != null) {
                        id = 2131362723;
                        MyTextView tcv_date = (MyTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362723);
                        if (tcv_date != null) {
                            id = 2131362790;
                            MyTextView tcv_title = (MyTextView) androidx.viewbinding.ViewBindings.findChildViewById(view,
                                    2131362790);
                            if (tcv_title != null) {
                                // The layout's root must be a MaterialCardView, or this cast
                                // throws ClassCastException.
                                MaterialCardView view_row = (MaterialCardView) view;
                                binding = new TripRowBinding(tav_summary_time_to,
                                        tav_summary_time_to_tp, tav_dist, tav_topspeed, tcv_date,
                                        tcv_title);
                                // The whole row is the click target, so onClick receives itemView.
                                view_itemView.setOnClickListener(this);
                                // iconSize is read for every holder but only used while a span is
                                // still null.
                                int iconSize = view_itemView.getContext().getResources()
                                        .getDimensionPixelSize(2131165333);
                                if (iconSpanOne == null)
                                    iconSpanOne = StringUtils.fromHtmlWithIcons(view_itemView.getContext(),
                                            "<img> ", new int[]{
                                                    2131230976
                                            }, tripRowColors,
                                            iconSize);
                                if (iconSpanTwo == null)
                                    iconSpanTwo = StringUtils.fromHtmlWithIcons(view_itemView.getContext(),
                                            "<img> ", new int[]{
                                                    2131230989
                                            }, tripRowColors,
                                            iconSize);
                                if (iconSpanThree == null)
                                    iconSpanThree = StringUtils.fromHtmlWithIcons(view_itemView.getContext(),
                                            "<img> ", new int[]{
                                                    2131231003
                                            }, tripRowColors,
                                            iconSize);
                                if (iconSpanFour == null)
                                    iconSpanFour = StringUtils.fromHtmlWithIcons(view_itemView.getContext(),
                                            "<img> ", new int[]{
                                                    2131230980
                                            }, tripRowColors,
                                            iconSize);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null, and the message ends with the resource
        // name of the id that failed.
        String msg = "Missing required view with ID: ";
        NullPointerException npe = new NullPointerException(msg.concat(view.getResources()
                .getResourceName(id)));
        throw npe;
    }

    // Pins the current height of the view and all its children into their layout params.
    public static void lockHeights(View view) {
        // Setting height to getHeight() fixes the view at its laid-out size until the params
        // change again. The recursion reaches every descendant depth-first.
        view.getLayoutParams().height = view.getHeight();
        if (!(view instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) view;
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = group.getChildAt(i);
            lockHeights(child);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) return;
        RecTrip fcopy = trip;
        // Clicks are ignored until both a trip and a listener are bound. The listener must also
        // implement kotlin.jvm.functions.Function1, or the cast throws ClassCastException.
        if (fcopy == null || listener == null) return;
        ((kotlin.jvm.functions.Function1) listener).invoke(fcopy);
    }

    @Override
    public void onLayoutChange(View vw, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        this.layoutDone = true;
        // The listener is removed before the heights are locked, so only the first layout change
        // fixes sizes and later passes keep those values.
        itemView.removeOnLayoutChangeListener(this);
        lockHeights(itemView);
    }
}
