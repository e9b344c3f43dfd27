/*
 * Drives a Bluetooth LE link to a bike-side unit. It discovers one GATT service, turns on
 * notifications on one characteristic and writes commands to another, and the companion's
 * onScanResult reacts to each notification packet. The handshake moves through phases (2
 * discovery, 3 notification setup, 5 session): it answers the unit's name, pairing and challenge
 * packets, queries model, variant, firmware and hardware, uploads the list of bit records to
 * stream in chunks, then sends keep-alives until data frames arrive. Every outgoing write passes
 * through one queue with at most one write in flight, and each write that expects a reply arms a
 * timer in pendingTimeouts under its step id, which the matching reply cancels. Queue, timer and
 * handshake methods run on the thread in ownerThreadId, and pairing data in pairingStore is saved
 * after each change.
 */
package app.evnotia

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.media.AudioManager
import android.os.Build
import android.os.SystemClock
import android.util.Log
import java.io.ByteArrayOutputStream as ChunkBuffer
import app.dalritec.AppFlags
import app.dalritec.HandlerHolder
import app.core.SwitchedSupplier
import app.graphics.AppUtils
import app.notify.MediaNotificationHandler
import app.records.BitRecord
import app.records.RecordSet
import app.util.AnalyticsLogger
import app.util.AppSettings
import app.util.AppState
import app.util.BluetoothUtils
import app.util.DeviceUtils
import app.util.StringUtils
import app.util.Permissions
import bike.model.ecu.BikeCatalog
import com.pelderex.vespasnoop.comms.bt.BTBroadcastReceiver
import com.pelderex.vespasnoop.comms.pmp.PMP3Pairing
import com.pelderex.vespasnoop.tools.RecMyBike
import java.security.SecureRandom
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements ConnectionControl for one link; a new instance starts in phase 0 and state 0 with no
 * gatt, and reads the bike and its record set from AppSettings when constructed.
 */
