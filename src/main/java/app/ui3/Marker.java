/*
 * Mutable pair of a long time and a String label, unset by default.
 */
package app.ui3;

public final class Marker {

    public long time;
    public String label;
}
