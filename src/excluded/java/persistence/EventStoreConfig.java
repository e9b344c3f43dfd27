/*
 * Immutable set of five event-store limits, with a DEFAULT instance and value-based equals,
 * hashCode and toString.
 */
package persistence;

import text.StringJoin;

/**
 * Holds configuration parameters required to configure the event store.
 */
public final class EventStoreConfig {

    public static final EventStoreConfig DEFAULT =
            new EventStoreConfig(
                    10485760L, // 10 MB
                    200,
                    10000, // 10 Seconds
                    // We only retain events for 7 days.
                    604800000L,
                    /* 80 KiB in bytes */ 81920);

    // The maximum size on disk of the event store.
    public final long maxStorageSizeInBytes;

    // The max number of events to return in a single batch query.
    public final int loadBatchSize;

    // Amount of time to wait before the critical section times out.
    public final int criticalSectionEnterTimeoutMs;

    /**
     * Age in milliseconds after which events are cleaned up; DEFAULT's 604800000 is 7 × 24 × 3600
     * × 1000.
     */
    public final long eventCleanUpAge;

    public final int maxBlobByteSizePerRow;

    /**
     * No checks are made, so zero or negative limits are stored as given.
     */
    public EventStoreConfig(long maxStorageSizeInBytes, int loadBatchSize, int criticalSectionEnterTimeoutMs,
            long eventCleanUpAge, int maxBlobByteSizePerRow) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.eventCleanUpAge = eventCleanUpAge;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }

    /**
     * Two configs are equal only when all five fields match; null or any other type returns false.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof EventStoreConfig) {
            EventStoreConfig that = (EventStoreConfig) o;
            return maxStorageSizeInBytes == that.maxStorageSizeInBytes
                    && loadBatchSize == that.loadBatchSize
                    && criticalSectionEnterTimeoutMs == that.criticalSectionEnterTimeoutMs
                    && eventCleanUpAge == that.eventCleanUpAge
                    && maxBlobByteSizePerRow == that.maxBlobByteSizePerRow;
        }
        return false;
    }

    /**
     * Each field is XORed into the running value and multiplied by 1000003, with overflow
     * wrapping. A long is folded by XORing its high and low 32 bits, so 10485760 contributes just
     * 10485760. Because it uses the same five fields as equals, equal configs hash alike.
     */
    @Override
    public final int hashCode() {
        int h = 1000003;
        h ^= (int) (maxStorageSizeInBytes ^ (maxStorageSizeInBytes >>> 32));
        h *= 1000003;
        h ^= loadBatchSize;
        h *= 1000003;
        h ^= criticalSectionEnterTimeoutMs;
        h *= 1000003;
        h ^= (int) ((eventCleanUpAge >>> 32) ^ eventCleanUpAge);
        h *= 1000003;
        h ^= maxBlobByteSizePerRow;
        return h;
    }

    /**
     * Fields appear in declaration order; the last value and the closing brace are handed to
     * StringJoin.concat together with the builder.
     */
    @Override
    public final String toString() {
        return StringJoin.concat(new StringBuilder("EventStoreConfig{maxStorageSizeInBytes=").append(maxStorageSizeInBytes)
                .append(", loadBatchSize=").append(loadBatchSize)
                .append(", criticalSectionEnterTimeoutMs=").append(criticalSectionEnterTimeoutMs)
                .append(", eventCleanUpAge=").append(eventCleanUpAge)
                .append(", maxBlobByteSizePerRow="), maxBlobByteSizePerRow, "}");
    }
}
