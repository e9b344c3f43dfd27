/*
 * A value type holding one paired entry's row, role, position, mode, MAC and mutable name, with
 * equality over all six fields and a role label for display.
 */
package app.evnotia;

public final class RiderEntry {

    public final int row;
    public final int role;
    public final int position;
    public final int mode;
    public final String mac;

    /**
     * name is the only mutable field; because equals and hashCode include it, changing it alters
     * an entry's hash.
     */
    public String name;

    // Each set bit in defaults replaces the matching argument with its default value.
    public RiderEntry(int row, int role, int position, int mode, String mac, String name, int defaults) {
        // Bit 1 sets row to -1, 2 sets role to -1, 4 sets position to 0, 8 sets mode to 0, 16 sets
        // mac to null and 32 sets name to null; for example, 30 keeps only row and name.
        this.row = (defaults & 1) != 0 ? -1 : row;
        this.role = (defaults & 2) != 0 ? -1 : role;
        this.position = (defaults & 4) != 0 ? 0 : position;
        this.mode = (defaults & 8) != 0 ? 0 : mode;
        this.mac = (defaults & 0x10) != 0 ? null : mac;
        this.name = (defaults & 0x20) != 0 ? null : name;
    }

    /**
     * Role 1 also reads position, where 1 means passenger and any other value means driver. The
     * default role -1 shows "..." and unknown codes show "?".
     */
    public final String describeRole() {
        switch (role) {
            case 3:
                return "Media player";
            case 0:
                return "Smartphone";
            case 4:
                return "Tablet";
            case 2:
                return "Navigator";
            case 5:
                return "App only";
            case 1:
                if (position == 1) {
                    return "Handsfree passenger";
                }
                return "Handsfree driver";
            case -1:
                return "...";
        }
        return "?";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;

        if (!(other instanceof RiderEntry)) return false;

        final RiderEntry rider = (RiderEntry) other;

        return (row == rider.row)
                && (role == rider.role)
                && (position == rider.position)
                && (mode == rider.mode)
                && kotlin.jvm.internal.Intrinsics.areEqual(mac, rider.mac)
                && kotlin.jvm.internal.Intrinsics.areEqual(name, rider.name);
    }

    @Override
    public final int hashCode() {
        // Uses a 31-multiplier hash over the same fields that equals compares, with null strings
        // counting as 0, so equal entries hash alike.
        int l = row;
        l = 31 * l + role;
        l = 31 * l + position;
        l = 31 * l + mode;
        l = 31 * l + (mac == null ? 0 : mac.hashCode());
        l = 31 * l + (name == null ? 0 : name.hashCode());
        return l;
    }

    @Override
    public final String toString() {
        // position and mode are left out of this text.
        return "row:" + row + " role:" + role + " mac:" + mac + " name:" + name;
    }

}
