/*
 * Keeps a multimap as a map from each key to a collection of that key's values, plus a running
 * count of values across all collections. Subclasses supply each key's collection through
 * createCollection, and putValue asks for one only when a key is first added. The key goes into
 * the map only after its first value has been stored, so this path never leaves a key mapped to an
 * empty collection. The asMap view is built once and then reused.
 */
package app.multimap;

import com.google.android.gms.internal.ads.su;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public abstract class AbstractMapMultimap extends AbstractMultimapBase implements Serializable {
    public final transient Map map;
    public transient int totalSize;

    /**
     * The map must start empty; otherwise the constructor throws IllegalArgumentException, so that
     * totalSize can start at zero and stay in step with the collections.
     */
    public AbstractMapMultimap(Map map) {
        if (map.isEmpty()) {
            this.map = map;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Each value collection is cleared before the map itself, so any code still holding one of
     * those collections also sees it empty; the count is then reset to match.
     */
    public final void clearAll() {
        Iterator it = this.map.values().iterator();
        while (it.hasNext()) {
            ((Collection) it.next()).clear();
        }
        this.map.clear();
        this.totalSize = 0;
    }

    @Override
    public final Map asMap() {
        Map map = this.asMapCache;
        if (map == null) {
            map = createAsMap();
            this.asMapCache = map;
        }
        return map;
    }

    public su createAsMap() {
        return new su(this, this.map, 1);
    }

    public KeySetView createKeySet() {
        return new KeySetView(this, this.map);
    }

    public abstract Collection createCollection();

    /**
     * Returns false when an existing collection rejects the value, for example a set that already
     * holds it, and totalSize grows only on a successful add. A brand-new collection that refuses
     * its first value breaks the Collection contract and raises AssertionError.
     */
    public final boolean putValue(Object obj, Object obj2) {
        Collection collection = (Collection) this.map.get(obj);
        if (collection == null) {
            collection = createCollection();
            if (collection.add(obj2)) {
                this.totalSize++;
                this.map.put(obj, collection);
                return true;
            }
            throw new AssertionError("New Collection violated the Collection spec");
        } else if (!collection.add(obj2)) {
            return false;
        } else {
            this.totalSize++;
            return true;
        }
    }
}
