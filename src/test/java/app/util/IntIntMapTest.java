package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class IntIntMapTest {
    @Test
    public void keepsKeysSortedThroughGrowthAndDelete() {
        IntIntMap map = new IntIntMap(0);
        for (int k : new int[] {9, 3, 7, 1, 5, 11}) map.put(k, k * 10);
        map.put(7, 70_000);
        assertEquals("{1=10, 3=30, 5=50, 7=70000, 9=90, 11=110}", map.toString());
        map.delete(3);
        assertFalse(map.containsKey(3));
        assertEquals(~1, IntIntMap.binarySearch(map.size, 3, map.keys));
        assertNull(map.getOrNull(3));
        assertEquals(0, map.get(3));
        assertEquals(110, map.valueAt(map.indexOfKey(11)));
    }
}
