/*
 * Sends commands to a Bluetooth LE device one at a time over a single shared queue. enqueue and
 * removeCommands run on the BLE owner thread, and when called from any other thread they launch a
 * job on BleController's scope instead. insert adds a Command and calls processQueue, which takes
 * one of three paths. In state 0 it opens a connection, in state 4 it sends the head command and
 * moves to state 5, and when idle with nothing queued it arms a timeout. handleResponse clears
 * current, decodes the reply into ScanState, fires the callback on AppState.scope and calls
 * processQueue again. The static current, busy and queue are shared and checked with
 * assertGattThread.
 */
package app.camera;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.os.SystemClock;

import app.util.AppState;
import app.util.AppSettings;
import app.util.BluetoothUtils;
import app.util.DurationFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/** BLE command queue, processed on the GATT thread. */
public final class CommandQueue {
    /**
     * Command waiting for its reply; while it is non-null processQueue sends nothing new, and
     * handleResponse sets it back to null.
     */
    public static Command current;
    /**
     * Re-entrancy guard. processQueue calls enqueue, insert and cancelAll, which call processQueue
     * again; while busy is set those nested calls return at once, so only the outer call picks a
     * command.
     */
    public static boolean busy;

    /**
     * Label and code pairs, 17 entries. Command 13 sends the second value of entry param. A kind
     * 15 reply under key 2 is matched against the second values, and the first value of the match
     * becomes misc.res.
     */
    public static final kotlin.Pair[] modeCodes = {new kotlin.Pair("1080", 9), new kotlin.Pair("", 110), new kotlin.Pair("1440", 7), new kotlin.Pair("", 4), new kotlin.Pair("", 6), new kotlin.Pair("", 111), new kotlin.Pair("", 1), new kotlin.Pair("", 18), new kotlin.Pair("", 28), new kotlin.Pair("", 108), new kotlin.Pair("", 109), new kotlin.Pair("", 24), new kotlin.Pair("", 25), new kotlin.Pair("", 100), new kotlin.Pair("", 27), new kotlin.Pair("", 26), new kotlin.Pair("", 107)};
    /**
     * Triples, 9 entries. Command 14 sends the second value of entry param. A kind 15 reply under
     * key 3 is matched against the second values, and the first value of the match becomes
     * misc.fps.
     */
    public static final kotlin.Triple[] intervalTable = {new kotlin.Triple(24, 10, 30), new kotlin.Triple(25, 9, 50), new kotlin.Triple(30, 8, 60), new kotlin.Triple(50, 6, 50), new kotlin.Triple(60, 5, 60), new kotlin.Triple(100, 2, 50), new kotlin.Triple(120, 1, 60), new kotlin.Triple(200, 13, 50), new kotlin.Triple(240, 0, 60)};
    /**
     * Code and label pairs, 12 entries. Command 18 sends the first value of entry param. A kind 15
     * reply under key 121 is matched against the first values, and the second value becomes
     * misc.angle.
     */
    public static final kotlin.Pair[] angleOptions = {new kotlin.Pair(2, "Narrow (13,10-9)"), new kotlin.Pair(0, "Wide"), new kotlin.Pair(13, "Ultra Wide (13)"), new kotlin.Pair(3, "Superview"), new kotlin.Pair(7, "Max Superview (12-9)"), new kotlin.Pair(12, "Ultra Superview (13)"), new kotlin.Pair(9, "Hyperview (13-11)"), new kotlin.Pair(11, "Max Hyperview (12)"), new kotlin.Pair(104, "Ultra Hyperview (13)"), new kotlin.Pair(4, "Linear"), new kotlin.Pair(8, "Linear + Horiz Level"), new kotlin.Pair(10, "Linear + Horiz Lock (13-11)")};

    /**
     * Pending commands; index 0 is sent next. Only the GATT owner thread may touch it, because it
     * is a plain ArrayList.
     */
    public static final ArrayList<Command> queue = new ArrayList<>();

