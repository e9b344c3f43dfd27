/*
 * Loops forever in four steps: a snapshot request, then call-state, battery and signal commands.
 * Before each step it waits 250 ms in fast mode or 3000 ms otherwise. Each step hands the shared
 * channel to the service inside a ResumeSignal, then suspends on receive until something arrives,
 * so one step's request completes before the next begins.
 */
package app.evnotia

import android.os.BatteryManager
import android.os.Build
import android.telephony.TelephonyManager
import app.util.CallStateUtils
import app.util.Permissions
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay

// --- TelemetryPoller ---

suspend fun telemetryPoller(settings: kotlin.jvm.internal.Ref.BooleanRef, service: AppEvents) {
    val pending = Channel<Int>(Channel.UNLIMITED)
    while (true) {
        delay(if (settings.element) 250L else 3000L)
        service.sendSnapshot(ResumeSignal(pending, 0))
        pending.receive()

        delay(if (settings.element) 250L else 3000L)
        val callState = CallStateUtils.getCallState()
        // States 1 and 2 are swapped and anything else maps to 0; state 2 is sent as 1.
        val callValue = when (callState) {
            1 -> 2
            2 -> 1
            else -> 0
        }
        service.enqueue(
            Command(
                byteArrayOf(0x4A, 0x20.toByte(), callValue.toByte()) + "".toByteArray(Charsets.UTF_8),
                false,
                ResumeSignal(pending, 1)
            ),
            false
        )
        pending.receive()

        delay(if (settings.element) 250L else 3000L)
        // Without a battery service the level is 0; the capacity percentage is sent as a single
        // byte.
        val batteryManager = Permissions.batteryService.value as BatteryManager?
        val batteryLevel = batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 0
        service.enqueue(
            Command(byteArrayOf(0x4A, 0x40.toByte(), batteryLevel.toByte()), false, ResumeSignal(pending, 2)),
            false
        )
        pending.receive()

        delay(if (settings.element) 250L else 3000L)
        // Below API 28, or without a telephony manager or signal reading, the level sent is 0.
        val signalLevel = if (Build.VERSION.SDK_INT >= 28) {
            (CallStateUtils.telephonyManagerLazy.value as TelephonyManager?)
                ?.signalStrength?.let { it.level } ?: 0
        } else {
            0
        }
        service.enqueue(
            Command(byteArrayOf(0x4A, 0x41.toByte(), signalLevel.toByte()), false, ResumeSignal(pending, 3)),
            false
        )
        pending.receive()

        // Fast polling only lasts for one full cycle
        settings.element = false
    }
}
