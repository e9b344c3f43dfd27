package app.phone;

import android.media.AudioManager;

import app.util.Permissions;

/**
 * The phone's ringer during a trip (with the camera's goPro_startRecord option): silenced when the trip starts and
 * put back as it was when the trip stops.
 */
public final class RingerMode {
    /** The ringer mode found before silencing; -1 while nothing is to be put back. */
    public static int savedMode = -1;

    private RingerMode() {
    }

    public static synchronized void setSilent(boolean silent) {
        AudioManager audio = Permissions.audioService.getValue();
        if (audio == null) {
            return;
        }
        try {
            if (silent) {
                if (savedMode == -1) {
                    savedMode = audio.getRingerMode();
                }
                audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            } else if (savedMode != -1) {
                audio.setRingerMode(savedMode);
                savedMode = -1;
            }
        } catch (SecurityException e) {
            // Without Do Not Disturb access the system refuses the change; the ringer stays as it is.
        }
    }
}
