/*
 * Holds shared sensor state: macRecords maps each sensor MAC to its latest MacRecTpms, filled by
 * ScanResultParser and LoadRecentTpms, with resultsLiveData posted after changes. classifyResult
 * and matchesType pick a byte layout, isValid bounds decoded readings, filterForBike and
 * getAllRecords read the map, and restartScan replaces scanJob.
 */
package app.storage;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import android.util.SparseArray;
import app.util.AppState;
import app.util.BluetoothUtils;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.util.SparseArray;

import androidx.lifecycle.MutableLiveData;

import com.pelderex.vespasnoop.comms.Tpms;
import com.pelderex.vespasnoop.repos.entities.RecTpms;
import com.pelderex.vespasnoop.tools.PrefsTpmsConfig;
import com.pelderex.vespasnoop.tools.RecMyBike;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TpmsTracker {
    /**
     * Read and replaced only under the INSTANCE monitor in restartScan.
     */
    public static Job scanJob;
    public static final TpmsTracker INSTANCE = new TpmsTracker();
    /**
     * Carries only Unit, as a change signal.
     */
    public static final MutableLiveData resultsLiveData = new MutableLiveData();
    /**
     * Keyed by MAC address string; ScanResultParser writes it under TpmsTracker.class, the monitor
     * filterForBike also holds.
     */
    public static final HashMap<String, Tpms.MacRecTpms> macRecords = new HashMap<>();
    public static final Lazy prefs;
    // advertised service markers identifying the four sensor formats
    public static final byte[] typeOneMarker;
    public static final byte[] typeTwoMarker;
    public static final byte[] typeThreeMarker;
    public static final byte[] typeFourMarker;

    static {
        prefs = kotlin.LazyKt.lazy(TpmsResources.PREFS);
        typeOneMarker = new byte[]{-80, -5};
        typeTwoMarker = new byte[]{-16, -6};
        typeThreeMarker = new byte[]{-3, -18};
        typeFourMarker = new byte[]{-2, -18};
    }

    public static final void restartScan() {
        synchronized (INSTANCE) {
            Job job = scanJob;
            if (job != null) {
                // Cancel and reassign happen under one lock, so each call cancels the job the
                // previous call stored.
                job.cancel(null);
            }
            scanJob = BuildersKt.launch(AppState.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new TpmsRecentSaver().run(continuation));
        }
    }

    public static boolean matchesType(ScanRecord scanRecord, byte[] marker) {
        // Type 2 data is tried, and type 3 only when type 2 is absent; a present but different
        // type 2 entry is not retried as type 3.
        byte[] advertisingData = BluetoothUtils.findAdvertisingData(scanRecord, 2);
        if (advertisingData == null) {
            advertisingData = BluetoothUtils.findAdvertisingData(scanRecord, 3);
        }
        // Byte-for-byte equality, so the data must also be exactly the marker's length.
        return advertisingData != null && Arrays.equals(advertisingData, marker);
    }

    /**
     * Returns the records whose MAC is configured as tpms1, tpms2 or tpms3 of the bike, keyed by
     * their wheel byte. Two kept records with the same wheel collide and the one seen later in
     * HashMap iteration order wins; records with wheel 0 sit under key 0.
     */
    public static final synchronized SparseArray<Tpms.MacRecTpms> filterForBike(RecMyBike bike) {
        SparseArray<Tpms.MacRecTpms> tpmsMap = new SparseArray<>();
        HashMap<String, Tpms.MacRecTpms> map = macRecords;
        LinkedHashMap<String, Tpms.MacRecTpms> linkedHashMap = new LinkedHashMap<>();
        for (Map.Entry<String, Tpms.MacRecTpms> entry : map.entrySet()) {
            String str = entry.getKey();
            PrefsTpmsConfig prefsTpmsConfigTpms1 = bike.tpms1;
            if (!Intrinsics.areEqual(prefsTpmsConfigTpms1 != null ? prefsTpmsConfigTpms1.mac : null, str)) {
                PrefsTpmsConfig prefsTpmsConfigTpms2 = bike.tpms2;
                if (!Intrinsics.areEqual(prefsTpmsConfigTpms2 != null ? prefsTpmsConfigTpms2.mac : null, str)) {
                    PrefsTpmsConfig prefsTpmsConfigTpms3 = bike.tpms3;
                    if (!Intrinsics.areEqual(prefsTpmsConfigTpms3 != null ? prefsTpmsConfigTpms3.mac : null, str)) {
                        continue;
                    }
                }
            }
            linkedHashMap.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, Tpms.MacRecTpms> entry : linkedHashMap.entrySet()) {
            tpmsMap.put(entry.getValue().rec.wheel, entry.getValue());
        }
        return tpmsMap;
    }

    /**
     * Layouts are tested in order 1 to 4 and the first match decides; 0 means none matched.
     */
    public static int classifyResult(ScanResult result) {
        ScanRecord scanRecord = result.getScanRecord();
        boolean matchesTypeOne;
        SparseArray manufacturerSpecificData;
        // the first format also needs 16 bytes of manufacturer data
        if (scanRecord != null && (manufacturerSpecificData = scanRecord.getManufacturerSpecificData()) != null
                && manufacturerSpecificData.size() != 0 && ((byte[]) manufacturerSpecificData.valueAt(0)).length == 16) {
            matchesTypeOne = matchesType(scanRecord, typeOneMarker);
        } else {
            matchesTypeOne = false;
        }
        if (matchesTypeOne) {
            return 1;
        }
        ScanRecord scanRecord1 = result.getScanRecord();
        if (scanRecord1 != null && matchesType(scanRecord1, typeTwoMarker)) {
            return 2;
        }
        ScanRecord scanRecord2 = result.getScanRecord();
        if (scanRecord2 != null && matchesType(scanRecord2, typeThreeMarker)) {
            return 3;
        }
        ScanRecord scanRecord3 = result.getScanRecord();
        if (scanRecord3 != null && matchesType(scanRecord3, typeFourMarker)) {
            return 4;
        }
        return 0;
    }

    /**
     * Accepts pressure in [0, 600) and temperature in [-40, 100); a NaN fails the comparisons and
     * is rejected. For example 250 and 30 pass, while 600 or -41 fail.
     */
    public static boolean isValid(RecTpms rec) {
        float pressure = rec.pressure;
        if (pressure >= 0.0f && pressure < 600.0f) {
            float temp = rec.temp;
            if (temp >= -40.0f && temp < 100.0f) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new list built from the map's values, so later map changes do not show in it;
     * order follows HashMap iteration. It locks the INSTANCE monitor, as restartScan does.
     */
    public final synchronized List getAllRecords() {
        Map<String, Tpms.MacRecTpms> map = macRecords;
        Collection arrayList = new ArrayList(map.size());
        for (Map.Entry<String, Tpms.MacRecTpms> entry : map.entrySet()) {
            arrayList.add(entry.getValue());
        }
        return CollectionsKt.toList(arrayList);
    }
}