class AppEvents : ConnectionControl {
    /**
     * Holds step ids, fixed packets and the static functions that take the instance as a
     * parameter: the notification dispatcher, the timer scheduler and the post-connect entry
     * point.
     */
    companion object {
        /**
         * Step ids are the keys of pendingTimeouts, so each may have at most one timer at a time;
         * scheduleTimeout throws on a second one except in its conditional case. Chunk writes use
         * ids from CHUNK_TIMEOUT_BASE upward, which keeps them apart from these.
         */
        const val STEP_NAME = 1
        const val STEP_DISCOVER = 2
        const val STEP_NOTIFY = 3
        const val STEP_ARG = 4
        const val STEP_STATUS = 5
        const val STEP_NAME_SET = 6
        const val STEP_PAIR = 7
        const val STEP_SEED = 8
        const val STEP_STREAM = 9
        const val STEP_MODEL = 10
        const val STEP_CONFIG = 11
        const val STEP_HW = 12
        const val STEP_FW = 13
        const val STEP_READ_VER = 14
        const val STEP_LIST = 15
        const val STEP_RETRY = 16
        const val STEP_ALIVE = 17
        const val STEP_UNUSED = 19
        /**
         * Added to chunkIndex to give each chunk write its own timer id: the first chunk uses 100,
         * the third 102.
         */
        const val CHUNK_TIMEOUT_BASE = 100
        /**
         * Posted true when command state is reached and false when the unit's seed reply carries
         * only zeros after its first two bytes.
         */
        @JvmField
        val pairedLive: androidx.lifecycle.MutableLiveData<Boolean> = androidx.lifecycle.MutableLiveData()
        /**
         * Matched as a one-byte prefix, so any packet starting with this byte is a stream toggle;
         * byte 4 equal to 1 means streaming is on.
         */
        @JvmField
        val STREAM_TOGGLE_BYTES = byteArrayOf(69.toByte())
        /**
         * Prefix of the unit's model query; the answer is a copy of MODEL_CONFIG_BYTES with byte 3
         * set.
         */
        @JvmField
        val MODEL_QUERY_BYTES = byteArrayOf(0, 3)
        /**
         * Sixteen-byte answer template; only byte 3 is changed, and only on a copy, so this shared
         * array stays as declared.
         */
        @JvmField
        val MODEL_CONFIG_BYTES = byteArrayOf(
            0, 3, 65, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
        )
        /**
         * Prefix of the unit's next query, answered with HW_CONFIG_BYTES as they stand.
         */
        @JvmField
        val HW_QUERY_BYTES = byteArrayOf(64.toByte(), 65.toByte())
        /**
         * Sent unchanged under step STEP_HW in answer to HW_QUERY_BYTES.
         */
        @JvmField
        val HW_CONFIG_BYTES = byteArrayOf(
            68.toByte(),
            52.toByte(),
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0
        )
        /**
         * Prefix of the variant reply, whose byte 2 carries the variant; these two bytes equal the
         * first two bytes of HW_CONFIG_BYTES.
         */
        @JvmField
        val VARIANT_QUERY_BYTES = byteArrayOf(68.toByte(), 52.toByte())
        /**
         * Sent as the firmware request and also matched as the prefix of its reply, whose bytes 2
         * and 3 hold the version big-endian.
         */
        @JvmField
        val FIRMWARE_QUERY_BYTES = byteArrayOf(68.toByte(), 56.toByte())
        /**
         * Works like FIRMWARE_QUERY_BYTES, for the hardware version.
         */
        @JvmField
        val HARDWARE_QUERY_BYTES = byteArrayOf(68.toByte(), 57.toByte())
        /**
         * Sent by maybeStart to open the record list; a notification with this prefix answers it
         * and triggers the chunk upload.
         */
        @JvmField
        val DATA_START_BYTES = byteArrayOf(0, 32, 1)
        /**
         * Prefix of the unit's acknowledgement of one chunk; each one advances chunkIndex.
         */
        @JvmField
        val DATA_NEXT_BYTES = byteArrayOf(0, 32, 2)
        /**
         * Prefix the unit sends after the list; it is only logged.
         */
        @JvmField
        val DATA_DONE_BYTES = byteArrayOf(0, 32, 3)
        /**
         * Prefix of the unit's name request, answered with bytes 0, 14 and the adapter name.
         */
        @JvmField
        val NAME_REQUEST_BYTES = byteArrayOf(0, 0, 0, 14)
        /**
         * Prefix of the pairing request, answered with bytes 0, 1 and the eight-byte key.
         */
        @JvmField
        val PAIR_REQUEST_BYTES = byteArrayOf(0, 0, 0, 15)
        /**
         * Prefix that moves straight to command state without the key exchange. Its third byte is
         * zero, so the challenge test, which needs a nonzero third byte, lets it through to its
         * own branch.
         */
        @JvmField
        val SESSION_END_BYTES = byteArrayOf(0, 0, 0, 79)
        @JvmField
        val UNUSED_BYTES_A = byteArrayOf(
            65,
            2,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0
        )
        @JvmField
        val UNUSED_BYTES_B = byteArrayOf(72, 66)
        /**
         * Handles one notification packet. Branches are tried in order and the first match wins,
         * so a packet starting 0, 0, 0, 14 is taken as a name request before it could be read as a
         * challenge. Each handshake reply cancels the handshake timers and queues the next write,
         * and each query reply cancels its own step's timer and queues the next query. A packet
         * must hold as many bytes as its branch reads, up to six for a challenge; timestamp goes
         * to the parser for data frames.
         */
        fun onScanResult(events: AppEvents, bs: ByteArray, timestamp: Long) {
            if (!events.isConnected()) return
            // maxPacket only grows here, up to the largest packet received; setMtu may set it
            // lower.
            if (bs.size > events.maxPacket) events.maxPacket = bs.size
            val command = bs[0].toInt()
            if (DeviceUtils.startsWithBytes(bs, NAME_REQUEST_BYTES)) {
                events.cancelAllTimeouts()
                StatusHelper.appendLog("E")
                // The handshake timers are cancelled before the closed check, so a closed session
                // still drops them.
                if (events.closed) return
                events.checkThread()
                if (events.pendingTimeouts.containsKey(STEP_NAME_SET)) return
                // Falls back to "unknown" when there is no adapter or its name is null.
                var bluetoothName = BluetoothUtils.getBluetoothAdapter()?.name ?: "unknown"
                val holder = events.pairingStore
                var asciiBytes = StringUtils.toCachedBytes(bluetoothName)
                // Caps the name at 20 bytes: a 26-byte name keeps bytes 0 to 19, and a zero-length
                // one becomes StringUtils.EMPTY.
                val maxLen = if (asciiBytes.size > 20) 20 else asciiBytes.size
                val trimmed = if (maxLen == 0) {
                    StringUtils.EMPTY
                } else {
                    String(asciiBytes, 0, maxLen, StringUtils.UTF_8)
                }
                val name = trimmed
                // Saves pairings only when the stored name differs, so repeated requests with the
                // same name do not rewrite storage.
                if (holder.pairing.adapterName != name) {
                    holder.pairing.adapterName = name
                    PairingHolder.helper.savePairings()
                }
                val value = holder.pairing.adapterName ?: ""
                val bsx = StringUtils.toCachedBytes(value)
                // The reply is 0, 14 followed by the stored name's bytes; a 5-byte name gives a
                // 7-byte write.
                val cmd = byteArrayOf(0, 14) + bsx
                StatusHelper.appendLog("f")
                events.enqueueWrite(
                    cmd,
                    STEP_NAME_SET,
                    false,
                    false,
                    null
                )
            } else {
                // Pairing request: a stored key is reused, so a unit that already knows this phone
                // receives the same eight bytes again.
                if (DeviceUtils.startsWithBytes(bs, PAIR_REQUEST_BYTES)) {
                    events.cancelAllTimeouts()
                    StatusHelper.appendLog("F")
                    if (events.closed) return
                    events.checkThread()
                    val pairing = events.pairingStore.pairing
                    val hailKey = pairing.pmpRand
                    // A null pmpRand means no stored key, which is then treated like an empty one.
                    var storedHail = if (hailKey != null) {
                        StringUtils.hexToBytes(0, hailKey.length, hailKey)
                    } else {
                        null
                    }
                    var gen = storedHail ?: byteArrayOf()
                    // A new key is drawn from SecureRandom only when none is stored or it decoded
                    // to zero bytes.
                    if (gen.isEmpty()) {
                        val random = SecureRandom()
                        // The whole eight bytes are drawn again while the first is 0 or the second
                        // is 15.
                        do {
                            gen = ByteArray(8) { (random.nextInt() and 255).toByte() }
                        } while (gen[0].toInt() == 0 || gen[1].toInt() == 15)
                        val holder = events.pairingStore
                        // Stored as 16 hex characters and saved before the reply is queued, so the
                        // challenge branch later reads the same key back.
                        holder.pairing.pmpRand = StringUtils.toHex(gen, 0, 8)
                        PairingHolder.helper.savePairings()
                    }
                    val cmd = byteArrayOf(0, 1) + gen
                    StatusHelper.appendLog("g")
                    events.enqueueWrite(
                        cmd,
                        STEP_PAIR,
                        false,
                        false,
                        null
                    )
                } else {
                    // Challenge: a packet starting 0, 0 whose third byte is nonzero and whose
                    // fourth is not 15. Its bytes 2 to 5 are mixed with the stored eight-byte key
                    // to form the answer.
                    if (command == 0 && bs[1].toInt() == 0 && bs[2].toInt() != 0 && bs[3].toInt() != 15) {
                        events.cancelAllTimeouts()
                        StatusHelper.appendLog("G")
                        if (events.closed) return
                        events.checkThread()
                        val pairingx = events.pairingStore.pairing
                        val randKey = pairingx.pmpRand
                        var stored = if (randKey != null) {
                            StringUtils.hexToBytes(0, randKey.length, randKey)
                        } else {
                            null
                        }
                        var raw = stored ?: byteArrayOf()
                        var keyBytes = raw
                        // A stored key of any length other than eight is replaced by eight zero
                        // bytes, so the computation below always has two full words.
                        if (keyBytes.size != 8) keyBytes = ByteArray(8)
                        // Four challenge bytes from indexes 2 to 5; bs needs at least six bytes
                        // here.
                        val payload = bs.copyOfRange(2, 6)
                        // the stored key is the data block, the challenge bytes act as the cipher key
                        var v0 = ((keyBytes[0].toLong() and 255L) shl 24) +
                            ((keyBytes[1].toInt() and 255) shl 16) +
                            ((keyBytes[2].toInt() and 255) shl 8) +
                            (keyBytes[3].toInt() and 255)
                        var v1 = ((keyBytes[4].toLong() and 255L) shl 24) +
                            ((keyBytes[5].toInt() and 255) shl 16) +
                            ((keyBytes[6].toInt() and 255) shl 8) +
                            (keyBytes[7].toInt() and 255)
                        // v0 and v1 are key bytes 0 to 3 and 4 to 7 read big-endian into Longs,
                        // e.g. bytes 00 00 01 02 give v0 = 258; the arithmetic below masks each
                        // new word back to 32 bits with 4294967295L.
                        var sum = 0L
                        // Added to sum once per round, so sum is negative from then on; its low
                        // two bits, or bits 11 and 12 after the shift, pick a challenge byte, and
                        // every word that sum enters is masked to 32 bits.
                        val delta = -1640531527L
                        var round = 0
                        // Two rounds. Each computes a new v1 from v0 and the old v1, then a new v0
                        // from the old v1 and that new value, with sum advanced between the two
                        // halves.
                        while (round < 2) {
                            // mix is ((v1 shl 4) xor (v1 shr 5)) + v1 within 32 bits; v1 is never
                            // negative here, so shr acts as an unsigned shift.
                            val mix = ((((v1 shl 4) and 4294967295L) xor ((v1 shr 5) and 4294967295L)) + v1) and 4294967295L
                            val keyIdx = (sum and 3L).toInt()
                            val next = (v0 + (((payload[keyIdx].toInt() and 255) + sum) xor mix)) and 4294967295L
                            sum += delta
                            val mix0 = ((((next shl 4) and 4294967295L) xor ((next shr 5) and 4294967295L)) + next) and 4294967295L
                            val idx0 = ((sum shr 11) and 3L).toInt()
                            v0 = (v1 + (mix0 xor ((payload[idx0].toInt() and 255) + sum))) and 4294967295L
                            v1 = next
                            round++
                        }
                        // After the rounds, challenge bytes 2 and 3 (bs[4] and bs[5]) are added to
                        // v0 and v1, again wrapped to 32 bits.
                        v0 += (payload[2].toInt() and 255).toLong()
                        v0 = v0 and 4294967295L
                        v1 += (payload[3].toInt() and 255).toLong()
                        v1 = v1 and 4294967295L
                        // Writes v0 then v1 big-endian into eight bytes, e.g. v0 = 258 gives 00 00
                        // 01 02 in bytes 0 to 3.
                        val eb = ByteArray(8)
                        var i = 0
                        while (i < 2) {
                            val value = if (i == 0) v0 else v1
                            eb[i * 4] = ((value shr 24) and 255).toByte()
                            eb[i * 4 + 1] = ((value shr 16) and 255).toByte()
                            eb[i * 4 + 2] = ((value shr 8) and 255).toByte()
                            eb[i * 4 + 3] = (value and 255).toByte()
                            i++
                        }
                        // The answer is 0, 1 and the eight computed bytes, queued under STEP_SEED.
                        val cmd = byteArrayOf(0, 1) + eb
                        StatusHelper.appendLog("h")
                        events.enqueueWrite(
                            cmd,
                            STEP_SEED,
                            false,
                            false,
                            null
                        )
                    } else {
                        // Seed result: any nonzero byte after the first two means acceptance and
                        // command state begins. All zeros, or a two-byte packet, overwrites the
                        // stored key with the hex of an empty array, publishes false and drops the
                        // link.
                        if (command == 0 && bs[1].toInt() == 1) {
                            val hasSeed = if (bs.size <= 2) {
                                false
                            } else {
                                // takeLast(size - 2) is every byte after index 1.
                                val slice = bs.takeLast(bs.size - 2)
                                slice.any { it.toInt() != 0 }
                            }
                            events.cancelAllTimeouts()
                            StatusHelper.appendLog(if (hasSeed) "H1" else "H0")
                            if (hasSeed) {
                                events.enterCommandState()
                            } else {
                                val holder = events.pairingStore
                                holder.pairing.pmpRand = StringUtils.toHex(byteArrayOf(), 0, 0)
                                PairingHolder.helper.savePairings()
                                pairedLive.postValue(false)
                                events.disconnect(null)
                            }
                        } else {
                            // Reached only by packets that none of the handshake branches above
                            // matched.
                            if (DeviceUtils.startsWithBytes(bs, SESSION_END_BYTES)) {
                                StatusHelper.appendLog("I")
                                events.cancelAllTimeouts()
                                events.enterCommandState()
                            } else {
                                // Stream toggle: when on, it tries maybeStart and starts the
                                // telemetry poller once; when off, it cancels the poller and notes
                                // when streaming stopped.
                                if (DeviceUtils.startsWithBytes(bs, STREAM_TOGGLE_BYTES)) {
                                    events.streaming = bs.size >= 5 && bs[4].toInt() == 1
                                    events.cancelTimeout(STEP_STREAM)
                                    StatusHelper.appendLog(if (events.streaming) "J1" else "J0")
                                    if (events.streaming) {
                                        events.maybeStart()
                                        // streamJob is non-null while a poller runs, so repeated
                                        // on packets do not start a second one; the BooleanRef
                                        // starts true and is handed to telemetryPoller.
                                        if (events.streamJob == null) {
                                            val running = kotlin.jvm.internal.Ref.BooleanRef()
                                            running.element = true
                                            events.streamJob = events.getScope().launch {
                                                telemetryPoller(running, events)
                                            }
                                        }
                                        // startedAt stays 0 while streaming, so getClockOffset
                                        // returns 0.
                                        events.startedAt = 0L
                                    } else {
                                        // The STEP_ALIVE timer is cancelled only after the list
                                        // was accepted and while not closed, the same test
                                        // stopStreaming uses.
                                        if (!(events.closed) && events.ready == true) {
                                            events.cancelTimeout(STEP_ALIVE)
                                        }
                                        events.streamJob?.cancel(null)
                                        events.streamJob = null
                                        // Keeps the first stop time: later off packets leave
                                        // startedAt alone until streaming turns on again.
                                        if (events.startedAt == 0L) {
                                            events.startedAt = System.currentTimeMillis()
                                        }
                                    }
                                } else {
                                    // Model query: cancels the STEP_MODEL timer armed by
                                    // enterCommandState and answers unless a STEP_CONFIG timer is
                                    // already pending, which also keeps scheduleTimeout from
                                    // throwing on an id clash.
                                    if (DeviceUtils.startsWithBytes(bs, MODEL_QUERY_BYTES)) {
                                        StatusHelper.appendLog("K")
                                        events.cancelTimeout(STEP_MODEL)
                                        if (!(events.closed) && !events.pendingTimeouts.containsKey(
                                                STEP_CONFIG
                                            )
                                        ) {
                                            // Copied because byte 3 is written next; writing the
                                            // shared constant would carry this phone's choice into
                                            // later sessions.
                                            val resp = MODEL_CONFIG_BYTES.copyOf()
                                            val samsung = events.bike.pmp3samsung
                                            val manufacturer = Build.MANUFACTURER
                                            // With bike.pmp3samsung at -1 the choice follows the
                                            // lower-cased Build.MANUFACTURER test, 1 forces it on,
                                            // and any other value turns it off; on gives byte 3
                                            // the value 83, off gives 0.
                                            val useSamsung =
                                                (samsung == -1 && manufacturer.lowercase(Locale.ROOT)
                                                    .contains("samsung")) || samsung == 1
                                            resp[3] = if (useSamsung) 83.toByte() else 0
                                            StatusHelper.appendLog("l")
                                            events.enqueueWrite(
                                                resp,
                                                STEP_CONFIG,
                                                false,
                                                false,
                                                null
                                            )
                                        }
                                    } else {
                                        // Hardware query: closes the STEP_CONFIG timer left by the
                                        // model answer and sends HW_CONFIG_BYTES unless STEP_HW is
                                        // already pending.
                                        if (DeviceUtils.startsWithBytes(bs, HW_QUERY_BYTES)) {
                                            StatusHelper.appendLog("L")
                                            events.cancelTimeout(STEP_CONFIG)
                                            if (!(events.closed) && !events.pendingTimeouts.containsKey(
                                                    STEP_HW
                                                )
                                            ) {
                                                StatusHelper.appendLog("m")
                                                events.enqueueWrite(
                                                    HW_CONFIG_BYTES,
                                                    STEP_HW,
                                                    false,
                                                    false,
                                                    null
                                                )
                                            }
                                        } else {
                                            // Variant reply: byte 2, read as 0 to 255, becomes
                                            // variant and is published, then the firmware version
                                            // is requested.
                                            if (DeviceUtils.startsWithBytes(
                                                    bs,
                                                    VARIANT_QUERY_BYTES
                                                )
                                            ) {
                                                val variantValue = bs[2].toInt() and 255
                                                events.variant = variantValue
                                                val current = StatusHelper.modThirdLive.value
                                                // Posts only when the LiveData is unset or holds a
                                                // different value.
                                                if (current == null || variantValue != current) {
                                                    StatusHelper.modThirdLive.postValue(events.variant)
                                                }
                                                StatusHelper.appendLog("M")
                                                events.cancelTimeout(STEP_HW)
                                                // Like the other query steps, the next request is
                                                // sent only when its own timer is not already
                                                // pending.
                                                if (!(events.closed) && !events.pendingTimeouts.containsKey(
                                                        STEP_FW
                                                    )
                                                ) {
                                                    events.checkThread()
                                                    StatusHelper.appendLog("n")
                                                    events.enqueueWrite(
                                                        FIRMWARE_QUERY_BYTES,
                                                        STEP_FW,
                                                        false,
                                                        false,
                                                        null
                                                    )
                                                }
                                            } else {
                                                if (DeviceUtils.startsWithBytes(
                                                        bs,
                                                        FIRMWARE_QUERY_BYTES
                                                    )
                                                ) {
                                                    // Big-endian 16-bit value: bytes 0x01 and 0x2C give
                                                    // 300.
                                                    val versionValue =
                                                        ((bs[2].toInt() and 255) shl 8) + (bs[3].toInt() and 255)
                                                    events.firmwareVersion = versionValue
                                                    val current = StatusHelper.verFirstLive.value
                                                    if (current == null || versionValue != current) {
                                                        StatusHelper.verFirstLive.postValue(
                                                            events.firmwareVersion
                                                        )
                                                    }
                                                    events.cancelTimeout(STEP_FW)
                                                    StatusHelper.appendLog("N")
                                                    if (!(events.closed) && !events.pendingTimeouts.containsKey(
                                                            STEP_READ_VER
                                                        )
                                                    ) {
                                                        events.checkThread()
                                                        StatusHelper.appendLog("o")
                                                        events.enqueueWrite(
                                                            HARDWARE_QUERY_BYTES,
                                                            STEP_READ_VER,
                                                            false,
                                                            false,
                                                            null
                                                        )
                                                    }
                                                } else {
                                                    // Hardware reply, the last query step: it stores the
                                                    // hardware version, reports the three values, sets
                                                    // state 3 and calls maybeStart, which goes on only
                                                    // if streaming is already on.
                                                    if (DeviceUtils.startsWithBytes(
                                                            bs,
                                                            HARDWARE_QUERY_BYTES
                                                        )
                                                    ) {
                                                        val hardwareValue =
                                                            ((bs[2].toInt() and 255) shl 8) + (bs[3].toInt() and 255)
                                                        events.hardwareVersion = hardwareValue
                                                        val current = StatusHelper.verSecondLive.value
                                                        if (current == null || hardwareValue != current) {
                                                            StatusHelper.verSecondLive.postValue(
                                                                events.hardwareVersion
                                                            )
                                                        }
                                                        events.cancelTimeout(STEP_READ_VER)
                                                        StatusHelper.appendLog("O")
                                                        val flags = AppFlags.debugEnabled
                                                        val variantName = events.variant
                                                        val firmwareVersion =
                                                            events.firmwareVersion
                                                        val hardwareVersion =
                                                            events.hardwareVersion
                                                        val session = HandlerHolder.current()
                                                        // Analytics events are sent only when
                                                        // HandlerHolder.current() has a trip logger;
                                                        // versions are formatted by
                                                        // DeviceUtils.formatVersion.
                                                        if (session != null && session.tripLogger != null) {
                                                            AnalyticsLogger.logStringEvent(
                                                                "pmp3var",
                                                                variantName.toString()
                                                            )
                                                            AnalyticsLogger.logStringEvent(
                                                                "pmp3fw",
                                                                DeviceUtils.formatVersion(
                                                                    firmwareVersion
                                                                )
                                                            )
                                                            AnalyticsLogger.logStringEvent(
                                                                "pmp3hw",
                                                                DeviceUtils.formatVersion(
                                                                    hardwareVersion
                                                                )
                                                            )
                                                        }
                                                        // State 3 marks the query sequence complete;
                                                        // setState also schedules a service tick.
                                                        events.setState(3)
                                                        events.maybeStart()
                                                    } else {
                                                        // List accepted: the chunk list is built only while
                                                        // chunks is empty; a repeated DATA_START with chunks
                                                        // already filled just resets dataBuffer and the
                                                        // STEP_LIST timer.
                                                        if (DeviceUtils.startsWithBytes(
                                                                bs,
                                                                DATA_START_BYTES
                                                            )
                                                        ) {
                                                            events.dataBuffer.reset()
                                                            events.cancelTimeout(STEP_LIST)
                                                            StatusHelper.appendLog("X")
                                                            if (events.chunks.isEmpty()) {
                                                                // ready true stops maybeStart from sending the list
                                                                // again.
                                                                events.ready = true
                                                                // bike.onlyStd false selects packedRecordsAlt, true
                                                                // selects sourceRecords; only BitRecord entries are
                                                                // kept.
                                                                val source = if (!(events.bike.onlyStd)) {
                                                                    events.deviceProfile.packedRecordsAlt
                                                                } else {
                                                                    events.deviceProfile.sourceRecords
                                                                }
                                                                val grouped = source.filterIsInstance<BitRecord>()
                                                                // Records are grouped by channel2, and offsets keeps
                                                                // first-seen order, so chunks follow the order of
                                                                // the source list.
                                                                val byOffset = grouped.groupBy { it.channel2 }
                                                                val offsets = grouped.map { it.channel2 }.distinct()
                                                                for (offset in offsets) {
                                                                    val samples = byOffset[offset]!!
                                                                    var start = 0
                                                                    // at most six records per chunk
                                                                    while (start < samples.size) {
                                                                        // Example: 14 records on one channel give chunks of
                                                                        // 6, 6 and 2 records.
                                                                        val remaining = samples.size - start
                                                                        val count = if (remaining > 6) 6 else remaining
                                                                        val chunk = samples.subList(start, start + count)
                                                                        events.chunks.add(Pair(offset, chunk))
                                                                        start += count
                                                                    }
                                                                }
                                                                val bike = events.bike
                                                                // BikeStampYCoroutine runs on AppState.scope, not on
                                                                // this instance's scope.
                                                                AppState.scope.launch(
                                                                    block = BikeStampYCoroutine(
                                                                        bike, null
                                                                    ) as suspend CoroutineScope.() -> Unit
                                                                )
                                                                val flags2 = AppFlags.debugEnabled
                                                                // All chunked records go to HandlerHolder.record in
                                                                // one array, together with the vehicle key, the
                                                                // value 3, the bike's MAC and the current time.
                                                                val all = events.chunks.flatMap { it.second }.toTypedArray()
                                                                HandlerHolder.record(
                                                                    events.deviceProfile.vehicleKey,
                                                                    all,
                                                                    3,
                                                                    events.bike.mac,
                                                                    System.currentTimeMillis()
                                                                )
                                                                // Starts the upload at chunk 0; maybeStart reset
                                                                // chunkIndex before sending DATA_START.
                                                                events.sendChunk()
                                                            }
                                                        } else {
                                                            // Chunk acknowledged: cancels that chunk's timer, id
                                                            // 100 + chunkIndex, then sends the next chunk or,
                                                            // after the last one, starts keep-alives.
                                                            if (DeviceUtils.startsWithBytes(
                                                                    bs,
                                                                    DATA_NEXT_BYTES
                                                                )
                                                            ) {
                                                                events.cancelTimeout(
                                                                    CHUNK_TIMEOUT_BASE + events.chunkIndex
                                                                )
                                                                StatusHelper.appendLog("Y")
                                                                events.chunkIndex++
                                                                if (events.chunkIndex < events.chunks.size) {
                                                                    events.sendChunk()
                                                                } else if (!((events.closed))) {
                                                                    events.checkThread()
                                                                    events.retryCount = 0
                                                                    val rate = if (events.bike.canRate != 0) {
                                                                        events.bike.canRate
                                                                    } else {
                                                                        250
                                                                    }
                                                                    events.keepAliveInterval =
                                                                        rate
                                                                    events.sendKeepAlive()
                                                                }
                                                            } else {
                                                                // Logged only while no data frame has arrived since
                                                                // the last maybeStart.
                                                                if (DeviceUtils.startsWithBytes(
                                                                        bs,
                                                                        DATA_DONE_BYTES
                                                                    )
                                                                ) {
                                                                    if (!(events.finished)) {
                                                                        StatusHelper.appendLog("Z")
                                                                    }
                                                                } else {
                                                                    // Data frame, first bytes 0 and 2; frames that
                                                                    // arrive before a chunk list exists are ignored.
                                                                    if (command == 0 && bs[1].toInt() == 2) {
                                                                        if (events.chunks.isNotEmpty()) {
                                                                            events.cancelTimeout(
                                                                                STEP_ALIVE
                                                                            )
                                                                            // The first frame sets finished, which stops further
                                                                            // keep-alive writes and launches BikeStampZCoroutine
                                                                            // once per list.
                                                                            if (!events.finished) {
                                                                                events.finished = true
                                                                                StatusHelper.appendLog("!")
                                                                                val bike = events.bike
                                                                                AppState.scope.launch(
                                                                                    block = BikeStampZCoroutine(
                                                                                        bike, null
                                                                                    ) as suspend CoroutineScope.() -> Unit
                                                                                )
                                                                            }
                                                                            // Cancelled just above and scheduled again with
                                                                            // 20000 ms on every frame; without that cancel,
                                                                            // scheduleTimeout would throw its id-clash
                                                                            // AssertionError.
                                                                            scheduleTimeout(
                                                                                events,
                                                                                null,
                                                                                STEP_ALIVE,
                                                                                20000L
                                                                            )
                                                                            // When parse returns null nothing more happens for
                                                                            // this frame; only non-null pairs tick
                                                                            // primaryIntervals and can be recorded.
                                                                            val pair = events.parser.parse(
                                                                                timestamp,
                                                                                bs
                                                                            )
                                                                            if (pair != null) {
                                                                                if (!(events.dataSeen)) {
                                                                                    events.dataSeen =
                                                                                        true
                                                                                    StatusHelper.appendLog("*")
                                                                                }
                                                                                StatusHelper.primaryIntervals.tick()
                                                                                // Recorded only while streaming, with pair.second as
                                                                                // the first argument (as a Long), pair.first as the
                                                                                // fifth and the bike's MAC last.
                                                                                if (events.streaming) {
                                                                                    val dbg =
                                                                                        AppFlags.debugEnabled
                                                                                    HandlerHolder.recordSample(
                                                                                        (pair.second).toLong(),
                                                                                        1,
                                                                                        1,
                                                                                        3,
                                                                                        pair.first,
                                                                                        events.bike.mac
                                                                                    )
                                                                                }
                                                                            }
                                                                        }
                                                                    } else {
                                                                        // The remaining branches only write hex dumps of the
                                                                        // packet to the log.
                                                                        if (command == 0 && bs[1].toInt() == 5) {
                                                                            Log.d("VespaSnoop",
                                                                                StringUtils.toHex(
                                                                                    bs,
                                                                                    0,
                                                                                    bs.size
                                                                                )
                                                                            )
                                                                        } else {
                                                                            if (command == 75 && (bs[1].toInt() == 76 || bs[1].toInt() == 83)) {
                                                                                Log.d("VespaSnoop",
                                                                                    StringUtils.toHex(
                                                                                        bs,
                                                                                        0,
                                                                                        bs.size
                                                                                    )
                                                                                )
                                                                                if (command == 75 && bs[1].toInt() == 83 && bs[2].toInt() != 0) {
                                                                                }
                                                                            } else {
                                                                                // Packets starting 65 1, 66 1, 70 5 or 78 74 are
                                                                                // dropped without logging; anything else is dumped.
                                                                                if ((command != 65 || bs[1].toInt() != 1) && ((command != 66 || bs[1].toInt() != 1)) && ((command != 70 || bs[1].toInt() != 5)) && ((command != 78 || bs[1].toInt() != 74))) {
                                                                                    Log.d("VespaSnoop",
                                                                                        StringUtils.toHex(
                                                                                            bs,
                                                                                            0,
                                                                                            bs.size
                                                                                        )
                                                                                    )
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        /**
         * Arms the timer for step on the instance's scope and keeps its Job in pendingTimeouts
         * until cancelTimeout removes it. Does nothing once closed and must run on the owner
         * thread; source, delayMs and onTimeout are passed to timeoutTask unchanged.
         */
        fun scheduleTimeout(
            events: AppEvents,
            source: String?,
            step: Int,
            delayMs: Long = 0L,
            conditional: Boolean = false,
            onTimeout: Function1<Boolean, Unit>? = null
        ) {
            if (events.closed) return
            events.checkThread()
            // A second timer for the same id is an error, unless conditional is set and no
            // onTimeout is given; enterCommandState uses that so a repeated entry keeps the
            // pending STEP_MODEL timer.
            if (events.pendingTimeouts.containsKey(step)) {
                if (conditional && onTimeout == null) return
                throw AssertionError("PMP3 timeout id clash $step")
            } else {
                events.pendingTimeouts[step] = events.getScope().launch(
                    block = { timeoutTask(delayMs, events, step, source, onTimeout) }
                )
            }
        }
        /**
         * Entry after the link connects: clears the STEP_NAME timer, calls setConnected(0, true)
         * and setConnected(1, false) on BTBroadcastReceiver, then runs service discovery.
         */
        suspend fun onReady(events: AppEvents) {
            events.cancelTimeout(STEP_NAME)
            if (!(events.isConnected())) return
            StatusHelper.appendLog("A")
            BTBroadcastReceiver.connected
            BTBroadcastReceiver.setConnected(0, true)
            BTBroadcastReceiver.setConnected(1, false)
            events.waitForServices()
        }
    }
    /**
     * Reported by getConnectionState and changed only through setState; volatile so other threads
     * read the latest value.
     */
    @Volatile
    private var state = 0
    /**
     * GATT handle for discovery, notification setup and writes; while it is null, flushWriteQueue
     * completes writes with false.
     */
    var gatt: BluetoothGatt? = null
    @JvmField var address: String? = null
    /**
     * Record set for the current bike, read at construction; it supplies the records to stream,
     * the vehicle key, and hasAlpha and hasBeta for enqueue.
     */
    @Volatile
    var deviceProfile: RecordSet = BikeCatalog.findBike(app.util.AppSettings.currentBike)
    var service: BluetoothGattService? = null
    var writeCharacteristic: BluetoothGattCharacteristic? = null
    var notifyCharacteristic: BluetoothGattCharacteristic? = null
    val scopeLazy = lazy(SwitchedSupplier(11, this))
    /**
     * KeepAliveJob started by beginSession, which cancels any earlier one first.
     */
    var statusJob: Job? = null
    /**
     * Telemetry poller; non-null only between a stream-on and a stream-off packet.
     */
    var streamJob: Job? = null
    /**
     * checkThread compares this with Process.myTid(); it starts at 0 and must hold the running
     * thread's id before any checked method is called.
     */
    var ownerThreadId = 0
    /**
     * Pairing data for this link: adapterName, pmpRand (the pairing key as hex) and pmpId (the
     * session id as hex); each change here is followed by PairingHolder.helper.savePairings().
     */
    val pairingStore = PairingHolder().also { it.pairing = PMP3Pairing() }
    @Volatile
    var phase = 0
    /**
     * null until the first maybeStart, false while DATA_START awaits its answer, true once the
     * list is accepted.
     */
    var ready: Boolean? = null
    /**
     * Upload list: each entry pairs a channel2 value with up to six records.
     */
    val chunks = ArrayList<Pair<Int, List<BitRecord>>>()
    /**
     * Index of the chunk being sent; reaches chunks.size once every chunk is acknowledged.
     */
    var chunkIndex = 0
    /**
     * Keep-alive writes since the chunk list finished uploading; sendKeepAlive stops at 6.
     */
    var retryCount = 0
    var pendingJob: Job? = null
    /**
     * Set by the first data frame after an upload and reset by maybeStart.
     */
    var finished = false
    /**
     * Reset on each DATA_START reply.
     */
    val dataBuffer = ChunkBuffer(2)
    val parser = Accumulator()
    /**
     * Lets the "*" log entry appear once per upload.
     */
    var dataSeen = false
    /**
     * Writes waiting for the GATT; flushWriteQueue takes them from the front.
     */
    val writeQueue = ArrayList<PendingWrite>()
    /**
     * The write currently handed to the GATT; while set, flushWriteQueue sends nothing.
     */
    var inFlight: PendingWrite? = null
    /**
     * Bike profile read at construction; its rates, pmp3samsung, onlyStd and MAC steer the
     * session.
     */
    @Volatile
    var bike: RecMyBike = app.util.AppSettings.currentBike
    /**
     * Set by the variant reply; maybeStart waits until this, firmwareVersion and hardwareVersion
     * are all nonzero.
     */
    var variant = 0
    /**
     * Starts at 20; setMtu sets it from the MTU and onScanResult raises it to the largest packet
     * received.
     */
    var maxPacket = 20
    var firmwareVersion = 0
    var hardwareVersion = 0
    var streaming = false
    /**
     * Step id to timer job; a key present means a reply for that step is awaited. scheduleTimeout
     * checks the owner thread, and HashMap itself is not synchronized.
     */
    val pendingTimeouts = HashMap<Int, Job>()
    /**
     * Set to null by shutdown.
     */
    var callback: Allocator? = Allocator(
         this
    )
    /**
     * Once true, timers are not armed, writes are refused and isConnected starts a disconnect.
     */
    @Volatile
    var closed = false
    /**
     * Keep-alive rate in ms written into keep-alive frames; also the lower bound of
     * getUpdateInterval.
     */
    var keepAliveInterval = 0
    /**
     * Time streaming last went off; 0 while streaming or before any stop.
     */
    var startedAt = 0L
    /** Held while the link connects (GattConnectJob), let go when it drops (LinkMonitor.reset). */
    val keepAlive = ble.WakeLockHelper(1)
    val monitor = LinkMonitor(this)
    /**
     * Starts the connect sequence as GattConnectJob on this instance's scope.
     */
    override fun launch() {
        getScope().launch { GattConnectJob(this@AppEvents).run() }
    }
    /**
     * Cancels the data-frame timer, but only after the list has been accepted and while not
     * closed.
     */
    override fun stopStreaming() {
        if (!(closed) && ready == true) {
            cancelTimeout(STEP_ALIVE)
        }
    }
    /**
     * Setting the same state again does nothing. Entering state 0 also records StatusHelper.lastStatusTime.
     */
    fun setState(newState: Int) {
        if (state == newState) return
        state = newState
        // A service tick is scheduled on every real change of state.
        AppUtils.scheduleServiceTick()
        if (newState == 0) {
            StatusHelper.lastStatusTime = SystemClock.elapsedRealtime()
        }
    }
    /**
     * Sets phase 2, arms STEP_DISCOVER and starts discovery, then after 5 s, if still in phase 2,
     * looks the service up itself and enables notifications when it is found. A link lost during
     * the wait makes it return.
     */
    suspend fun waitForServices() {
        if (!(isConnected())) return
        if (phase == 2) return
        StatusHelper.appendLog("b")
        phase = 2
        setState(2)
        scheduleTimeout(this, null, STEP_DISCOVER)
        ((gatt))?.discoverServices()
        // If enableNotifications ran during the wait, phase is no longer 2 and nothing more
        // happens here.
        delay(5000L)
        if (!(isConnected())) return
        if (phase == 2) {
            service = ((gatt))?.getService(BluetoothUtils.AUTOMATION_IO_UUID)
            if (service != null) enableNotifications()
        }
    }
    /**
     * Enters phase 5, starts KeepAliveJob and sends the session id under STEP_STATUS; the id is
     * pairingStore's pmpId, or is made from the current time when none is stored.
     */
    fun beginSession() {
        if (!(isConnected())) return
        if (phase == 5) return
        phase = 5
        statusJob?.cancel(null)
        statusJob = getScope().launch(
            block = { KeepAliveJob(this@AppEvents).run() }
        )
        // The job is already started when this returns, so a closed session or a pending
        // STEP_STATUS only skips the id write.
        if (closed || pendingTimeouts.containsKey(STEP_STATUS)) return
        checkThread()
        val cached = pairingStore.pairing.pmpId
        var payload = cached?.let { StringUtils.hexToBytes(0, it.length, it) }
        if (payload == null || payload.isEmpty()) {
            // new id: "0000" followed by the current time in hex, as space separated byte pairs
            val sb = StringBuilder("0000")
            val timestamp = System.currentTimeMillis()
            val builder = StringBuilder(16)
            // Writes the 64-bit time as hex, most significant nibble first, skipping leading zero
            // nibbles; the last nibble is always written, so 0 gives "0" and 300 gives "12C".
            var bits = 64
            var skip = true
            while (bits > 0) {
                bits -= 4
                val nibble = ((timestamp shr bits) and 15L).toInt()
                if (!skip || nibble != 0 || bits <= 0) {
                    builder.append("0123456789ABCDEF"[nibble])
                    skip = false
                }
            }
            sb.append(builder.toString())
            // An odd length gets a '0' inserted before its last character so the string splits
            // into whole byte pairs: "00001" becomes "000001".
            if (sb.length % 2 == 1) sb.insert(sb.length - 1, '0')
            var formatted = ""
            val groupCount = sb.length / 2
            // Each pair is followed by a space, e.g. "000001" becomes "00 00 01 ", and the result
            // goes to hexToBytes.
            for (i in 0 until groupCount) {
                val pair = sb.substring(i * 2, i * 2 + 2)
                formatted = formatted + pair + " "
            }
            payload = StringUtils.hexToBytes(0, formatted.length, formatted)
            val hex = payload?.let { StringUtils.toHex(it, 0, it.size) }
            pairingStore.pairing.pmpId = hex
            // A new id also overwrites pmpRand with the hex of an empty array.
            pairingStore.pairing.pmpRand = StringUtils.toHex(byteArrayOf(), 0, 0)
            PairingHolder.helper.savePairings()
        }
        val cmd = payload
        StatusHelper.appendLog("e")
        enqueueWrite(
            cmd, STEP_STATUS,
            ackRequired = false, front = false, callback = null
        )
    }
    /**
     * Clears the four handshake timers; each handshake packet calls this before queuing its reply.
     */
    fun cancelAllTimeouts() {
        cancelTimeout(STEP_STATUS)
        cancelTimeout(STEP_NAME_SET)
        cancelTimeout(STEP_PAIR)
        cancelTimeout(STEP_SEED)
    }
    /**
     * Queues one keep-alive under STEP_RETRY with ackRequired set and a ConditionalLaunchLambda
     * callback; skipped once closed, once a data frame has arrived, or after six sends since
     * retryCount was reset.
     */
    fun sendKeepAlive() {
        if (closed) return
        checkThread()
        if (finished) return
        if (retryCount == 6) return
        retryCount += 1
        val rate = keepAliveInterval
        // Frame 0, 2, interval high byte, interval low byte, 255, 255; 250 ms gives 00 02 00 FA FF
        // FF.
        val cmd = byteArrayOf(
            0, 2,
            ((rate shr 8) and 255).toByte(),
            (rate and 255).toByte(), 255.toByte(),
            255.toByte()
        )
        StatusHelper.appendLog("z")
        enqueueWrite(
            cmd, STEP_RETRY,
            true, false, ConditionalLaunchLambda(this, 0)
        )
    }
    /**
     * Sends chunks[chunkIndex] as one frame under timer id 100 + chunkIndex; the DATA_NEXT handler
     * moves to the next chunk.
     */
    fun sendChunk() {
        if (closed) return
        checkThread()
        val (offset, samples) = chunks[chunkIndex]
        // Payload length: two bytes per record plus two, so six records give 14.
        val totalLen = samples.size * 2 + 2
        // Fixed at 20 bytes: header bytes 0 to 7 plus two bytes per record, so six records fill it
        // exactly and a seventh would run past the end.
        val frame = ByteArray(20)
        frame[1] = 16.toByte()
        frame[3] = 1
        frame[5] = (totalLen and 255).toByte()
        // Channel offset big-endian in bytes 6 and 7, e.g. 0x1A2 gives 01 A2; bits above 16 are
        // dropped.
        frame[6] = ((offset shr 8) and 255).toByte()
        frame[7] = (offset and 255).toByte()
        var i = 8
        for (sample in samples) {
            // Each record adds its bitOffset and bitWidth, each cut to one byte.
            frame[i++] = sample.bitOffset.toByte()
            frame[i++] = sample.bitWidth.toByte()
        }
        val cmd = frame
        StatusHelper.appendLog("y")
        enqueueWrite(
            cmd, CHUNK_TIMEOUT_BASE + chunkIndex,
            false, false, null
        )
    }
    /**
     * Same as maybeStart, so it does nothing until streaming is on and all three versions are
     * known.
     */
    override fun startStreaming() {
        maybeStart()
    }
    /**
     * Scope created on first use and shared by every job, timer and disconnect of this instance.
     */
    fun getScope(): CoroutineScope = scopeLazy.value as CoroutineScope
    /**
     * Larger of keepAliveInterval and bike.navRate, with 333 when navRate is 0: keep-alive 250 and
     * navRate 0 give 333, keep-alive 500 gives 500.
     */
    override fun getUpdateInterval(): Int {
        val navRate = if (bike.navRate == 0) 333 else bike.navRate
        return maxOf(keepAliveInterval, navRate)
    }
    override fun getConnectionState(): Int = state
    /**
     * Accepts external commands only in phase 5 while streaming, completing others with false.
     * Commands starting with 198 or 194 are also refused when the record set lacks hasAlpha or
     * hasBeta; accepted ones go to PendingWriteFilter with those flags and whether the packet
     * starts with 74 followed by 32, 48, 49, 64 or 65.
     */
    override fun enqueue(command: Command, prepend: Boolean) {
        val front = command.packet
        // A null or empty packet gets id -1 and matches none of the flags.
        val cmdId = if (front == null || front.isEmpty()) -1 else front[0].toInt() and 255
        val isAlpha = cmdId == 198
        val isBeta = cmdId == 194
        val routable = if (front == null || cmdId != 74) {
            false
        } else {
            val opcode = front[1].toInt() and 255
            when (opcode) {
                32, 48, 49, 64, 65 -> true
                else -> false
            }
        }
        if (phase == 5 && streaming) {
            if (isAlpha && !deviceProfile.hasAlpha || isBeta && !deviceProfile.hasBeta) {
                command.complete(false)
                return
            }
            getScope().launch(
                block = PendingWriteFilter(
                    isAlpha,
                    isBeta,
                    routable,
                    this,
                    command,
                    prepend
                )
            )
        } else {
            command.complete(false)
        }
    }
    /**
     * Throws AssertionError off the owner thread; queue, timer and handshake methods call it first
     * because their collections are not synchronized.
     */
    fun checkThread() {
        if (ownerThreadId != android.os.Process.myTid()) {
            throw AssertionError("PMP3 wrong thread")
        }
    }
    /**
     * Drops the callback and runs retryLoop on this instance's scope.
     */
    override fun shutdown() {
        callback = null
        getScope().launch { retryLoop(this@AppEvents) }
    }
    /**
     * Also acts as a trigger: when closed or StatusHelper.canConnect refuses the bike, it starts a
     * disconnect before returning false.
     */
    fun isConnected(): Boolean {
        checkThread()
        if (closed || !(StatusHelper.canConnect(bike))) {
            disconnect(null)
            return false
        }
        return true
    }
    /**
     * closed is set before disconnect, so from here timers, writes and isConnected refuse work;
     * closeAsync only disconnects.
     */
    override fun requestStop() {
        closed = true
        disconnect(null)
    }
    override fun closeAsync() {
        disconnect(null)
    }
    /**
     * Milliseconds since streaming stopped, e.g. a stop 1500 ms ago gives 1500; 0 while streaming
     * or before any stop.
     */
    override fun getClockOffset(): Long {
        return if (startedAt != 0L) {
            System.currentTimeMillis() - startedAt
        } else 0L
    }
    /**
     * Finds the service, registers for notifications on the ANALOG_UUID characteristic and writes
     * the enable value to its client configuration descriptor under STEP_NOTIFY. A missing piece
     * or failed call cancels that timer and disconnects; success returns with the timer still
     * armed.
     */
    fun enableNotifications() {
        cancelTimeout(STEP_DISCOVER)
        if (!(isConnected())) return
        service = ((gatt))?.getService(BluetoothUtils.AUTOMATION_IO_UUID)
        val svc = service
        if (svc == null) {
            disconnect(null)
            return
        }
        StatusHelper.appendLog("B")
        if (!(isConnected())) return
        // Re-entry guard: a second call, such as the one after the wait in waitForServices, stops
        // here once phase is 3.
        if (phase == 3) return
        phase = 3
        StatusHelper.appendLog("c")
        scheduleTimeout(this, null, STEP_NOTIFY)
        notifyCharacteristic = svc.getCharacteristic(BluetoothUtils.ANALOG_UUID)
        val descriptor = notifyCharacteristic
            ?.getDescriptor(BluetoothUtils.CLIENT_CONFIG_UUID)
        val g = gatt
        val ch = notifyCharacteristic
        if (ch == null || descriptor == null || g == null) {
            cancelTimeout(STEP_NOTIFY)
            disconnect(null)
            return
        }
        val registered = g.setCharacteristicNotification(ch, true)
        // From API 33, writeDescriptor takes the value and returns a status code with 0 meaning
        // success; before that, the value is set on the descriptor and the boolean result is used.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            if (registered) {
                if (g.writeDescriptor(
                        descriptor,
                        android.bluetooth.BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    ) == 0
                ) {
                    return
                }
            }
        } else {
            @Suppress("DEPRECATION")
            descriptor.setValue(android.bluetooth.BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
            @Suppress("DEPRECATION")
            if (registered) {
                @Suppress("DEPRECATION")
                if (g.writeDescriptor(descriptor)) {
                    return
                }
            }
        }
        // Reached when registration or the descriptor write failed.
        cancelTimeout(STEP_NOTIFY)
        disconnect(null)
    }
    /**
     * Called with the negotiated MTU, or 0 when there is none: 0 keeps maxPacket, falling back to
     * 20 if it was 0; the session then begins unless the link is gone.
     */
    fun setMtu(mtu: Int) {
        cancelTimeout(STEP_ARG)
        if (!(isConnected())) return
        if (mtu == 0) {
            if (maxPacket == 0) maxPacket = 20
        } else {
            maxPacket = mtu
            StatusHelper.appendLog("D")
        }
        beginSession()
    }
    /**
     * Cancels and removes the timer for step; null or an unknown id does nothing, so callers may
     * cancel freely.
     */
    fun cancelTimeout(step: Int?) {
        if (step == null) return
        val map = pendingTimeouts
        if (map.containsKey(step)) {
            map[step]?.cancel(null)
            map.remove(step)
        }
    }
    /**
     * Starts a record-list upload once streaming is on, firmware, variant and hardware are known,
     * no list has been accepted and no STEP_LIST timer runs. The hardware reply and the stream-on
     * packet both call it, so whichever comes last starts the upload.
     */
    fun maybeStart() {
        if (closed || ready == true) return
        if (!streaming || firmwareVersion == 0 || variant == 0 || hardwareVersion == 0) {
            return
        }
        if (pendingTimeouts.containsKey(STEP_LIST)) return
        checkThread()
        // ready false marks the upload as started; the per-list flags and chunks are reset so the
        // DATA_START reply rebuilds them.
        ready = false
        parser.reset()
        dataSeen = false
        finished = false
        chunks.clear()
        chunkIndex = 0
        StatusHelper.appendLog("x")
        enqueueWrite(
            DATA_START_BYTES, STEP_LIST,
            false, false, null
        )
    }
    /**
     * Reached when the seed reply is accepted or on SESSION_END: saves pairings, publishes true,
     * stamps the bike, then arms STEP_MODEL to await the unit's model query.
     */
    fun enterCommandState() {
        PairingHolder.helper.savePairings()
        pairedLive.postValue(true)
        val currentBike = bike
        AppState.scope.launch(
            block = BikeStampXCoroutine(currentBike, null) as suspend CoroutineScope.() -> Unit
        )
        // Conditional with no callback, so a STEP_MODEL timer that is already pending is kept
        // instead of throwing.
        scheduleTimeout(this, null, STEP_MODEL, 0L, true)
    }
    /**
     * Adds a write at the front when front is set, otherwise at the back, and tries to send at
     * once; step names the timer armed when it is written, and callback goes to both that timer
     * and the write.
     */
    fun enqueueWrite(
        payload: ByteArray?,
        step: Int?,
        ackRequired: Boolean,
        front: Boolean,
        callback: Function1<Boolean, Unit>?
    ) {
        checkThread()
        val req = PendingWrite(payload, step, ackRequired, callback)
        val index = if (front) 0 else writeQueue.size
        writeQueue.add(index, req)
        flushWriteQueue()
    }
    /**
     * Sends the first queued write when none is in flight and the session is in phase 5. A write
     * with a step stays in flight with its timer armed; a failed write or any exception
     * disconnects.
     */
    @Suppress("DEPRECATION")
    fun flushWriteQueue() {
        checkThread()
        if (closed || !(StatusHelper.canConnect(bike))) {
            disconnect(null)
            return
        }
        if (inFlight != null) return
        // Writes queued before phase 5 stay in writeQueue until a later flush in phase 5.
        if (phase != 5) {
            Log.d("VespaSnoop", "PMP3 send cant as not in cmd state")
            return
        }
        val pending = writeQueue.removeFirstOrNull() ?: return
        val localGatt = gatt
        val localService = service
        // Without gatt or service the write is taken off the queue and completed with false, and
        // inFlight stays unset.
        val sent = if (localGatt == null || localService == null) {
            false
        } else {
            inFlight = pending
            try {
                val payload = pending.payload
                // A payload whose fourth byte is 198 ticks secondaryIntervals.
                val isDiag = payload != null && payload.size > 3 &&
                    (payload[3].toInt() and 255) == 198
                // The timer is armed before the write is issued, so it already exists when the
                // reply's handler cancels it.
                pending.step?.let {
                    scheduleTimeout(
                        this, null, it, 0L,
                        false, pending.callback
                    )
                }
                if (isDiag) {
                    StatusHelper.secondaryIntervals.tick()
                }
                // The write characteristic (DIGITAL_UUID) is looked up once and cached; if it is
                // missing the link is dropped.
                val ch = writeCharacteristic ?: localService.getCharacteristic(
                    BluetoothUtils.DIGITAL_UUID
                ).also { writeCharacteristic = it }
                val charact = ch ?: run {
                    disconnect(null)
                    return
                }
                // From API 33 the call returns a status code with 0 meaning success; older APIs
                // return a boolean, and writeType 2 there equals WRITE_TYPE_DEFAULT, matching the
                // newer call.
                val nativeSent = if (android.os.Build.VERSION.SDK_INT >= 33) {
                    localGatt.writeCharacteristic(
                        charact,
                        pending.payload ?: byteArrayOf(), BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                    ) == 0
                } else {
                    @Suppress("DEPRECATION")
                    charact.writeType = 2
                    @Suppress("DEPRECATION")
                    charact.value = pending.payload
                    @Suppress("DEPRECATION")
                    localGatt.writeCharacteristic(charact)
                }
                if (!nativeSent) {
                    disconnect(null)
                    return
                }
                // Only writes without a step are completed here.
                if (pending.step == null) {
                    pending.completeWrite(true)
                }
                true
            } catch (_: Throwable) {
                disconnect(null)
                return
            }
        }
        // Reached only when gatt or service was missing.
        if (!sent) {
            pending.completeWrite(false)
        }
    }
    /**
     * Asynchronous: resetConnectionTask runs on the scope, so callers continue before the link is
     * reset.
     */
    fun disconnect(reason: String?) {
        getScope().launch(
            block = { resetConnectionTask(this@AppEvents, reason) }
        )
    }
    /**
     * Sends the current music state: whether music plays and, when a title or artist/album exists,
     * the text "title;artistAlbum" encoded for the bike.
     */
    fun sendSnapshot(listener: DataListener?) {
        // Locked on MediaNotificationHandler's class so the music state is refreshed, cleared and
        // read as one step; the lock is released before the frame is queued.
        var musicPayload: Pair<Int, ByteArray> = synchronized(MediaNotificationHandler::class.java) {
            val audioManager: AudioManager? = Permissions.audioService.value as AudioManager?
            MediaNotificationHandler.musicState.musicActive =
                audioManager != null && audioManager.isMusicActive
            // When no music plays, the stored state is cleared before it is read.
            if (!MediaNotificationHandler.musicState.musicActive) {
                MediaNotificationHandler.INSTANCE.clearMusicState()
            }
            val info = MediaNotificationHandler.musicState
            val active = if (info.musicActive) 1 else 0
            val title = info.musicTitle
            // Text is empty only when title and artist/album are both null or empty; a missing one
            // becomes an empty string, so a title "Song" alone gives "Song;".
            val textBytes = if (title.isNullOrEmpty() &&
                MediaNotificationHandler.musicState.musicArtistAlbum.isNullOrEmpty()
            ) {
                byteArrayOf()
            } else {
                val current = MediaNotificationHandler.musicState
                val first = current.musicTitle ?: ""
                val second = current.musicArtistAlbum ?: ""
                BikeCatalog.encodeText(bike, "$first;$second")
            }
            Pair(active, textBytes)
        }
        val markers = byteArrayOf(
            'J'.code.toByte(), '0'.code.toByte(),
            musicPayload.first.toByte()
        )
        // With music off and no text the frame is just 'J', '0', 0.
        val cmd = markers + musicPayload.second
        // The frame is 'J', '0', the active flag, then the text. It goes through enqueue, so it is
        // dropped unless in phase 5 and streaming.
        enqueue(Command(cmd, false, listener), false)
    }
}
