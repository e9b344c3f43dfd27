/*
 * Abstract base that holds an int of bit flags and a type code, and declares the layout, measure,
 * scroller and padding hooks that subclasses fill in. Flags are set and tested by mask. When the
 * type is 2 or 4, toString() renders the flags as four characters.
 */
package carousel.layout;

import app.db.invalidation.BillingManager;

import layout.LayoutTarget;

public abstract class OrientationHelper {
    public int flags;
    public final int type;

    /**
     * Takes one byte per character, most significant first: 0x41424344 gives "ABCD".
     */
    public static String toFourCcString(int i) {
        char c = (char) ((i >> 24) & 255);
        char c2 = (char) ((i >> 16) & 255);
        char c3 = (char) ((i >> 8) & 255);
        char c4 = (char) (i & 255);
        StringBuilder sb = new StringBuilder();
        sb.append(c);
        sb.append(c2);
        sb.append(c3);
        sb.append(c4);
        return sb.toString();
    }

    public static String toFourCcText(int i) {
        char c = (char) ((i >> 24) & 255);
        char c2 = (char) ((i >> 16) & 255);
        char c3 = (char) ((i >> 8) & 255);
        char c4 = (char) (i & 255);
        StringBuilder sb = new StringBuilder();
        sb.append(c);
        sb.append(c2);
        sb.append(c3);
        sb.append(c4);
        return sb.toString();
    }

    public abstract void applyEndLayout(LayoutTarget target);

    public abstract void applyMeasure(LayoutTarget target);

    public abstract void applyPostLayout(LayoutTarget target);

    public abstract void applyStartLayout(LayoutTarget target);

    public abstract BillingManager createScroller(LayoutTarget target);

    public void addFlags(int i) {
        // Bits only accumulate; nothing here clears them.
        this.flags = i | this.flags;
    }

    public boolean hasFlag(int i) {
        // True only when every bit in the mask is set, so a mask of 0 always returns true.
        return (this.flags & i) == i;
    }

    public boolean hasAllFlags(int i) {
        return (this.flags & i) == i;
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 2:
                return toFourCcText(this.flags);
            case 4:
                return toFourCcString(this.flags);
            default:
                return super.toString();
        }
    }

    public boolean hasFirstFlag() {
        return hasAllFlags(1);
    }

    public abstract int getStartAfterPadding();

    public abstract int getStartPadding();

    public abstract int getEndAfterPadding();

    public abstract int getEnd();

    public abstract int getTotalSpace();

    public abstract void onLayoutChanged();

    /**
     * The first argument becomes flags and the second becomes type.
     */
    public OrientationHelper(int i, int i2) {
        this.type = i2;
        this.flags = i;
    }

    /**
     * Sets only type, so flags starts at 0.
     */
    public OrientationHelper(int i) {
        this.type = i;
    }
}
