/*
 * Reads a single flag bit at the field's offset from an int value.
 */
package version;

public final class BooleanFlagField extends FlagField {
    public final Boolean getBoolean(int value) {
        return (value & 1 << offset) != 0;
    }
    public BooleanFlagField(int offset, int bitWidth) {
        super(offset, bitWidth);
    }
}
