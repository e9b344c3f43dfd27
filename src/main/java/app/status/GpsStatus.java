package app.status;

import app.gps.GpsThread;
import app.graphics.AppUtils;

/** The GPS status level the service notification and screens show (GpsThread.accuracyLevel). */
public final class GpsStatus {
    private GpsStatus() {
    }

    public static void setLevel(int level) {
        if (GpsThread.accuracyLevel != level) {
            GpsThread.accuracyLevel = level;
            AppUtils.scheduleServiceTick();
        }
    }
}
