/*
 * Pairs a long timestamp with an anti-aliased Paint set to a fixed opaque color.
 */
package app.ui3;

import android.graphics.Paint;

public final class Highlight {

    public final long timestamp;
    public final Paint paint;

    public Highlight(long timestamp) {
        this.timestamp = timestamp;
        this.paint = new Paint(1);
        this.paint.setColor(0xFFBB0000);
    }
}
