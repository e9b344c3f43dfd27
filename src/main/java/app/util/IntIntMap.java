/*
 * Maps ints to ints using two parallel arrays kept sorted by key, so lookups binary-search the
 * keys. Inserts and removals shift both arrays in step. size counts the live entries, and slots
 * past it are leftovers. put grows the arrays through insert, and removeAt never shrinks them.
 */
package app.util;

public final class IntIntMap implements ChannelValues {
    public int size;
    public int[] keys;
    public int[] values;

    public IntIntMap(int initialCapacity) {
        this.size = 0;
        // Capacity 0 shares the static EMPTY array for both keys and values. The first put
        // replaces it through insert, so EMPTY is never written.
        if (initialCapacity == 0) keys = values = EMPTY;
        else values = new int[(keys = new int[initialCapacity]).length];
    }

    /**
     * Returns the key's index, or ~insertionPoint when it is absent. Searching 5 in [2, 7] with
     * size 2 ends with low 1 and returns -2, and ~(-2) = 1 is the sorted slot.
     */
    public static int binarySearch(int size, int key, int[] array) {
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            // The unsigned shift halves low + high correctly even if the sum overflows int.
            int mid = low + high >>> 1;
            int midValue = array[mid];
            if (midValue < key) low = mid + 1;
            else {
                if (midValue <= key) return mid;
                high = mid - 1;
            }
        }
        return ~low;
    }

    /**
     * With room, elements from index onward shift up one place. Otherwise the array grows to 4
     * slots below size 4, to 8 below size 8, and to (size * 5 + 3) / 4 after that; size 8 grows to
     * 10.
     */
    public static int[] insert(int[] array, int size, int index, int value) {
        if (size + 1 <= array.length) {
            System.arraycopy(array, index, array, index + 1, size - index);
            array[index] = value;
            return array;
        }
        int[] grown = new int[size >= 4 ? (size < 8 ? 8 : (size * 5 + 3) / 4) : 4];
        System.arraycopy(array, 0, grown, 0, index);
        grown[index] = value;
        System.arraycopy(array, index, grown, index + 1, array.length - index);
        return grown;
    }

    public final boolean containsKey(int key) {
        return indexOfKey(key) >= 0;
    }

    public final void delete(int key) {
        int index = binarySearch(this.size, key, keys);
        if (index >= 0) removeAt(index);
    }

    /** The handler's name for delete. */
    public final void remove(int key) {
        delete(key);
    }

    /**
     * An absent key reads as 0, the same as a stored 0. getOrNull tells the two apart.
     */
    public final int get(int key) {
        int index = binarySearch(size, key, keys);
        return index < 0 ? 0 : values[index];
    }

    public final Integer getOrNull(int key) {
        int index = binarySearch(size, key, keys);
        return index < 0 ? null : values[index];
    }

    public final int indexOfKey(int key) {
        return binarySearch(size, key, keys);
    }

    /** The position of key among the keys, or a negative value when it is absent (as indexOfKey). */
    @Override
    public final int indexOf(int key) {
        return indexOfKey(key);
    }

    /**
     * Only the upper bound is checked; a negative index fails at the array access itself.
     */
    public final int keyAt(int index) {
        if (index >= size) throw new ArrayIndexOutOfBoundsException(index);
        return keys[index];
    }

    /**
     * An existing key is overwritten in place. Otherwise ~index is the insertion slot, used for
     * both arrays so keys and values stay aligned.
     */
    public final void put(int key, int value) {
        int index = binarySearch(size, key, keys);
        if (index >= 0) values[index] = value;
        else {
            index = ~index;
            keys = insert(keys, size, index, key);
            values = insert(values, size, index, value);
            size++;
        }
    }

    /**
     * Callers must pass an index below size. Entries past the new size are left in place, but
     * lookups never reach them.
     */
    public final void removeAt(int index) {
        System.arraycopy(keys, index + 1, keys, index, size - (index + 1));
        System.arraycopy(values, index + 1, values, index, size - (index + 1));
        size--;
    }

    public final int valueAt(int index) {
        if (index >= size) throw new ArrayIndexOutOfBoundsException(index);
        return values[index];
    }

    @Override
    public final String toString() {
        // The output looks like {1=5, 3=7}. The capacity of 28 chars per entry is only a first
        // sizing guess.
        int count = this.size;
        if (count <= 0) {
            return "{}";
        } else {

            StringBuilder builder = new StringBuilder(count * 28);
            builder.append('{');

            for(int i = 0; i < this.size; ++i) {
                if (i > 0) builder.append(", ");
                int key = this.keyAt(i);
                builder.append(key);
                builder.append('=');
                int value = this.valueAt(i);
                builder.append(value);
            }

            builder.append('}');
            return builder.toString();
        }
    }

    public IntIntMap() {
        this(0);
    }

    static {
        EMPTY = new int[0];
    }

    public static final int[] EMPTY;
}
