/*
 * Immutable holder for one fetch's timestamp, media config, adapter settings, scale, offset and
 * count, all set through the constructor.
 */
package config.parse;

import app.adapter.AdapterSettings;
import app.media.MediaConfig;

public final class FetchResult {

    public final MediaConfig config;

    public final double offset;

    public final double scale;

    public final AdapterSettings settings;

    public final long timestamp;

    public final int count;

    /**
     * The argument order differs from the field order: scale comes before offset.
     */
    public FetchResult(long timestamp, MediaConfig config, AdapterSettings settings, double scale, double offset, int count) {
        this.timestamp = timestamp;
        this.config = config;
        this.settings = settings;
        this.scale = scale;
        this.offset = offset;
        this.count = count;
    }
}
