/*
 * A read-only ListIterator whose cursor, index, sits between elements and moves from 0 to size.
 * Subclasses only provide getElement for a position. add and set always throw
 * UnsupportedOperationException, and this class defines no remove.
 */
package app.multimap;

import app.support.BinaryUtils;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public abstract class IndexedListIterator extends ReadOnlyIterator implements ListIterator {
    public int index;
    public final int size;

    /**
     * The start index is checked against size before it is stored.
     */
    public IndexedListIterator(int size, int index) {
        BinaryUtils.checkPositionIndex(index, size);
        this.size = size;
        this.index = index;
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    public abstract Object getElement(int i);

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    /**
     * Returns the element at the cursor and then advances; for example, with size 3 and index 2 it
     * returns element 2, after which index is 3 and hasNext is false.
     */
    @Override
    public final Object next() {
        if (hasNext()) {
            int i = this.index;
            this.index = i + 1;
            return getElement(i);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int nextIndex() {
        return this.index;
    }

    /**
     * Steps back first and then reads, so calling next and then previous returns the same element.
     */
    @Override
    public final Object previous() {
        if (hasPrevious()) {
            int i = this.index - 1;
            this.index = i;
            return getElement(i);
        }
        throw new NoSuchElementException();
    }

    /**
     * Returns -1 at the start, as ListIterator requires.
     */
    @Override
    public final int previousIndex() {
        return this.index - 1;
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
