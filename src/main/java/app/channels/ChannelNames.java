package app.channels;

import app.records.NamedRecord;
import app.records.Record;
import series.SeriesKeys;

import java.util.List;

/**
 * Series keys of channels, as the trip screen and its analyses request them: "bike:<tag>" for a
 * channel the bike sends, "calc:<tag>" for a calculated one (Calculations).
 */
public final class ChannelNames {
    private ChannelNames() {
    }

    public static String nameOf(Record record) {
        return (record instanceof NamedRecord ? "calc:" : "bike:") + record.tag;
    }

    /** The keys by source, as SeriesKeys.byType sorts them: index 0 gps, 1 bike, 2 tpms, 3 calc. */
    public static List[] split(List keys) {
        return (List[]) SeriesKeys.byType(keys).toArray(new List[0]);
    }
}
