/*
 * Immutable pair of an int id and a long time, both set once.
 */
package app.records2;

public final class TimedKey {
    public final int id;
    public final long time;

    public TimedKey(int id, long time) {
        this.id = id;
        this.time = time;
    }
}
