/*
 * Pairs an old and a new state with a callback. The constructor casts oldState to O0_2, which
 * throws ClassCastException for any other type, and copies its c, d and b into the old prefix,
 * suffix and internal fields; both new fields start at 1.
 */
package app.flow;

import D1.O0_2;
import D1.V_2;

public final class PageRange {
    public final o5.c_2 callback;
    public final V_2 newState;
    public int newPrefix = 1;
    public int newSuffix = 1;
    public final V_2 oldState;
    public int oldPrefix;
    public int oldSuffix;
    public int oldInternal;

    public PageRange(V_2 oldState, V_2 newState, o5.c_2 callback) {
        this.oldState = oldState;
        this.newState = newState;
        this.callback = callback;
        O0_2 oldList = (O0_2) oldState;
        this.oldPrefix = oldList.c;
        this.oldSuffix = oldList.d;
        this.oldInternal = oldList.b;
    }
}