    // Mask bits select defaults: 2 resets param, 4 clears skipIfQueued, 8 appends instead of inserting first, 16 drops the callback.
    public static void enqueue(final int cmd, int param, boolean skipIfQueued, final kotlin.jvm.functions.Function2 response, final int mask) {
        if ((mask & 2) != 0) {
            param = 0;
        }
        if ((mask & 4) != 0) {
            skipIfQueued = false;
        }
        // Index 0 puts the command ahead of everything queued; -1 makes insert append. Example:
        // mask 26 = 2+8+16 forces param 0, appends and drops the callback, while skipIfQueued
        // keeps the caller's value. Mask 12 = 4+8 turns off skipIfQueued and appends.
        final int index = (mask & 8) != 0 ? -1 : 0;
        final kotlin.jvm.functions.Function2 responseL = (mask & 16) != 0 ? null : response;
        final Command command = new Command(cmd, param, responseL);
        // Only the owner thread may mutate the queue, so any other caller hands the command to
        // ExecuteRequestJob on BleController's scope.
        if (BleController.ownerThreadId == Thread.currentThread().getId()) {
            insert(command, skipIfQueued, index);
        } else {
            kotlinx.coroutines.BuildersKt.launch(BleController.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ExecuteRequestJob(command, skipIfQueued, null));
        }
    }

    /**
     * With skipIfQueued, a command whose kind is already queued or in flight is dropped. Its
     * callback is cleared and then fired once with false and no data. Otherwise the command goes
     * in at index (any value below 0 appends), and processQueue may send it right away.
     */
    public static void insert(final Command command, final boolean skipIfQueued, final int index) {
        if (skipIfQueued && hasCommand(command.kind)) {
            final kotlin.jvm.functions.Function2 responseL = command.callback;
            if (responseL != null) {
                command.callback = null;
                kotlinx.coroutines.BuildersKt.launch(AppState.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new WriteCommandJob(responseL, false, null, null));
            }
            return;
        }
        if (index >= 0) {
            queue.add(index, command);
        } else {
            queue.add(command);
        }
        processQueue();
    }

