/*
 * Turns one Bluetooth LE scan result into a sensor reading. TpmsTracker.classifyResult picks one
 * of four byte layouts, the matching case decodes a RecTpms and keeps it only if
 * TpmsTracker.isValid accepts it, then the reading is timestamped, given the wheel slot configured
 * for its MAC, wrapped with a name and alias, and stored in TpmsTracker.macRecords. A reading tied
 * to a wheel also triggers a handler message and TpmsTracker.restartScan.
 */
package app.storage;

import app.dalritec.AppFlags;
import app.dalritec.HandlerHolder;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.math.MathKt;
import kotlin.ResultKt;
import app.util.AppSettings;
import app.util.BluetoothUtils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.SparseArray;

import com.pelderex.vespasnoop.comms.Tpms;
import com.pelderex.vespasnoop.repos.entities.RecTpms;
import com.pelderex.vespasnoop.tools.PrefsTpmsConfig;
import com.pelderex.vespasnoop.tools.RecMyBike;

import java.util.Collection;
import java.util.UUID;

public final class ScanResultParser extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ScanResult $result;

    public ScanResultParser(ScanResult scanResult, Continuation continuation) {
        super(2, continuation);
        this.$result = scanResult;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ScanResultParser(this.$result, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((ScanResultParser) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i;
        ResultKt.throwOnFailure(obj);
        BluetoothDevice device = this.$result.getDevice();
        // The address is the key for slot lookup and for storage, so results without one are
        // dropped.
        if (device == null) {
            return Unit.INSTANCE;
        }
        String address = device.getAddress();
        if (address == null || address.length() == 0) {
            return Unit.INSTANCE;
        }
        RecTpms parsed = null;
        // Returns 0 when no layout matches, which falls to default and leaves parsed null.
        switch (TpmsTracker.classifyResult(this.$result)) {
            case 1: {
                // 16 bytes of manufacturer data: pressure and temperature as little-endian ints
                ScanRecord scanRecord = this.$result.getScanRecord();
                if (scanRecord != null) {
                    SparseArray manufacturerSpecificData = scanRecord.getManufacturerSpecificData();
                    if (manufacturerSpecificData != null) {
                        byte[] bArrValueAt = manufacturerSpecificData.size() == 0 ? null : (byte[]) manufacturerSpecificData.valueAt(0);
                        if (bArrValueAt != null && bArrValueAt.length == 16) {
                            // Bytes 6 to 9 form an unsigned little-endian value divided by 1000:
                            // 16, 39, 0, 0 is 10000, so 10.0. Bytes 10 to 13 are read the same way
                            // and divided by 100: 196, 9, 0, 0 is 2500, so 25.0.
                            float pressure = ((bArrValueAt[6] & 255) + ((bArrValueAt[7] & 255) << 8) + ((bArrValueAt[8] & 255) << 16)
                                    + ((bArrValueAt[9] & 255) << 24)) / 1000.0f;
                            float temp = ((bArrValueAt[10] & 255) + ((bArrValueAt[11] & 255) << 8) + ((bArrValueAt[12] & 255) << 16)
                                    + ((bArrValueAt[13] & 255) << 24)) / 100.0f;
                            RecTpms recTpms = new RecTpms(0L, pressure, temp, 0, (short) 0, (byte) 0, (byte) (bArrValueAt[14] & 255), (byte) (bArrValueAt[15] & 255));
                            // In every layout a reading outside isValid's ranges is discarded,
                            // leaving parsed null.
                            if (TpmsTracker.isValid(recTpms)) {
                                parsed = recTpms;
                            }
                        }
                    }
                }
                break;
            }
            case 2: {
                ScanRecord scanRecord2 = this.$result.getScanRecord();
                if (scanRecord2 != null) {
                    byte[] bArrFindAdvertisingData = BluetoothUtils.findAdvertisingData(scanRecord2, 22);
                    if (bArrFindAdvertisingData != null && bArrFindAdvertisingData.length >= 12) {
                        // An 11-bit pressure: the low three bits of byte 10 sit above byte 11, so
                        // 0x01 and 0x2C give 256 + 44 = 300.
                        int pressure = ((bArrFindAdvertisingData[10] & 7) << 8) + (bArrFindAdvertisingData[11] & 255);
                        byte b = bArrFindAdvertisingData[9];
                        // Byte 9's top bit becomes bit 0 and bits 0 to 5 of byte 8 the rest,
                        // giving 0 to 127: byte 8 = 50 with that bit set is 101, which Math.min
                        // caps at 100. Byte 9's low seven bits minus 40 give -40 to 87.
                        int battery = ((b & 255) >> 7) + ((bArrFindAdvertisingData[8] & 63) << 1);
                        RecTpms recTpms3 = new RecTpms(0L, pressure, (b & 127) - 40, 0, (short) 0, (byte) 0, (byte) Math.min(battery, 100), (byte) 0);
                        if (TpmsTracker.isValid(recTpms3)) {
                            parsed = recTpms3;
                        }
                    }
                }
                break;
            }
            case 3: {
                ScanRecord scanRecord3 = this.$result.getScanRecord();
                if (scanRecord3 != null) {
                    byte[] bArrFindAdvertisingData2 = BluetoothUtils.findAdvertisingData(scanRecord3, 22);
                    if (bArrFindAdvertisingData2 != null && bArrFindAdvertisingData2.length >= 13) {
                        int pressure = (bArrFindAdvertisingData2[8] & 255) + ((bArrFindAdvertisingData2[9] & 255) << 8);
                        // The 12-bit value from byte 10 plus the low nibble of byte 11 is scaled
                        // so that 3000 maps to 100: 2850 gives 95, and 4095 gives 137 before the
                        // cap.
                        int battery = MathKt.roundToInt(((bArrFindAdvertisingData2[10] & 255) + ((15 & bArrFindAdvertisingData2[11]) << 8)) / 3000.0 * 100);
                        // Byte 12 minus 50 spans -50 to 205.
                        int temp = (bArrFindAdvertisingData2[12] & 255) - 50;
                        RecTpms recTpms5 = new RecTpms(0L, pressure, temp, 0, (short) 0, (byte) 0, (byte) Math.min(battery, 100), (byte) 0);
                        if (TpmsTracker.isValid(recTpms5)) {
                            parsed = recTpms5;
                        }
                    }
                }
                break;
            }
            case 4: {
                ScanRecord scanRecord4 = this.$result.getScanRecord();
                if (scanRecord4 != null) {
                    byte[] bArrFindAdvertisingData3 = BluetoothUtils.findAdvertisingData(scanRecord4, 22);
                    if (bArrFindAdvertisingData3 != null && bArrFindAdvertisingData3.length >= 13) {
                        int temp = (bArrFindAdvertisingData3[9] & 255) - 50;
                        byte b = bArrFindAdvertisingData3[10];
                        // Byte 10 is split: its top six bits give 0 to 63, and its low two bits
                        // sit above byte 11 in a 10-bit pressure. For 0xB5 and byte 11 = 20 that
                        // is 45 and 256 + 20 = 276.
                        int battery = (b & 252) >> 2;
                        int pressure = ((b & 3) << 8) + (bArrFindAdvertisingData3[11] & 255);
                        RecTpms recTpms7 = new RecTpms(0L, pressure, temp, 0, (short) 0, (byte) 0, (byte) Math.min(battery, 100), (byte) 0);
                        if (TpmsTracker.isValid(recTpms7)) {
                            parsed = recTpms7;
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
        if (parsed == null) {
            return Unit.INSTANCE;
        }
        parsed.time = System.currentTimeMillis();
        // find which wheel slot (1..3) this sensor is configured for
        RecMyBike recMyBike = AppSettings.currentBike;
        PrefsTpmsConfig prefsTpmsConfigTpms1 = recMyBike.tpms1;
        // areEqual is null-safe, so a missing config or MAC never matches the non-empty address;
        // slots are tried 1, 2, 3 and the first match wins.
        if (Intrinsics.areEqual(prefsTpmsConfigTpms1 != null ? prefsTpmsConfigTpms1.mac : null, address)) {
            i = 1;
        } else {
            PrefsTpmsConfig prefsTpmsConfigTpms2 = recMyBike.tpms2;
            if (Intrinsics.areEqual(prefsTpmsConfigTpms2 != null ? prefsTpmsConfigTpms2.mac : null, address)) {
                i = 2;
            } else {
                PrefsTpmsConfig prefsTpmsConfigTpms3 = recMyBike.tpms3;
                i = Intrinsics.areEqual(prefsTpmsConfigTpms3 != null ? prefsTpmsConfigTpms3.mac : null, address) ? 3 : 0;
            }
        }
        // Otherwise every bike in bikeMap is searched; a later match overwrites an earlier one, so
        // the last matching bike in map order decides, and 0 stays when no bike lists the address.
        if (i == 0) {
            for (RecMyBike next : (Collection<RecMyBike>) AppSettings.bikeMap.values()) {
                int found;
                PrefsTpmsConfig prefsTpmsConfigTpms12 = next.tpms1;
                if (Intrinsics.areEqual(prefsTpmsConfigTpms12 != null ? prefsTpmsConfigTpms12.mac : null, address)) {
                    found = 1;
                } else {
                    PrefsTpmsConfig prefsTpmsConfigTpms22 = next.tpms2;
                    if (Intrinsics.areEqual(prefsTpmsConfigTpms22 != null ? prefsTpmsConfigTpms22.mac : null, address)) {
                        found = 2;
                    } else {
                        PrefsTpmsConfig prefsTpmsConfigTpms32 = next.tpms3;
                        found = Intrinsics.areEqual(prefsTpmsConfigTpms32 != null ? prefsTpmsConfigTpms32.mac : null, address) ? 3 : 0;
                    }
                }
                if (found != 0) {
                    i = found;
                }
            }
        }
        // 0 marks a sensor on no wheel: its reading is still stored and posted but skips the
        // handler message and restartScan.
        parsed.wheel = (byte) i;
        UUID uuid = BluetoothUtils.SERIAL_PORT_UUID;
        // Name falls back to getDeviceNameOrAddress and alias to getDeviceLabel when the
        // advertised local name is null or empty.
        String name = BluetoothUtils.getLocalName(this.$result);
        if (name == null || name.length() == 0) {
            name = BluetoothUtils.getDeviceNameOrAddress(device);
        }
        String alias = BluetoothUtils.getLocalName(this.$result);
        if (alias == null || alias.length() == 0) {
            alias = BluetoothUtils.getDeviceLabel(device);
        }
        Tpms.MacRecTpms tpms$MacRecTpms = new Tpms.MacRecTpms(address, name, alias, parsed);
        // Locks the same monitor as the static synchronized filterForBike; a newer reading
        // replaces the older one for the same address.
        synchronized (TpmsTracker.class) {
            TpmsTracker.macRecords.put(address, tpms$MacRecTpms);
        }
        TpmsTracker.resultsLiveData.postValue(Unit.INSTANCE);
        if (parsed.wheel != 0) {
            boolean z = AppFlags.enabled;
            Handler handler = HandlerHolder.getHandler();
            if (handler != null) {
                // The message carries the reading as obj and is sent for immediate delivery; with
                // no handler it is skipped.
                Message message = handler.obtainMessage(12);
                message.arg1 = 6;
                message.obj = parsed;
                handler.sendMessageAtTime(message, SystemClock.uptimeMillis());
            }
            // Each wheel-assigned reading cancels and relaunches scanJob, so a burst of readings
            // leaves only the newest job.
            TpmsTracker.restartScan();
        }
        return Unit.INSTANCE;
    }

}
