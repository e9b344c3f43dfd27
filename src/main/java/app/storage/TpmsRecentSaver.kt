package app.storage

import app.dalritec.AppFlags
import app.util.AppSettings
import app.util.JsonUtils
import com.pelderex.vespasnoop.comms.Tpms
import com.pelderex.vespasnoop.tools.RecMyBike
import kotlinx.coroutines.delay

class TpmsRecentSaver {

    suspend fun run() {
        delay(1000)
        // Runs after a 1 s delay. Clearing scanJob marks the scan as finished.
        TpmsTracker.scanJob = null

        // Locking on AppFlags serializes this prefs write with other code that holds the same
        // lock.
        synchronized(AppFlags::class.java) {
            val editor = (TpmsTracker.prefs.value as android.content.SharedPreferences).edit()

            // Keep only records whose mac matches tpms1/2/3 of some bike
            val keepList = ArrayList<Tpms.MacRecTpms>()
            val tmp = ArrayList<Tpms.MacRecTpms>()

            for (record in TpmsTracker.macRecords.values) {
                val mac = record.mac
                var match = false

                val bikes = AppSettings.bikeMap.values as Collection<RecMyBike>
                // With no bikes saved, nothing matches, so an empty list overwrites tpmsRecent.
                if (!bikes.isEmpty()) {
                    for (bike in bikes) {
                        if (bike.tpms1?.mac == mac ||
                            bike.tpms2?.mac == mac ||
                            bike.tpms3?.mac == mac) {
                            match = true
                            break
                        }
                    }
                }

                if (match) tmp.add(record)
            }

            for (record in tmp) {
                keepList.add(record)
            }

            val jsonOut = JsonUtils.toJsonList(Tpms.MacRecTpms::class.java, keepList)
            editor.putString("tpmsRecent", jsonOut)
            // apply() writes in the background and replaces the whole stored list.
            editor.apply()
        }
    }
}
