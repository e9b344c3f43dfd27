/*
 * Tracks Bluetooth ACL connect and disconnect broadcasts for three configured device addresses,
 * keeping one static volatile flag per device. It also maintains mHoldUntil, a deadline in
 * elapsedRealtime milliseconds that is cleared while any device is connected and pushed out after
 * a disconnect. Flag changes go only through setConnected, which adjusts the deadline and then
 * reschedules and refreshes BackgroundService. Broadcasts whose device matches none of the three
 * addresses are handed on as a HandleIntent.
 */
package com.pelderex.vespasnoop.comms.bt;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import app.core.config.DeviceAddresses;
import app.core.work.jobs.PendingReconnect;
import app.core.work.jobs.tasks.BtScope;
import app.core.work.jobs.tasks.HandleIntent;
import app.core.work.jobs.tasks.Ticker;

import c0.y.d0.b.q2.m.f2.c;

import com.pelderex.vespasnoop.comms.BackgroundService;

public class BTreceiver extends BroadcastReceiver {
    public static volatile boolean mDevice0Connected;
    public static volatile boolean mDevice1Connected;
    public static volatile boolean mDevice2Connected;
    /**
     * Starts at the elapsedRealtime value when the class loads. A value of 0 means no hold, which
     * is the state kept while a device is connected.
     */
    public static volatile long mHoldUntil = SystemClock.elapsedRealtime();

    @Override
    @SuppressLint("NewApi")
    public void onReceive(Context context, Intent intent) {
        BluetoothDevice bluetoothDevice;
        // A null intent or an intent with an empty action is ignored completely.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            if (intent.getExtras() == null) {
                bluetoothDevice = null;
            } else {
                // If there are no extras or no device, the address is null.
                bluetoothDevice = (BluetoothDevice) intent.getExtras().getParcelable("android.bluetooth.device.extra.DEVICE");
            }
            String address = bluetoothDevice == null ? null : bluetoothDevice.getAddress();
            // For a known device, actions other than ACL connect and disconnect are dropped here
            // and not forwarded.
            if (TextUtils.equals(address, DeviceAddresses.device0Address)) {
                if (TextUtils.equals(intent.getAction(), "android.bluetooth.device.action.ACL_CONNECTED")) {
                    setConnected(0, true);
                    return;
                } else {
                    if (TextUtils.equals(intent.getAction(), "android.bluetooth.device.action.ACL_DISCONNECTED")) {
                        setConnected(0, false);
                        // A device0 disconnect also queues a reconnect, but only if reconnects are
                        // pending and PendingReconnect.nextTime has already passed. For example,
                        // with now=100000 and nextTime=90000 it calls schedule(1, 130000).
                        if (PendingReconnect.pendingCount > 0) {
                            long now = SystemClock.elapsedRealtime();
                            if (PendingReconnect.nextTime < now) {
                                PendingReconnect.schedule(1, now + 30000L);
                            }
                        }
                        return;
                    }
                    return;
                }
            }
            if (TextUtils.equals(address, DeviceAddresses.device1Address)) {
                if (TextUtils.equals(intent.getAction(), "android.bluetooth.device.action.ACL_CONNECTED")) {
                    setConnected(1, true);
                    return;
                } else {
                    if (TextUtils.equals(intent.getAction(), "android.bluetooth.device.action.ACL_DISCONNECTED")) {
                        setConnected(1, false);
                        return;
                    }
                    return;
                }
            }
            if (TextUtils.equals(address, DeviceAddresses.device2Address)) {
                if (TextUtils.equals(intent.getAction(), "android.bluetooth.device.action.ACL_CONNECTED")) {
                    setConnected(2, true);
                    return;
                } else {
                    if (TextUtils.equals(intent.getAction(), "android.bluetooth.device.action.ACL_DISCONNECTED")) {
                        setConnected(2, false);
                        return;
                    }
                    return;
                }
            }
            // Only reached when the address matches none of the three devices. Here the intent is
            // wrapped in a new HandleIntent and passed along with BtScope.scope.
            c.v0(BtScope.scope, null, null, new HandleIntent(intent, null), 3, null);
        }
    }

    // While any device is connected the hold time is cleared; otherwise it is pushed out to now + j.
    public static void holdFor(long j) {
        // The deadline only ever moves forward, and an unchanged state returns before
        // rescheduling. For example, with mHoldUntil=50000, now=10000 and j=30000, the candidate
        // 40000 is not later than 50000, so nothing happens.
        long jElapsedRealtime;
        if (mDevice0Connected || mDevice1Connected || mDevice2Connected) {
            jElapsedRealtime = 0;
            if (mHoldUntil == 0) {
                return;
            }
        } else {
            jElapsedRealtime = SystemClock.elapsedRealtime() + j;
            if (jElapsedRealtime <= mHoldUntil) {
                return;
            }
        }
        mHoldUntil = jElapsedRealtime;
        BackgroundService.reschedule();
    }

    /**
     * Extends the hold to at least 30 s from now when no device is connected, then refreshes the
     * service and updates Ticker.
     */
    public static void release() {
        holdFor(30000L);
        BackgroundService.refresh(null, null);
        Ticker.update();
    }

    /**
     * Only indexes 0 to 2 are valid, and any other value throws AssertionError. setConnected
     * checks through here first, so a bad index throws before any flag is written.
     */
    public static boolean isConnected(int i) {
        if (i == 0) {
            return mDevice0Connected;
        }
        if (i == 1) {
            return mDevice1Connected;
        }
        if (i == 2) {
            return mDevice2Connected;
        }
        throw new AssertionError();
    }

    public static void setConnected(int i, boolean z) {
        // Repeated broadcasts for the same state are no-ops, so the service is not rescheduled
        // again.
        if (isConnected(i) != z) {
            if (i == 0) {
                mDevice0Connected = z;
            } else if (i == 1) {
                mDevice1Connected = z;
            } else if (i == 2) {
                mDevice2Connected = z;
            }
            // After a disconnect, holdFor still clears the deadline to 0 if another device remains
            // connected. Otherwise the deadline moves to 30 s from now.
            if (!z) {
                holdFor(30000L);
            } else {
                mHoldUntil = 0L;
            }
            BackgroundService.reschedule();
            BackgroundService.refresh(null, null);
        }
    }
}
