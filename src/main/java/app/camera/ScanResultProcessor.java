/*
 * Coroutine body that updates the shared ScanState from one BLE scan result of the saved device.
 * It snapshots the flags and misc state, then reads status bits from a 12-byte manufacturer block.
 * It compares the result with the snapshot to post change timestamps and queue status requests. It
 * then either refreshes the connection or drops pending commands when the device reports off.
 */
package app.camera;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.SystemClock;
import android.util.SparseArray;

import app.util.AppSettings;
import app.util.BluetoothUtils;

public final class ScanResultProcessor extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final ScanResult scanResult;

    public ScanResultProcessor(ScanResult scanResult, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.scanResult = scanResult;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new ScanResultProcessor(scanResult, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ScanResultProcessor processor = (ScanResultProcessor) create(scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        processor.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // Results are ignored while Bluetooth is unavailable or when the address differs from the
        // one saved in AppSettings.
        if (!BluetoothUtils.bluetoothAvailable || !kotlin.jvm.internal.Intrinsics.areEqual(this.scanResult.getDevice().getAddress(), AppSettings.goProMac))
            return kotlin.Unit.INSTANCE;

        // The copies are taken before any change, so the later equals() checks see the prior
        // values.
        CoreState oldState = CoreState.copy(ScanState.flags);
        MiscState oldMisc = MiscState.copy(ScanState.misc);

        ScanRecord scanRecord = scanResult.getScanRecord();
        SparseArray mfgData = scanRecord != null ? scanRecord.getManufacturerSpecificData() : null;
        // Manufacturer-specific block 754 carries the status bits.
        if (mfgData != null && mfgData.indexOfKey(754) >= 0) {
            byte[] data = (byte[]) mfgData.get(754);
            // A block of any other size leaves the flags as they were but still refreshes
            // lastManufacturerTime.
            if (data.length == 12) {
                boolean gpsOn = (data[1] & 0x01) != 0;
                boolean wifiActive = (data[1] & 0x02) != 0;
                boolean isShooting = (data[11] & 0x10) != 0;

                ScanState.flags.onOff = gpsOn;
                ScanState.flags.recording = isShooting;
                ScanState.misc.wifi = wifiActive;
            }

            ScanState.lastManufacturerTime = SystemClock.elapsedRealtime();
        }

        // Clearing the duration here means a stopped recording never shows a stale time.
        if(!ScanState.flags.recording) {
            ScanState.misc.recordingDuration = 0;
        }

        ScanState.updateFlags(oldState);

        if(!oldMisc.equals(ScanState.misc)) {
            ScanState.lastSeenLive.postValue(SystemClock.elapsedRealtime());
        }

        // Two status commands are queued on any change, or when more than 60 000 ms have passed
        // since lastScanTime, but only while the device reports on.
        if(ScanState.flags.onOff && (!oldState.equals(ScanState.flags) || !oldMisc.equals(ScanState.misc) || SystemClock.elapsedRealtime() - ScanState.lastScanTime > 60000)) {
            CommandQueue.enqueue(10, 0, true, null, 26);
            CommandQueue.enqueue(15, 0, true, null, 26);
        }

        if(ScanState.flags.onOff) {
            BleController.checkAndRefresh(false);
        } else {
            CommandQueue.removeCommands(6, false);
            CommandQueue.removeCommands(4, false);
        }

        return kotlin.Unit.INSTANCE;
    }
}
