/*
 * Single-argument function over GraphSeries: d casts its input to GraphSeries and returns s6.w_2.a
 * applied to the series samples and the stored key. mode picks a switch branch, and every branch
 * makes that same call.
 */
package app.trips;

import app.ui3.GraphSeries;

public final class TripFilter extends s6.j_2 implements r6.b_2 {
    public final int mode, key;

    public TripFilter(int key, int mode) {
        super(1);
        this.mode = mode;
        this.key = key;
    }

    @Override
    public final Object d(Object o) {
        GraphSeries s;
        switch (mode) {
            case 0:
                s = (GraphSeries) o;
                return s6.w_2.a(s.samples, key);
            case 1:
                s = (GraphSeries) o;
                return s6.w_2.a(s.samples, key);
            case 2:
                s = (GraphSeries) o;
                return s6.w_2.a(s.samples, key);
            default:
                s = (GraphSeries) o;
                return s6.w_2.a(s.samples, key);
        }
    }
}
