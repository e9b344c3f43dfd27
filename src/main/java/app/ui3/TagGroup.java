/*
 * Groups a collection of FloatPoints under a label and a tag, drawn with an anti-aliased Paint in
 * the given color. The stroke is twice the display density but at least 1 px, so density 2.0 gives
 * 4.0 px. toString reports the tag, the label and the item count.
 */
package app.ui3;

import android.content.Context;
import android.graphics.Paint;

import java.util.Collection;

public final class TagGroup {

    public final Collection<FloatPoint> items;
    public final String label;
    public final String tag;
    public final Paint paint;

    /**
     * The collection is stored as passed, without a copy or an element type check.
     */
    public TagGroup(Context context, Collection items, int color, String label, String tag) {
        this.items = items;
        this.label = label;
        this.tag = tag;
        this.paint = new Paint(1);
        this.paint.setColor(color);
        this.paint.setStrokeWidth(Math.max(1.0F, 2.0F * context.getResources().getDisplayMetrics().density));
    }

    @Override
    public final String toString() {
        int size = this.items.size();
        return "tag:" + this.tag + " label:" + this.label + " cnt:" + size;
    }
}
