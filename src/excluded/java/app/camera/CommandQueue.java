package app.camera;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.os.SystemClock;

import app.util.AppContext;
import app.util.AppSettings;
import app.util.BluetoothUtils;
import app.util.DurationFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/** BLE command queue, processed on the GATT thread. */
public final class CommandQueue {
    public static Command current;
    public static boolean busy;

    public static final f6.f_2[] modeCodes = {new f6.f_2("1080", 9), new f6.f_2("", 110), new f6.f_2("1440", 7), new f6.f_2("", 4), new f6.f_2("", 6), new f6.f_2("", 111), new f6.f_2("", 1), new f6.f_2("", 18), new f6.f_2("", 28), new f6.f_2("", 108), new f6.f_2("", 109), new f6.f_2("", 24), new f6.f_2("", 25), new f6.f_2("", 100), new f6.f_2("", 27), new f6.f_2("", 26), new f6.f_2("", 107)};
    public static final f6.k_2[] intervalTable = {new f6.k_2(24, 10, 30), new f6.k_2(25, 9, 50), new f6.k_2(30, 8, 60), new f6.k_2(50, 6, 50), new f6.k_2(60, 5, 60), new f6.k_2(100, 2, 50), new f6.k_2(120, 1, 60), new f6.k_2(200, 13, 50), new f6.k_2(240, 0, 60)};
    public static final f6.f_2[] angleOptions = {new f6.f_2(2, "Narrow (13,10-9)"), new f6.f_2(0, "Wide"), new f6.f_2(13, "Ultra Wide (13)"), new f6.f_2(3, "Superview"), new f6.f_2(7, "Max Superview (12-9)"), new f6.f_2(12, "Ultra Superview (13)"), new f6.f_2(9, "Hyperview (13-11)"), new f6.f_2(11, "Max Hyperview (12)"), new f6.f_2(104, "Ultra Hyperview (13)"), new f6.f_2(4, "Linear"), new f6.f_2(8, "Linear + Horiz Level"), new f6.f_2(10, "Linear + Horiz Lock (13-11)")};

    public static final ArrayList<Command> queue = new ArrayList<>();

    // Mask bits select defaults: 2 resets param, 4 clears skipIfQueued, 8 appends instead of inserting first, 16 drops the callback.
    public static void enqueue(final int cmd, int param, boolean skipIfQueued, final r6.c_2 response, final int mask) {
        if ((mask & 2) != 0) {
            param = 0;
        }
        if ((mask & 4) != 0) {
            skipIfQueued = false;
        }
        final int index = (mask & 8) != 0 ? -1 : 0;
        final r6.c_2 responseL = (mask & 16) != 0 ? null : response;
        final Command command = new Command(cmd, param, responseL);
        if (GattController.mainThreadId == Thread.currentThread().getId()) {
            insert(command, skipIfQueued, index);
        } else {
            I7.v_2.q(GattController.scope(), null, 0, new EnqueueJob(command, skipIfQueued, null), 3);
        }
    }

