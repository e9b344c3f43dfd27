/*
 * Describes a bit range in an int by offset and width; the factories chain one-bit boolean fields
 * so that each starts where the previous one ends.
 */
package version;

public abstract class FlagField {
    public final int bitWidth;
    public final int offset;
    public FlagField(int offset, int bitWidth) {
        this.offset = offset;
        this.bitWidth = bitWidth;
    }
    public static BooleanFlagField nextFlagField(FlagField previous) {
        // A previous field at offset 3 with width 2 gives offset 5.
        BooleanFlagField booleanFlagField = new BooleanFlagField(previous.offset + previous.bitWidth, 1);
        return (BooleanFlagField) booleanFlagField;
    }

    public static BooleanFlagField firstFlagField() {
        return new BooleanFlagField(0, 1);
    }
}
