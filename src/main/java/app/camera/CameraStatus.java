package app.camera;

import android.os.SystemClock;

import androidx.lifecycle.MutableLiveData;

/**
 * Link state of the camera for the screens: whether the GATT connection is up, and when the
 * camera clock was last found right (TimeSyncJob); BleController.checkAndRefresh reads the latter.
 */
public final class CameraStatus {
    public static final MutableLiveData connectedLive = new MutableLiveData(Boolean.FALSE);
    public static final MutableLiveData lastSyncTime = new MutableLiveData(Long.valueOf(0L));

    private CameraStatus() {
    }

    /** Posted, as the GATT work runs on its own thread. */
    public static void setConnected(boolean connected) {
        connectedLive.postValue(connected);
    }

    public static void markSynced() {
        lastSyncTime.postValue(SystemClock.elapsedRealtime());
    }
}
