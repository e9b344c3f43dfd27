/*
 * Orders record objects by a key that is chosen by the type given at construction, so one class
 * serves RecBikeLite, RecGpsFull, GeoPoint, RecTpms and RecTrip lists. Each case casts both
 * arguments to the type it expects, so a comparator must only be given objects of that type. Most
 * cases subtract the two keys and reduce the difference to -1, 0 or 1.
 */
package app.records2;

import com.pelderex.vespasnoop.repos.entities.GeoPoint;
import com.pelderex.vespasnoop.repos.entities.RecBikeLite;
import com.pelderex.vespasnoop.repos.entities.RecGpsFull;
import com.pelderex.vespasnoop.repos.entities.RecTpms;
import com.pelderex.vespasnoop.repos.entities.RecTrip;
import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class RecordComparator implements Comparator {
    /**
     * Selects the key. 0 uses sourceId, 1 timestamp, 2 timestamp then sourceId, 3 satelliteCount,
     * 4 and 5 id (5 then satelliteCount), 6 time, 7 tripId, and any other value the trip
     * timestamp.
     */
    public final int type;

    public RecordComparator(int i) {
        this.type = i;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.type) {
            case 0:
                int $this$vibeComparatorId = ((RecBikeLite) left).sourceId - ((RecBikeLite) right).sourceId;
                return $this$vibeComparatorId < 0 ? -1 : $this$vibeComparatorId > 0 ? 1 : 0;
            case 1:
                long $this$vibeComparator = ((RecBikeLite) left).timestamp - ((RecBikeLite) right).timestamp;
                return $this$vibeComparator < 0 ? -1 : $this$vibeComparator > 0 ? 1 : 0;
            case 2:
                long $this$vibeComparatorTime = ((RecBikeLite) left).timestamp - ((RecBikeLite) right).timestamp;
                if ($this$vibeComparatorTime < 0) {
                    return -1;
                }
                if ($this$vibeComparatorTime > 0) {
                    return 1;
                }
                // Example: timestamps both 1000 with sourceIds 3 and 5 give a time difference of
                // 0, so this step decides and returns -1.
                int $this$bikeComparator = ((RecBikeLite) left).sourceId - ((RecBikeLite) right).sourceId;
                if ($this$bikeComparator < 0) {
                    return -1;
                }
                return $this$bikeComparator > 0 ? 1 : 0;
            case 3:
                int $this$gpsComparatorSatCount = ((RecGpsFull) left).satelliteCount - ((RecGpsFull) right).satelliteCount;
                return $this$gpsComparatorSatCount < 0 ? -1 : $this$gpsComparatorSatCount > 0 ? 1 : 0;
            case 4:
                long $this$pointComparatorId = ((GeoPoint) left).id - ((GeoPoint) right).id;
                return $this$pointComparatorId < 0 ? -1 : $this$pointComparatorId > 0 ? 1 : 0;
            case 5:
                // This step compares the id field. satelliteCount only breaks ties between equal
                // ids.
                long $this$gpsComparatorTime = ((RecGpsFull) left).id - ((RecGpsFull) right).id;
                if ($this$gpsComparatorTime < 0) {
                    return -1;
                }
                if ($this$gpsComparatorTime > 0) {
                    return 1;
                }
                int $this$gpsComparator = ((RecGpsFull) left).satelliteCount - ((RecGpsFull) right).satelliteCount;
                if ($this$gpsComparator < 0) {
                    return -1;
                }
                return $this$gpsComparator > 0 ? 1 : 0;
            case 6:
                long $this$pressureComparatorTime = ((RecTpms) left).time - ((RecTpms) right).time;
                return $this$pressureComparatorTime < 0 ? -1 : $this$pressureComparatorTime > 0 ? 1 : 0;
            case 7:
                // Kotlin's compareValues orders a null before any non-null value and otherwise
                // uses compareTo.
                return ComparisonsKt.compareValues(((RecTrip) left).tripId, ((RecTrip) right).tripId);
            // Any type outside 0 to 7 lands here and sorts trips by timestamp.
            default:
                return ComparisonsKt.compareValues(((RecTrip) left).timestamp, ((RecTrip) right).timestamp);
        }
    }
}
