/*
 * Zero-argument callback on an ActTrip in which kind selects the work. Kind 0 rebuilds the graph's
 * event markers. It syncs the graph views and clears the stickers. If the activity is not
 * finishing and the view model holds a trip, it adds one CachedBitmap per view-model event, made
 * from the event's id and date and a shared icon, then redraws the graph. Kinds 1 and 2 return the
 * value of activity.Y and the result of activity.Y(), and any other kind returns activity.O().
 */
package app.trips;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.k0_2;

import app.reminder.ServiceLogEntry;
import app.ui.ActPrefsTpmsBinding;
import app.ui3.CachedBitmap;
import com.google.android.gms.internal.measurement.g1_2;
import com.pelderex.vespasnoop.ui.trips.ActTrip;
import com.pelderex.vespasnoop.widgets.GraphView;
import core.UnitValue;
import functions.Function0;
import lambdas.LambdaImpl;
import resources.ResourceHelper;

import java.util.ArrayList;

public final class TripStickerUpdate extends LambdaImpl implements Function0 {

    public final int kind;

    public final ActTrip trip;

    public TripStickerUpdate(ActTrip trip, int kind) {
        super(0);
        this.kind = kind;
        this.trip = trip;
    }

    @Override
    public final Object invoke() {
        ActTrip activity = this.trip;
        switch (kind) {
            case 0 -> {
                ActTrip.syncGraphViews(activity);
                ActPrefsTpmsBinding binding = activity.binding;
                ActPrefsTpmsBinding none = null;
                ((GraphView) (binding == null ? null : binding).graphView).getStickers().clear();
                // Stickers are cleared before this check, so a finishing or trip-less screen ends
                // up with none.
                if (!activity.isFinishing() && activity.getViewModel().trip != null) {
                    // The icon bitmap is built on first use at the drawable's intrinsic width and
                    // height. It is kept in chartBitmap, so later refreshes reuse it.
                    if (activity.chartBitmap == null) {
                        Resources resources = activity.getResources();
                        ThreadLocal tempValue = ResourceHelper.tempValue;
                        Drawable drawable = resources.getDrawable(2131230966, null);
                        activity.chartBitmap = g1_2.A(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null);
                    }

                    // Each event adds its own sticker at its date, and all stickers share the one
                    // cached bitmap.
                    for (ServiceLogEntry entry : (ArrayList<ServiceLogEntry>) activity.getViewModel().events) {
                        ActPrefsTpmsBinding current = activity.binding;
                        if (current == null) {
                            current = null;
                        }
                        ((GraphView) current.graphView).getStickers().add(new CachedBitmap(entry.id, activity.chartBitmap, entry.date));
                    }

                    // Invalidating once, after the whole list is rebuilt, makes the graph redraw
                    // with the new set.
                    ActPrefsTpmsBinding last = activity.binding;
                    ((GraphView) (last != null ? last : none).graphView).invalidate();
                }
                return UnitValue.INSTANCE;
            }
            case 1 -> {
                return (k0_2) activity.Y.getValue();
            }
            case 2 -> {
                return activity.Y();
            }
            default -> {
                return activity.O();
            }
        }
    }
}
