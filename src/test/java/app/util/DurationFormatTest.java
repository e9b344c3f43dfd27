package app.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Trip and ride durations as the trip screens show them (StringUtils reads the platform). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DurationFormatTest {
    @Test
    public void splitsDaysAndCarriesRoundingIntoMinutesAndHours() {
        assertEquals("1d 1:00:00", DurationFormat.format(0, 90_000_000L, true));
        // 59:59.96 in tenths rounds up through seconds and minutes into the hour
        assertEquals("1:00:00.0", DurationFormat.format(1, 3_599_960L, false));
        // whole seconds without ms2 round to the nearest minute
        assertEquals("0:02", DurationFormat.format(0, 90_000L, false));
        assertEquals("-0:01:01", DurationFormat.format(0, -61_000L, true));
        assertEquals("62:05", DurationFormat.formatClock(3_725_400L));
    }
}
