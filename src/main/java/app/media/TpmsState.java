package app.media;

import app.storage.DisplayQueue;
import app.storage.TpmsTracker;

import androidx.collection.SparseArrayCompat;

import com.pelderex.vespasnoop.repos.entities.RecTpms;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * The session's tyre pressure readings, one per wheel position (RecTpms.wheel), as kept by
 * DalriTecHandler: restored once per trip from readings younger than 30 minutes, replaced by new
 * readings while a trip records, cleared by stopTrip.
 */
public final class TpmsState {
    /** The DalriTecHandler this state belongs to. */
    public final Object owner;
    /** The readings of this trip were restored (startTrip); stopTrip clears it. */
    public boolean restored;
    /** A sensor alarm is on the dash; cleared when the bike stream is lost and at stopTrip. */
    public boolean alerted;
    /** RecTpms by wheel position. */
    public final SparseArrayCompat<RecTpms> sensors = new SparseArrayCompat<>();

    public TpmsState(Object owner) {
        this.owner = owner;
    }

    /**
     * Called after a reading changed the table (force false) and when the dash stream starts
     * (force true: the dash was reset, so an alarm still on is shown again). Readings whose sensor
     * reports an alarm are shown on the dash once per alarm; the TPMS screens are told to reload.
     */
    public final void refresh(boolean force) {
        ArrayList<String> lines = new ArrayList<>();
        for (int index = 0; index < sensors.size(); index++) {
            RecTpms reading = sensors.valueAt(index);
            if (reading.alarm != 0) {
                lines.add(reading.describe(true, false));
            }
        }
        if (lines.isEmpty()) {
            if (alerted) {
                alerted = false;
                DisplayQueue.remove("bike:tpms", false);
            }
        } else if (!alerted || force) {
            alerted = true;
            DisplayQueue.post("bike:tpms", 2, 30000L, lines, false);
        }
        TpmsTracker.resultsLiveData.postValue(Unit.INSTANCE);
    }
}
