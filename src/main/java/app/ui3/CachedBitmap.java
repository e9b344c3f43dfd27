/*
 * Immutable holder tying a Bitmap to an int index and a long timestamp, all fixed at construction.
 */
package app.ui3;

import android.graphics.Bitmap;

public final class CachedBitmap {

    public final int index;
    public final Bitmap bitmap;
    public final long timestamp;

    public CachedBitmap(int index, Bitmap bitmap, long timestamp) {
        this.index = index;
        this.bitmap = bitmap;
        this.timestamp = timestamp;
    }
}
