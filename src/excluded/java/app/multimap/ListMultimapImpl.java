/*
 * A multimap that stores each key's values in a List made by its StateToken factory, and whose map
 * and key-set views keep the ordering features of the backing map.
 */
package app.multimap;

import com.google.android.gms.internal.ads.su;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.SortedMap;

public final class ListMultimapImpl extends AbstractMapMultimap {
    public transient StateToken factory;

    public ListMultimapImpl(Map map) {
        super(map);
    }

    /**
     * NavigableMap is tested before SortedMap because every NavigableMap is also a SortedMap, and
     * the narrower view would lose the navigation methods.
     */
    @Override
    public final su createAsMap() {
        Map map = this.map;
        return map instanceof NavigableMap ? new NavigableAsMap(this, (NavigableMap) map) : map instanceof SortedMap ? new SortedAsMap(this, (SortedMap) map) : new su(this, map, 1);
    }

    @Override
    public final KeySetView createKeySet() {
        Map map = this.map;
        return map instanceof NavigableMap ? new NavigableKeySetView(this, (NavigableMap) map) : map instanceof SortedMap ? new SortedKeySetView(this, (SortedMap) map) : new KeySetView(this, map);
    }

    /**
     * factory must be set before the first putValue, or this throws NullPointerException;
     * newListMultimap sets it right after construction.
     */
    @Override
    public final Collection createCollection() {
        return (List) this.factory.get();
    }
}
