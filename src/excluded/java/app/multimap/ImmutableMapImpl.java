/*
 * An immutable two-way map whose forward and inverse views share one entries array. offset tells
 * the shared lookup and view helpers which side of each entry to treat as the key: 0 for this map
 * and 1 for its inverse. Both hash tables are built up front, so keys and values must each be
 * unique.
 */
package app.multimap;

public final class ImmutableMapImpl extends ImmutableMapBase {
    /**
     * The empty map has no table and serves as its own inverse.
     */
    public static final ImmutableMapImpl EMPTY = new ImmutableMapImpl();
    public final transient Object hashTable;
    public final transient Object[] entries;
    public final transient int offset;
    public final transient int size;
    public final transient ImmutableMapImpl inverse;

    public ImmutableMapImpl() {
        this.hashTable = null;
        this.entries = new Object[0];
        this.offset = 0;
        this.size = 0;
        this.inverse = this;
    }

    /**
     * Fewer than two entries need no table, so the table size is 0. A result of type Object[]
     * reports a duplicate, and element 2 holds the DuplicateKey to throw. The check runs once on
     * the keys and again, using side 1, on the values.
     */
    public ImmutableMapImpl(int i, Object[] objArr) {
        this.entries = objArr;
        this.size = i;
        this.offset = 0;
        int tableSize = i >= 2 ? ImmutableSetBase.chooseTableSize(i) : 0;
        Object table = HashTableSupport.buildHashTable(objArr, i, tableSize, 0);
        if (table instanceof Object[]) {
            Object duplicate = ((Object[]) table)[2];
            throw ((DuplicateKey) duplicate).toException();
        }
        this.hashTable = table;
        Object inverseTable = HashTableSupport.buildHashTable(objArr, i, tableSize, 1);
        if (inverseTable instanceof Object[]) {
            Object duplicate = ((Object[]) inverseTable)[2];
            throw ((DuplicateKey) duplicate).toException();
        }
        this.inverse = new ImmutableMapImpl(inverseTable, objArr, i, this);
    }

    /**
     * Builds the inverse with offset 1 and a link back to the forward map, so taking the inverse
     * twice returns the original without building anything new.
     */
    public ImmutableMapImpl(Object hashTable2, Object[] objArr, int size2, ImmutableMapImpl inverse2) {
        this.hashTable = hashTable2;
        this.entries = objArr;
        this.offset = 1;
        this.size = size2;
        this.inverse = inverse2;
    }

    @Override
    public final ImmutableSetBase createKeySet() {
        Object[] entries = this.entries;
        int offset = this.offset;
        KeyList keyList = new KeyList(entries, offset, this.size);
        return new MapKeySet(this, keyList);
    }

    @Override
    public final Object get(Object key) {
        // Returns null when the key is not present.
        Object value = HashTableSupport.lookup(this.hashTable, this.entries, this.size, this.offset, key);
        if (value == null) {
            return null;
        }
        return value;
    }

    /**
     * The map uses its whole entries array, never a slice of a larger one.
     */
    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final ImmutableSetBase createEntrySet() {
        return new MapEntrySet(this, this.entries, this.offset, this.size);
    }
}
