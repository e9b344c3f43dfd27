package calc;

import app.records.Record;

import com.pelderex.vespasnoop.bikes.known.Known;
import com.pelderex.vespasnoop.repos.entities.RecBikeLite;
import com.pelderex.vespasnoop.tools.RecMyBike;

/**
 * Speed of one bike record, in km/h, from the chosen speed source (the video overlay's
 * doSpeedoCorrection; the same choices as the subscriptions of BikeSensorSubscriber).
 */
public final class TimeUtil {
    private TimeUtil() {
    }

    /**
     * 0: the dash speedo as shown; 1: the speedo corrected by the bike's correction (a percentage
     * over true speed, so 110 with correction 10 gives 100); 2: the rear wheel; 3: the rear wheel
     * times the wheel ratio (in 1/10000, 0 counting as 1); 4: the front wheel. A missing channel
     * reads as 0; any other source throws AssertionError.
     */
    public static double getSpeed(int source, RecBikeLite record, RecMyBike bike) {
        switch (source) {
            case 0:
                return record.readChannel(Known.dash544_7_8_speedo);
            case 1:
                return record.readChannel(Known.dash544_7_8_speedo) * 100.0 / (bike.getCorrection() + 100.0);
            case 2:
                return record.readChannel(Known.abs608_23_16_rearWheel);
            case 3: {
                Record ratioChannel = Known.ecu384_47_16_wheelRatio;
                int rawRatio = record.channelData.get(ratioChannel.packed);
                double ratio = rawRatio == 0 ? 1.0 : rawRatio / 10000.0;
                return record.readChannel(Known.abs608_23_16_rearWheel) * ratio;
            }
            case 4:
                return record.readChannel(Known.abs608_7_16_frontWheel);
            default:
                throw new AssertionError();
        }
    }
}
