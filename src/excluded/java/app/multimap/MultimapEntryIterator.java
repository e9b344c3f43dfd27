/*
 * Walks every value of a multimap in the backing map's key order, one key's collection after
 * another. key and collection track the group currently being read so that remove can update it.
 */
package app.multimap;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class MultimapEntryIterator implements Iterator {
    public Collection collection;
    public Object key;
    public final Iterator mapIterator;
    public final AbstractMapMultimap multimap;
    public Iterator valueIterator;

    public MultimapEntryIterator(AbstractMapMultimap abstractMapMultimap) {
        this.multimap = abstractMapMultimap;
        this.mapIterator = this.multimap.map.entrySet().iterator();
        this.key = null;
        this.collection = null;
        this.valueIterator = EmptyIterator.INSTANCE;
    }

    @Override
    public final boolean hasNext() {
        return this.mapIterator.hasNext() || this.valueIterator.hasNext();
    }

    /**
     * The iterator moves to the next map entry only when the current value iterator is used up,
     * and it remembers that entry's key and collection.
     */
    @Override
    public final Object next() {
        if (!this.valueIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) this.mapIterator.next();
            this.key = entry.getKey();
            Collection collection = (Collection) entry.getValue();
            this.collection = collection;
            this.valueIterator = collection.iterator();
        }
        return this.valueIterator.next();
    }

    /**
     * Removes through the value iterator, drops the key from the map once its collection becomes
     * empty, and lowers the multimap's totalSize by one so the count stays correct.
     */
    @Override
    public final void remove() {
        this.valueIterator.remove();
        Collection collection = this.collection;
        Objects.requireNonNull(collection);
        if (collection.isEmpty()) {
            this.mapIterator.remove();
        }
        AbstractMapMultimap abstractMapMultimap = this.multimap;
        abstractMapMultimap.totalSize = (-1) + abstractMapMultimap.totalSize;
    }
}
