/*
 * Mutable sample of a float value at a long timestamp; toString prints both separated by a space.
 */
package app.ui3;

public final class DataPoint {

    public long timestamp;
    public float value;

    public DataPoint(long timestamp, float value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    @Override
    public final String toString() {
        return this.timestamp + " " + this.value;
    }
}
