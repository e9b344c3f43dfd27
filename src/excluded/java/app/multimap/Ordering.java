/*
 * A Comparator base class whose default reverse wraps this ordering in a new ReverseOrdering.
 */
package app.multimap;

import java.util.Comparator;

public abstract class Ordering implements Comparator {
    public Ordering reverse() {
        return new ReverseOrdering(this);
    }
}