    public static void insert(final Command command, final boolean skipIfQueued, final int index) {
        if (skipIfQueued && hasCommand(command.code)) {
            final r6.c_2 responseL = command.response;
            if (responseL != null) {
                command.response = null;
                I7.v_2.q(AppContext.scope, null, 0, new CallbackJob(responseL, false, null, null), 3);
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

    public static boolean hasCommand(final int code) {
        GattController.assertOnGattThread();
        final Command command = current;
        if (command != null && command.code == code) {
            return true;
        }
        for (final Command queued : queue) {
            if (queued.code == code) {
                return true;
            }
        }
        return false;
    }

    public static void handleResponse(final boolean ready, final CharacteristicBuffer buf) {
        GattController.assertOnGattThread();

        final byte[] data;
        if (buf != null) {
            data = buf.data;
        } else {
            data = null;
        }

        // Take the current command off before handling it.
        final Command command = current;
        current = null;

        // Set the idle state.
        if (GattController.state == 5) {
            GattController.state = 4;
        }

        if (command != null) {
            final CoreState core = DeviceState.core;
            final CoreState coreBefore = CoreState.copy(core);
            final MiscState misc = DeviceState.misc;
            final MiscState miscBefore = MiscState.copy(misc);
            final int code = command.code;

            if (code == 19) {
                NetworkState.serialNumber = new String(data != null ? data : new byte[0], H7.a_2.a);
            } else if (code == 20) {
                NetworkState.firmwareVersion = new String(data != null ? data : new byte[0], H7.a_2.a);
            } else {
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
                    if (code != 0 && code != 1 && code != 10 && code != 15) {
                        dataMap = null;
                    } else {
                        // Records are key byte, length byte, value bytes.
                        dataMap = new HashMap<>();
                        int pos = 0;
                        while (pos < data.length) {
                            final int key = data[pos] & 255;
                            final int dataPos = pos + 2;
                            pos = (data[pos + 1] & 255) + dataPos;
                            if (pos > data.length) {
                                break;
                            }
                            dataMap.put(key, g6.i.M(data, dataPos, pos));
                        }
                    }

                    if (code == 3) {
                        DeviceState.lastDataTimeLive.g(SystemClock.elapsedRealtime());
                    } else if (code == 10) {
                        if (dataMap != null) {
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
                                misc.recordingDuration = GattController.bytesToInt(propData);
                            }

                            propData = dataMap.get(35);
                            if (propData != null && propData.length > 0) {
                                int timeSdCard = GattController.bytesToInt(propData);
                                final byte[] durationData = dataMap.get(13);
                                if (durationData != null && durationData.length > 0) {
                                    timeSdCard -= GattController.bytesToInt(durationData);
                                }
                                misc.sdRemain = timeSdCard * 1000L;
                            }

                            propData = dataMap.get(69);
                            if (propData != null && propData.length > 0) {
                                misc.wifi = propData[0] != 0;
                            }

                            propData = dataMap.get(70);
                            if (propData != null && propData.length > 0) {
                                misc.battery = propData[0];
                            }

                            propData = dataMap.get(85);
                            if (propData != null && propData.length > 0) {
                                core.cold = propData[0] != 0;
                            }

                            DeviceState.lastDataTime = SystemClock.elapsedRealtime();
                        }
                    } else if (code == 15 && dataMap != null) {
                        byte[] s2Data = dataMap.get(2);
                        if (s2Data != null && s2Data.length > 0) {
                            final int s2 = s2Data[0] & 255;
                            f6.f_2 preset = null;
                            for (final f6.f_2 item : modeCodes) {
                                if (((Number) item.I).intValue() == s2) {
                                    preset = item;
                                    break;
                                }
                            }
                            if (preset != null) {
                                misc.res = (String) preset.H;
                            }
                        }

                        s2Data = dataMap.get(3);
                        if (s2Data != null && s2Data.length > 0) {
                            final int s3 = s2Data[0] & 255;
                            f6.k_2 preset = null;
                            for (final f6.k_2 entry : intervalTable) {
                                if (((Number) entry.I).intValue() == s3) {
                                    preset = entry;
                                    break;
                                }
                            }
                            if (preset != null) {
                                misc.fps = ((Number) preset.H).intValue();
                            }
                        }

                        s2Data = dataMap.get(121);
                        if (s2Data != null && s2Data.length > 0) {
                            final int s4 = s2Data[0] & 255;
                            f6.f_2 preset = null;
                            for (final f6.f_2 item : angleOptions) {
                                if (((Number) item.H).intValue() == s4) {
                                    preset = item;
                                    break;
                                }
                            }
                            if (preset != null) {
                                misc.angle = (String) preset.I;
                            }
                        }

                        DeviceState.lastDataTime = SystemClock.elapsedRealtime();
                    }
                }
            }

            DeviceState.updateFlags(coreBefore);

            if (!miscBefore.equals(DeviceState.misc)) {
                final Long now = SystemClock.elapsedRealtime();
                DeviceState.lastSeenLive.g(now);
            }
        }

        // On failure drop commands 4 and 6 and anything queued for more than a minute.
        final ArrayList<Command> failedCommands;
        if (!ready) {
            failedCommands = new ArrayList<>();
            for (final Command c : queue) {
                final int queuedCode = c.code;
                if (queuedCode != 4 && queuedCode != 6 && SystemClock.elapsedRealtime() - c.timestamp <= 60000L) {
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
            final r6.c_2 responseUnfired = command.response;
            if (responseUnfired != null) {
                command.response = null;
                I7.v_2.q(AppContext.scope, null, 0, new CallbackJob(responseUnfired, ready, data, null), 3);
            }
        }

        if (failedCommands != null && !failedCommands.isEmpty()) {
            for (final Command cmd : failedCommands) {
                final r6.c_2 resFailed = cmd.response;
                if (resFailed != null) {
                    cmd.response = null;
                    I7.v_2.q(AppContext.scope, null, 0, new CallbackJob(resFailed, false, null, null), 3);
                }
            }
        }

        processQueue();
    }

    public static void cancelAll() {
        removeCommands(16, true);
        removeCommands(2, true);
        removeCommands(3, true);
    }

    public static void removeCommands(final int code, final boolean keepResponse) {
        if (GattController.mainThreadId == Thread.currentThread().getId()) {
            removeCommandsNow(code, keepResponse);
        } else {
            I7.v_2.q(GattController.scope(), null, 0, new RemoveCommandsJob(code, keepResponse, null), 3);
        }
    }

    public static void removeCommandsNow(final int code, final boolean keepResponse) {
        GattController.assertOnGattThread();

        int index = 0;
        while (true) {
            if (index >= queue.size()) {
                return;
            }
            final Command queuedCmd = queue.get(index);

            if (code != -1 && queuedCmd.code != code || keepResponse && queuedCmd.response != null) {
                index++;
                continue;
            }

            queue.remove(index);
            final r6.c_2 resFailed = queuedCmd.response;
            if (resFailed != null) {
                queuedCmd.response = null;
                I7.v_2.q(AppContext.scope, null, 0, new CallbackJob(resFailed, false, null, null), 3);
            }
        }
    }

    public static void processQueue() {
        final GattController instance = GattController.INSTANCE;
        GattController.assertOnGattThread();

        if (busy) {
            return;
        }

        busy = true;

        if (current == null) {
            if (!queue.isEmpty() && GattController.state == 0) {
                GattController.assertOnGattThread();

                final String mac = AppSettings.goProMac;
                if (mac != null && mac.length() != 0) {
                    final Boolean proFlag = (Boolean) AppSettings.proEnabled.d();
                    final boolean proActive;
                    if (proFlag != null) {
                        proActive = proFlag.booleanValue();
                    } else {
                        proActive = false;
                    }

                    if (proActive) {
                        if (GattController.state == 0) {
                            try {
                                GattController.setStatus(1);
                                GattController.setReady(false);

                                enqueue(10, 0, true, null, 26);
                                enqueue(15, 0, true, null, 26);
                                GattController.keepAlive(instance);

                                final BluetoothAdapter bluetoothAdapter = BluetoothUtils.getBluetoothAdapter();
                                BluetoothDevice device = null;

                                if (bluetoothAdapter != null) {
                                    device = bluetoothAdapter.getRemoteDevice(AppSettings.goProMac);
                                }

                                BluetoothGatt gatt = null;
                                if (device != null) {
                                    gatt = device.connectGatt(AppContext.app, false, new GattCallback());
                                }

                                GattController.gatt = gatt;
                                if (gatt == null) {
                                    GattController.disconnect();
                                } else if (GattController.state == 1) {
                                    final BluetoothManager manager = (BluetoothManager) BluetoothUtils.bluetoothManager.getValue();
                                    if (manager != null && manager.getConnectedDevices(7).contains(device)) {
                                        instance.onConnected();
                                    }
                                }
                            } catch (Throwable ignored) {
                                GattController.disconnect();
                            }
                        }
                    } else {
                        removeCommands(-1, false);
                        GattController.disconnect();
                    }
                } else {
                    removeCommands(-1, false);
                    GattController.disconnect();
                }
            } else if (!queue.isEmpty() && GattController.state == 4) {
                Command found = null;
                for (final Command next : queue) {
                    if (next.code == 16) {
                        found = next;
                        break;
                    }
                }

                if (found != null) {
                    cancelAll();
                    insert(new Command(2, 0, CommandCallbacks.RESPONSE_IGNORE), false, 0);
                }

                current = (Command) g6.q_2.W(queue);

                GattController.assertOnGattThread();

                final Command commandLocal = current;
                if (commandLocal != null) {
                    GattController.state = 5;
                    final int param = commandLocal.param;

                    switch (commandLocal.code) {
                        case 0 -> instance.write(new byte[]{});
                        case 1 -> instance.write(new byte[]{});
                        case 2 -> instance.write(new byte[]{});
                        case 3 -> {
                            final Calendar calendar = DurationFormat.getCalendar();
                            calendar.setTimeInMillis(System.currentTimeMillis());

                            final int year = calendar.get(1);

                            instance.write(new byte[]{9, 13, 7, (byte) (year >> 8), (byte) (year & 255), (byte) (calendar.get(2) + 1), (byte) calendar.get(5), (byte) calendar.get(11), (byte) calendar.get(12), (byte) calendar.get(13)});
                        }
                        case 4 -> instance.write(new byte[]{});
                        case 5 -> instance.write(new byte[]{});
                        case 6 -> instance.write(new byte[]{});
                        case 7 -> instance.write(new byte[]{});
                        case 8 -> instance.write(new byte[]{});
                        case 9 -> instance.write(new byte[]{});
                        case 10 -> {
                            final byte[] bs = {};
                            bs[0] = (byte) 8;
                            instance.writeWithType(bs, GattController.writeTypeNoResponse);
                        }
                        case 12 -> {
                            byte propValue;
                            if (param != 0) {
                                propValue = 1;
                            } else {
                                propValue = 0;
                            }

                            instance.write(new byte[]{3, 23, 1, propValue});
                        }
                        case 13 ->
                                instance.writeWithType(new byte[]{3, 2, 1, (byte) ((Number) modeCodes[param].I).intValue()}, GattController.writeTypeDefault);
                        case 14 ->
                                instance.writeWithType(new byte[]{3, 3, 1, (byte) ((Number) intervalTable[param].I).intValue()}, GattController.writeTypeDefault);
                        case 15 -> {
                            final byte[] bs = {};
                            bs[0] = (byte) 4;
                            instance.writeWithType(bs, GattController.writeTypeNoResponse);
                        }
                        case 17 ->
                                instance.writeWithType(new byte[]{3, -122, 1, param == 50 ? (byte) 3 : (byte) 2}, GattController.writeTypeDefault);
                        case 18 ->
                                instance.writeWithType(new byte[]{3, 121, 1, (byte) ((Number) angleOptions[param].H).intValue()}, GattController.writeTypeDefault);
                        case 19 ->
                                GattController.gatt.readCharacteristic(GattController.serialCharacteristic);
                        case 20 ->
                                GattController.gatt.readCharacteristic(GattController.firmwareCharacteristic);
                        default -> {
                        }
                    }
                }
            } else if (GattController.state == 4) {
                GattController.cancelTimeout();

                // Nothing queued while idle: start the idle timeout.
                GattController.timeoutJob = I7.v_2.q(GattController.scope(), null, 0, new DelayJob(15000L, false, null), 3);
            }
        }

        busy = false;
    }
}
