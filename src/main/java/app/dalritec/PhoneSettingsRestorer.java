package app.dalritec;

import app.phone.PhoneSettings;
import app.phone.RingerMode;
import app.util.AppSettings;

/** Undoes at stopTrip what startTrip applied: the camera stop/sleep options and the ringer. */
public final class PhoneSettingsRestorer {
    private PhoneSettingsRestorer() {
    }

    public static void restore() {
        // Stop recording and sleep are the camera's stored goPro_stopRecord / goPro_sleepOnStop
        // options, queued like ProGoPromoBlinker's commands (mask 30: param 0, no skip, appended, no callback).
        if (AppSettings.goProStopRecord) {
            PhoneSettings.apply(6, 0, false, null, 30);
        }
        if (AppSettings.goProSleepOnStop) {
            PhoneSettings.apply(4, 0, false, null, 30);
        }
        RingerMode.setSilent(false);
    }
}
