/*
 * A flag field that is just wide enough to hold the largest entry index. It decodes an entry by
 * masking that bit range out of an int and then searching the entry array.
 */
package version;

import f7.o_2;

public final class EnumFlagField extends FlagField {
    public final o_2[] enumEntries;
    public EnumFlagField(int offset, o_2[] entries) {
        super(offset, bitWidthOf(entries));
        this.enumEntries = entries;
    }
    private static int bitWidthOf(o_2[] entries) {
        int width = 1;
        if (entries == null) {
            throw new IllegalArgumentException("Argument for @NotNull parameter 'enumEntries' of kotlin/reflect/jvm/internal/impl/metadata/deserialization/Flags$EnumLiteFlagField.bitWidth must not be null");
        }

        // The width is the bit length of length - 1, and a single entry still takes one bit. With
        // 5 entries the largest index is 4 (binary 100), so the width is 3.
        int maxIndex = entries.length - 1;
        if (maxIndex != 0) {
            // width is the position of the highest set bit of the largest index
            for (int bit = 31; bit >= 0; bit--) {
                if (((1 << bit) & maxIndex) != 0) {
                    return 1 + bit;
                }
            }
            throw new IllegalStateException("Empty enum: " + String.valueOf(entries.getClass()));
        }

        return width;
    }

    public final Object getEnumEntry(int v) {
        int i3 = ((1 << this.bitWidth) - 1);
        int i4 = i3 << this.offset;

        // With offset 2 and width 3 the mask is binary 11100, so v = binary 10110 yields index 5.
        // The method returns the first entry whose a() equals that index, or null if none matches.
        int index = (v & i4) >> this.offset;

        for (o_2 entry : this.enumEntries) {
            if (entry.a() == index) {
                return entry;
            }
        }


        return null;
    }
}