    /**
     * Checks the in-flight command as well as the queue, so a duplicate of a command already sent
     * still counts as present.
     */
    public static boolean hasCommand(final int code) {
        BleController.assertGattThread();
        final Command command = current;
        if (command != null && command.kind == code) {
            return true;
        }
        for (final Command queued : queue) {
            if (queued.kind == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * ready false means the exchange failed; buf may be null, and then every decode step sees null
     * data.
     */
    public static void handleResponse(final boolean ready, final CharacteristicBuffer buf) {
        BleController.assertGattThread();

        final byte[] data;
        if (buf != null) {
            data = buf.data;
        } else {
            data = null;
        }

        // Take the current command off before handling it.
        final Command command = current;
        // current is cleared first so that the processQueue call at the end can send the next
        // command, even if decoding changes state.
        current = null;

        // Set the idle state.
        if (BleController.state == 5) {
            BleController.state = 4;
        }

        if (command != null) {
            final CoreState core = ScanState.flags;
            // core and misc are the shared ScanState objects and are changed in place below, so
            // copies are taken now to compare against afterwards.
            final CoreState coreBefore = CoreState.copy(core);
            final MiscState misc = ScanState.misc;
            final MiscState miscBefore = MiscState.copy(misc);
            final int code = command.kind;

            // Replies to 19 and 20 are characteristic reads stored as UTF-8 strings. This runs
            // even when ready is false, and null data gives an empty string.
            if (code == 19) {
                NetworkState.ssid = new String(data != null ? data : new byte[0], kotlin.text.Charsets.UTF_8);
            } else if (code == 20) {
                NetworkState.password = new String(data != null ? data : new byte[0], kotlin.text.Charsets.UTF_8);
            } else {
                // Kinds 4, 5 and 6 change the local flags before the ready check, so they apply
                // whether or not the device accepted the command.
                if (code == 4) {
                    if (!core.recording) {
                        core.onOff = false;
                    }
                } else if (code == 5) {
                    core.recording = true;
                    misc.recordingDuration = 0;
                    core.onOff = true;
                } else if (code == 6) {
                    core.recording = false;
                    misc.recordingDuration = 0;
                }

                if (ready && data != null) {
                    HashMap<Integer, byte[]> dataMap;
                    // Only replies to kinds 0, 1, 10 and 15 are split into records; any other kind
                    // leaves dataMap null.
                    if (code != 0 && code != 1 && code != 10 && code != 15) {
                        dataMap = null;
                    } else {
                        // Records are key byte, length byte, value bytes.
                        dataMap = new HashMap<>();
                        int pos = 0;
                        // Trace for {6,1,1, 70,1,80}: key 6, dataPos 2, pos 1+2=3, value {1}; then
                        // key 70, dataPos 5, pos 6, value {80}. A record that runs past the end
                        // stops the loop, and records before it are kept. A repeated key replaces
                        // the earlier value.
                        while (pos < data.length) {
                            final int key = data[pos] & 255;
                            final int dataPos = pos + 2;
                            pos = (data[pos + 1] & 255) + dataPos;
                            if (pos > data.length) {
                                break;
                            }
                            dataMap.put(key, kotlin.collections.ArraysKt.copyOfRange(data, dataPos, pos));
                        }
                    }

                    // A kind 3 reply only stamps the time; its data is not parsed.
                    if (code == 3) {
                        ScanState.lastDataTimeLive.postValue(SystemClock.elapsedRealtime());
                    } else if (code == 10) {
                        if (dataMap != null) {
                            // Each key is applied only when present and non-empty, so missing keys
                            // leave the previous values in place.
                            byte[] propData = dataMap.get(6);
                            if (propData != null && propData.length > 0) {
                                core.hot = propData[0] != 0;
                            }

                            propData = dataMap.get(10);
                            if (propData != null && propData.length > 0) {
                                core.recording = propData[0] != 0;
                            }

                            propData = dataMap.get(13);
                            if (propData != null && propData.length > 0) {
                                misc.recordingDuration = BleController.bytesToInt(propData);
                            }

                            propData = dataMap.get(35);
                            if (propData != null && propData.length > 0) {
                                // Key 35 minus key 13 when both are present, then scaled by 1000.
                                // Example: 3600 and 600 give 3000, stored as 3,000,000.
                                int timeSdCard = BleController.bytesToInt(propData);
                                final byte[] durationData = dataMap.get(13);
                                if (durationData != null && durationData.length > 0) {
                                    timeSdCard -= BleController.bytesToInt(durationData);
                                }
                                misc.sdRemain = timeSdCard * 1000L;
                            }

                            propData = dataMap.get(69);
                            if (propData != null && propData.length > 0) {
                                misc.wifi = propData[0] != 0;
                            }

                            propData = dataMap.get(70);
                            if (propData != null && propData.length > 0) {
                                // The raw signed byte is stored, so values above 127 come out
                                // negative.
                                misc.battery = propData[0];
                            }

                            propData = dataMap.get(85);
                            if (propData != null && propData.length > 0) {
                                core.cold = propData[0] != 0;
                            }

                            // The scan time is stamped only when the reply parsed into a map.
                            ScanState.lastScanTime = SystemClock.elapsedRealtime();
                        }
                    } else if (code == 15 && dataMap != null) {
                        // Key 2 is matched against the second values in modeCodes and the first
                        // match wins. With no match, misc.res keeps its old value.
                        byte[] s2Data = dataMap.get(2);
                        if (s2Data != null && s2Data.length > 0) {
                            final int s2 = s2Data[0] & 255;
                            kotlin.Pair preset = null;
                            for (final kotlin.Pair item : modeCodes) {
                                if (((Number) item.getSecond()).intValue() == s2) {
                                    preset = item;
                                    break;
                                }
                            }
                            if (preset != null) {
                                misc.res = (String) preset.getFirst();
                            }
                        }

                        // Example: byte 8 matches the triple whose second value is 8, so fps
                        // becomes 30.
                        s2Data = dataMap.get(3);
                        if (s2Data != null && s2Data.length > 0) {
                            final int s3 = s2Data[0] & 255;
                            kotlin.Triple preset = null;
                            for (final kotlin.Triple entry : intervalTable) {
                                if (((Number) entry.getSecond()).intValue() == s3) {
                                    preset = entry;
                                    break;
                                }
                            }
                            if (preset != null) {
                                misc.fps = ((Number) preset.getFirst()).intValue();
                            }
                        }

                        // Key 121 is looked up by the first value of each angleOptions pair. For
                        // example, byte 2 matches the first entry and its label is stored.
                        s2Data = dataMap.get(121);
                        if (s2Data != null && s2Data.length > 0) {
                            final int s4 = s2Data[0] & 255;
                            kotlin.Pair preset = null;
                            for (final kotlin.Pair item : angleOptions) {
                                if (((Number) item.getFirst()).intValue() == s4) {
                                    preset = item;
                                    break;
                                }
                            }
                            if (preset != null) {
                                misc.angle = (String) preset.getSecond();
                            }
                        }

                        ScanState.lastScanTime = SystemClock.elapsedRealtime();
                    }
                }
            }

            // Gets the pre-reply snapshot so ScanState can work out what changed in core.
            ScanState.updateFlags(coreBefore);

            // The time is posted only when one of the seven misc fields differs from the snapshot.
            if (!miscBefore.equals(ScanState.misc)) {
                final Long now = SystemClock.elapsedRealtime();
                ScanState.lastSeenLive.postValue(now);
            }
        }

        // On failure drop commands 4 and 6 and anything queued for more than a minute.
        final ArrayList<Command> failedCommands;
        if (!ready) {
            failedCommands = new ArrayList<>();
            for (final Command c : queue) {
                final int queuedCode = c.kind;
                // createdAt is compared on the elapsedRealtime clock. Commands are collected first
                // and removed after the loop, because removing while iterating the ArrayList would
                // throw.
                if (queuedCode != 4 && queuedCode != 6 && SystemClock.elapsedRealtime() - c.createdAt <= 60000L) {
                    continue;
                }
                failedCommands.add(c);
            }
            if (!failedCommands.isEmpty()) {
                queue.removeAll(failedCommands);
            }
        } else {
            failedCommands = null;
        }

        if (command != null) {
            // The callback is cleared before it is launched so it fires only once. It gets the
            // reply status and raw data, and it runs before the callbacks of any commands dropped
            // above.
            final kotlin.jvm.functions.Function2 responseUnfired = command.callback;
            if (responseUnfired != null) {
                command.callback = null;
                kotlinx.coroutines.BuildersKt.launch(AppState.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new WriteCommandJob(responseUnfired, ready, data, null));
            }
        }

        // Each dropped command's callback runs on AppState.scope with false and no data.
        if (failedCommands != null && !failedCommands.isEmpty()) {
            for (final Command cmd : failedCommands) {
                final kotlin.jvm.functions.Function2 resFailed = cmd.callback;
                if (resFailed != null) {
                    cmd.callback = null;
                    kotlinx.coroutines.BuildersKt.launch(AppState.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new WriteCommandJob(resFailed, false, null, null));
                }
            }
        }

        // Sends the next command, opens a connection, or arms the idle timeout.
        processQueue();
    }

    /**
     * Removes queued kinds 16, 2 and 3, but keepResponse keeps any of them that still carry a
     * callback.
     */
    public static void cancelAll() {
        removeCommands(16, true);
        removeCommands(2, true);
        removeCommands(3, true);
    }

    /**
     * The same thread hop as enqueue. SettingJob carries the code and flag to the owner thread.
     */
    public static void removeCommands(final int code, final boolean keepResponse) {
        if (BleController.ownerThreadId == Thread.currentThread().getId()) {
            removeCommandsNow(code, keepResponse);
        } else {
            kotlinx.coroutines.BuildersKt.launch(BleController.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SettingJob(code, keepResponse, null));
        }
    }

    /**
     * Code -1 matches every kind. With keepResponse, commands that have a callback are skipped.
     * Each removed command's callback fires with false.
     */
    public static void removeCommandsNow(final int code, final boolean keepResponse) {
        BleController.assertGattThread();

        int index = 0;
        while (true) {
            if (index >= queue.size()) {
                return;
            }
            final Command queuedCmd = queue.get(index);

            if (code != -1 && queuedCmd.kind != code || keepResponse && queuedCmd.callback != null) {
                // The index moves on only past a command that is kept, because queue.remove shifts
                // the rest left onto the same index.
                index++;
                continue;
            }

            queue.remove(index);
            final kotlin.jvm.functions.Function2 resFailed = queuedCmd.callback;
            if (resFailed != null) {
                queuedCmd.callback = null;
                kotlinx.coroutines.BuildersKt.launch(AppState.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new WriteCommandJob(resFailed, false, null, null));
            }
        }
    }

    /**
     * Must run on the GATT thread. Whichever branch is taken, busy is cleared again in the finally
     * block.
     */
    public static void processQueue() {
        final BleController instance = BleController.INSTANCE;
        BleController.assertGattThread();

        if (busy) {
            return;
        }

        busy = true;

        try {
            if (current == null) {
                // In state 0 with work queued, a connection is opened instead of sending anything.
                if (!queue.isEmpty() && BleController.state == 0) {
                    BleController.assertGattThread();

                    final String mac = AppSettings.goProMac;
                    // A missing MAC, or a proState that is not true, empties the whole queue,
                    // fails every callback and resets the controller.
                    if (mac != null && mac.length() != 0) {
                        final Boolean proFlag = (Boolean) AppSettings.proState.getValue();
                        final boolean proActive;
                        if (proFlag != null) {
                            proActive = proFlag.booleanValue();
                        } else {
                            proActive = false;
                        }

                        if (proActive) {
                            if (BleController.state == 0) {
                                try {
                                    // State 1 is set before the two enqueue calls. They run on
                                    // this thread, so insert adds each query directly; its
                                    // processQueue call returns because busy is set. Mask 26
                                    // appends each query without a callback, and skipIfQueued
                                    // prevents duplicates.
                                    BleController.setState(1);
                                    CameraStatus.setConnected(false);

                                    enqueue(10, 0, true, null, 26);
                                    enqueue(15, 0, true, null, 26);
                                    BleController.startTimeout(instance);

                                    final BluetoothAdapter bluetoothAdapter = BluetoothUtils.getBluetoothAdapter();
                                    BluetoothDevice device = null;

                                    if (bluetoothAdapter != null) {
                                        device = bluetoothAdapter.getRemoteDevice(AppSettings.goProMac);
                                    }

                                    BluetoothGatt gatt = null;
                                    if (device != null) {
                                        // autoConnect is false, so this is a direct connection
                                        // attempt; GattCallback receives the results.
                                        gatt = device.connectGatt(AppState.app, false, new GattCallback());
                                    }

                                    BleController.gatt = gatt;
                                    // If connectGatt gave no handle the controller resets. If
                                    // state is still 1 and the device is already listed as
                                    // connected under profile 7 (BluetoothProfile.GATT),
                                    // onConnected is called at once.
                                    if (gatt == null) {
                                        BleController.disconnectAndReset();
                                    } else if (BleController.state == 1) {
                                        final BluetoothManager manager = (BluetoothManager) BluetoothUtils.bluetoothManagerLazy.getValue();
                                        if (manager != null && manager.getConnectedDevices(7).contains(device)) {
                                            instance.onConnected();
                                        }
                                    }
                                } catch (Throwable ignored) {
                                    // Any failure during connection setup resets the controller
                                    // instead of leaving state at 1.
                                    BleController.disconnectAndReset();
                                }
                            }
                        } else {
                            removeCommands(-1, false);
                            BleController.disconnectAndReset();
                        }
                    } else {
                        removeCommands(-1, false);
                        BleController.disconnectAndReset();
                    }
                } else if (!queue.isEmpty() && BleController.state == 4) {
                    Command found = null;
                    for (final Command next : queue) {
                        if (next.kind == 16) {
                            found = next;
                            break;
                        }
                    }

                    // A queued kind 16 triggers cancelAll and then a new kind 2 at the front.
                    // Because busy is set, insert does not send it, and removeFirstOrNull below
                    // picks it up.
                    if (found != null) {
                        cancelAll();
                        // Kind 2 reads the camera clock; its reply goes to TimeSyncJob (action 2, named WIFI_CONNECT).
                        insert(new Command(2, 0, CommandLambda.WIFI_CONNECT), false, 0);
                    }

                    // Takes the head of the queue, or null if cancelAll left it empty.
                    current = (Command) kotlin.collections.CollectionsKt.removeFirstOrNull(queue);

                    BleController.assertGattThread();

                    final Command commandLocal = current;
                    if (commandLocal != null) {
                        // State 5 marks a command in flight until handleResponse moves it back to
                        // 4.
                        BleController.state = 5;
                        // The command's priority field carries its parameter, which is an index
                        // into a table for kinds 13, 14 and 18.
                        final int param = commandLocal.priority;

                        switch (commandLocal.kind) {
                            case 0 -> instance.sendCommand(new byte[]{});
                            case 1 -> instance.sendCommand(new byte[]{});
                            case 2 -> instance.sendCommand(new byte[]{});
                            case 3 -> {
                                final Calendar calendar = DurationFormat.getCalendar();
                                calendar.setTimeInMillis(System.currentTimeMillis());

                                // Calendar constants: 1 is YEAR, 2 is MONTH (0-based, hence +1), 5
                                // is DAY_OF_MONTH, 11 is HOUR_OF_DAY, 12 is MINUTE and 13 is
                                // SECOND. The year goes out as a high byte, then a low byte.
                                final int year = calendar.get(1);

                                instance.sendCommand(new byte[]{9, 13, 7, (byte) (year >> 8), (byte) (year & 255), (byte) (calendar.get(2) + 1), (byte) calendar.get(5), (byte) calendar.get(11), (byte) calendar.get(12), (byte) calendar.get(13)});
                            }
                            case 4 -> instance.sendCommand(new byte[]{});
                            case 5 -> instance.sendCommand(new byte[]{});
                            case 6 -> instance.sendCommand(new byte[]{});
                            case 7 -> instance.sendCommand(new byte[]{});
                            case 8 -> instance.sendCommand(new byte[]{});
                            case 9 -> instance.sendCommand(new byte[]{});
                            case 10 -> {
                                final byte[] bs = {};
                                bs[0] = (byte) 8;
                                instance.enqueueWrite(bs, BleController.QUERY_UUID);
                            }
                            case 12 -> {
                                byte propValue;
                                // Any non-zero parameter is sent as 1.
                                if (param != 0) {
                                    propValue = 1;
                                } else {
                                    propValue = 0;
                                }

                                instance.sendCommand(new byte[]{3, 23, 1, propValue});
                            }
                            // param must be 0 to 16. Outside that range the array access throws,
                            // and the exception leaves processQueue after busy is cleared.
                            case 13 ->
                                    instance.enqueueWrite(new byte[]{3, 2, 1, (byte) ((Number) modeCodes[param].getSecond()).intValue()}, BleController.SETTINGS_UUID);
                            // param must be 0 to 8, the index range of intervalTable.
                            case 14 ->
                                    instance.enqueueWrite(new byte[]{3, 3, 1, (byte) ((Number) intervalTable[param].getSecond()).intValue()}, BleController.SETTINGS_UUID);
                            case 15 -> {
                                final byte[] bs = {};
                                bs[0] = (byte) 4;
                                instance.enqueueWrite(bs, BleController.QUERY_UUID);
                            }
                            case 17 ->
                                    instance.enqueueWrite(new byte[]{3, -122, 1, param == 50 ? (byte) 3 : (byte) 2}, BleController.SETTINGS_UUID);
                            case 18 ->
                                    instance.enqueueWrite(new byte[]{3, 121, 1, (byte) ((Number) angleOptions[param].getFirst()).intValue()}, BleController.SETTINGS_UUID);
                            case 19 ->
                                    BleController.gatt.readCharacteristic(BleController.configCharacteristic);
                            case 20 ->
                                    BleController.gatt.readCharacteristic(BleController.statusCharacteristic);
                            default -> {
                            }
                        }
                    }
                } else if (BleController.state == 4) {
                    // Any earlier timeout is cancelled first so that only one idle timer is
                    // pending.
                    BleController.cancelTimeout();

                    // Nothing queued while idle: start the idle timeout.
                    BleController.timeoutJob = kotlinx.coroutines.BuildersKt.launch(BleController.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new DelayJob(15000L, false).run(continuation));
                }
            }
        } finally {
            // Cleared in finally so an exception during sending does not block every later
            // processQueue call.
            busy = false;
        }
    }
}
