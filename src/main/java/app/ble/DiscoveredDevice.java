/*
 * Record of one Bluetooth device seen during discovery, keyed by its address. Equality and hashing
 * use only the address, so the mutable name, alias, timing, connection, rssi and bond fields can
 * change without moving the record within a hash map. displayName and toString pick the text to
 * show and fall back to other fields when a value is null or empty.
 */
package app.ble;



public final class DiscoveredDevice {
    /** Orders the device pickers' lists by display name, ignoring case. */
    public static final java.util.Comparator<DiscoveredDevice> COMPARATOR = (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(a.displayName()), String.valueOf(b.displayName()));
    /**
     * Identity of the record and the only field that equals and hashCode read.
     */
    public final String address;
    public String deviceName;
    public String alias;
    public long lastSeenMillis;
    public boolean connected;
    public int rssi;
    public boolean bonded;

    public DiscoveredDevice(String address, String deviceName, String alias, long lastSeenMillis, boolean connected, int rssi, boolean bonded) {
        this.address = address;
        this.deviceName = deviceName;
        this.alias = alias;
        this.lastSeenMillis = lastSeenMillis;
        this.connected = connected;
        this.rssi = rssi;
        this.bonded = bonded;
    }

    /**
     * Returns alias if it is non-empty, otherwise deviceName if that is non-empty, otherwise
     * address. Example: alias "" and deviceName "Scooter" give "Scooter"; alias and name both null
     * give the address, which may itself be null.
     */
    public final String displayName() {
        CharSequence text = this.alias;
        if (text == null || text.length() == 0) {
            text = this.deviceName;
            if (text == null || text.length() == 0) {
                return this.address;
            }
        }

        CharSequence aliasText = this.alias;
        return aliasText != null && aliasText.length() != 0 ? this.alias : this.deviceName;
    }

    @Override
    public final boolean equals(Object other) {
        boolean same;
        if (this == other) {
            same = true;
        } else if (!(other instanceof DiscoveredDevice) || !kotlin.jvm.internal.Intrinsics.areEqual(((DiscoveredDevice) other).address, this.address)) {
            if (other instanceof String && kotlin.jvm.internal.Intrinsics.areEqual(other, this.address)) {
                same = true;
            } else {
                same = false;
            }
        } else {
            same = true;
        }

        return same;
    }

    @Override
    public final int hashCode() {
        String text = this.address;
        int hash;
        // A null or empty address falls back to identity hashing. A non-empty address hashes
        // exactly like the String itself, so a record and its address string give the same hash
        // code.
        if (text != null && text.length() != 0) {
            hash = this.address.hashCode();
        } else {
            hash = super.hashCode();
        }

        return hash;
    }

    @Override
    public final String toString() {
        CharSequence aliasText = this.alias;
        String result;
        // Unlike displayName, this skips deviceName and goes from alias to address and then to the
        // default Object text.
        if (aliasText != null && aliasText.length() != 0) {
            result = this.alias;
        } else {
            String addressText = this.address;
            if (addressText != null && addressText.length() != 0) {
                result = this.address;
            } else {
                result = super.toString();
            }
        }

        return result;
    }

    // set bits in defaultsMask replace lastSeenMillis (8), connected (0x10) and rssi (0x20) with their defaults
    public DiscoveredDevice(String address, String deviceName, String alias, long lastSeenMillis, boolean connected, int rssi, int defaultsMask) {
        // Example: mask 80 is 0x40 | 0x10, so connected is forced to false while lastSeenMillis
        // and rssi are kept. This constructor always sets bonded to false.
        this(address, deviceName, alias, (defaultsMask & 8) != 0 ? 0L : lastSeenMillis, (defaultsMask & 0x10) != 0 ? false : connected,
                (defaultsMask & 0x20) != 0 ? 0 : rssi, false);
    }
}
