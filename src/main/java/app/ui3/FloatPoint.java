/*
 * Immutable pair of float x and y coordinates.
 */
package app.ui3;

public final class FloatPoint {

    public final float x;
    public final float y;

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
