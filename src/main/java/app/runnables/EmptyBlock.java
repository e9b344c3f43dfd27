package app.runnables;

import java.util.Collections;
import java.util.Date;

import app.storage.DisplayQueue;
import app.util.AppSettings;
import app.util.AppState;

/**
 * Main-thread tasks the session handler posts, one case each: 3 stores the bikes after the ASR
 * calibration has set a new wheel ratio; 4 (DalriTecHandler.DELAYED_ACTION, posted 1 s after the
 * first frame when the bike's timeSync is on and a display is driven) shows the phone's clock on
 * the dash once the welcome text has gone.
 */
public final class EmptyBlock implements Runnable {
    public final int caseId;

    public EmptyBlock(int caseId) {
        this.caseId = caseId;
    }

    @Override
    public void run() {
        switch (caseId) {
            case 3:
                AppSettings.save();
                break;
            case 4:
                String time = android.text.format.DateFormat.getTimeFormat(AppState.app).format(new Date());
                DisplayQueue.post("phone:time", 2, 3000L, Collections.singletonList(time), false);
                break;
            default:
                throw new IllegalStateException("EmptyBlock case " + caseId);
        }
    }
}
