/*
 * Immutable holder of one float value, fixed at construction.
 */
package app.ui3;

public final class Threshold {

    public final float value;

    public Threshold(float value) {
        this.value = value;
    }
}
