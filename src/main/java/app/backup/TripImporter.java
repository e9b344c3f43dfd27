/*
 * Imports a backed-up trip archive. loadFile reads a file URI, removes two Base64 layers and a
 * Blowfish decryption keyed by the header uid, and keeps the vehicles, activities and trips arrays
 * on the importer. macFromSerial reads those stored arrays, so it gives a useful answer only after
 * loadFile has run. importTripData and importTripGps parse semicolon-separated text from an
 * activity, build one record per usable row and write each record straight to its DAO. flushBuffer
 * clears the cached reference and pushes an optional MAC, then a null, through the shared flow.
 */
package app.backup;

import app.records.Record;
import app.records2.BikeRecordDao;
import app.records2.GpsRecordDao;
import app.util.AppState;
import app.util.IntIntMap;
import app.util.IoUtils;
import app.util.StringUtils;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.pelderex.vespasnoop.bikes.known.Known;
import com.pelderex.vespasnoop.repos.entities.RecBikeFull;
import com.pelderex.vespasnoop.repos.entities.RecGpsFull;
import com.pelderex.vespasnoop.repos.entities.RecTrip;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class TripImporter {
    /**
     * Set by loadFile from the decrypted content; macFromSerial reads only element 0 of vehicles
     * and activities.
     */
    public JSONArray vehicles;
    public JSONArray activities;
    public JSONArray trips;
    public int pendingCount;
    /**
     * Replays up to 10 values and buffers 10 more; with DROP_OLDEST a tryEmit never fails, and the
     * oldest value is discarded instead.
     */
    public final MutableSharedFlow buffer = SharedFlowKt.MutableSharedFlow(10, 10, BufferOverflow.DROP_OLDEST);
    public WeakReference cachedRef = new WeakReference<>(null);

    /**
     * Emits the MAC only when it is non-null and non-empty, then always emits null, so a collector
     * sees the null after any MAC from the same call.
     */
    public static final void flushBuffer(TripImporter importer, String mac) {
        importer.cachedRef.clear();
        if (mac != null && !mac.isEmpty()) {
            importer.buffer.tryEmit(mac);
        }
        importer.buffer.tryEmit(null);
    }

    /**
     * Returns null unless the first activity's id equals activityId, the first vehicle's id equals
     * that activity's vehicleId, and the vehicle serial is 16 characters starting with 3000; later
     * array entries are never examined.
     */
    public static final String macFromSerial(TripImporter importer, String activityId) throws JSONException {
        JSONArray vehicles;
        JSONArray activities;
        JSONObject vehicle;
        vehicles = importer.vehicles;
        activities = importer.activities;
        if (activityId == null || activityId.length() == 0)
            return null;
        if (activities == null || activities.length() <= 0)
            return null;
        JSONObject activity = activities.getJSONObject(0);
        if (!Intrinsics.areEqual(StringUtils.optString("id", activity), activityId)) {
            return null;
        }
        String vehicleId = StringUtils.optString("vehicleId", activity);
        if (vehicles == null || vehicles.length() <= 0)
            return null;
        vehicle = vehicles.getJSONObject(0);
        if (!Intrinsics.areEqual(vehicleId, StringUtils.optString("id", vehicle))) {
            return null;
        }
        String vserial = StringUtils.optString("serial", vehicle);
        if (vserial == null || !vserial.startsWith("3000") || vserial.length() != 16)
            return null;
        // The last 12 hex digits of the serial form the colon-separated MAC address.
        String out = "";
        // Pair i spans characters 2i+4 to 2i+6, so serial 3000A1B2C3D4E5F6 yields
        // A1:B2:C3:D4:E5:F6 after upper-casing.
        for (int i = 0; i < 6; i++) {
            if (i != 0) {
                out = out + ":";
            }
            int s = i * 2;
            int e = s + 6;
            s += 4;
            String part = vserial.substring(s, e);
            out = out + part;
        }
        return out.toUpperCase(Locale.ROOT);
    }

    /**
     * Reads the tripData lines and needs a header plus at least one row. Columns are found by
     * header name; only ts is required, and the others are stored when present. A non-numeric
     * value in any used column throws NumberFormatException and stops the import partway, after
     * earlier rows have already been written.
     */
    public static final void importTripData(TripImporter importer, RecTrip trip, JSONObject activity) throws JSONException {
        List<String> lines = DbOps.readLinesFromJson("tripData", activity);
        if (lines.size() < 2)
            return;
        // Kotlin's split keeps empty fields, so a trailing semicolon adds an empty column that
        // every row must match in count.
        List<String> header = StringsKt.split((CharSequence) lines.get(0), new String[]{";"}, false, 0);
        if (header.size() < 2) {
            return;
        }
        int timeIndex = header.indexOf("ts");
        int speedIndex = header.indexOf("speed");
        int rpmIndex = header.indexOf("rpm");
        int consumptionIndex = header.indexOf("consumption");
        int gasIndex = header.indexOf("gas");
        int batteryIndex = header.indexOf("batteryVoltage");
        int engineIndex = header.indexOf("engineTemp");
        int odometerIndex = header.indexOf("odometer");
        if (timeIndex < 0)
            return;
        int size = lines.size();
        for (int lineIndex = 1; lineIndex < size; lineIndex++) {
            List<String> cols = StringsKt.split((CharSequence) lines.get(lineIndex), new String[]{";"}, false, 0);
            // Rows whose column count differs from the header are skipped, which also keeps every
            // index lookup below in range.
            if (cols.size() != header.size())
                continue;
            // The trip's tripId ties each record to the trip being imported.
            RecBikeFull out = new RecBikeFull(new IntIntMap(0), Long.parseLong((String) cols.get(timeIndex)), 0, trip.tripId);
            // Each value is converted to the signal's raw form, clamped to the int range.
            double computedSpeed = 0.0;
            if (speedIndex >= 0) {
                double computedMps = Double.parseDouble((String) cols.get(speedIndex));
                Record abs1623 = Known.abs608_23_16_rearWheel;
                double rawSpeed = computedMps;
                // The record's scale field is subtracted and the result is divided by its value
                // field; for a record with scale 0 and value 0.5, a speed of 30 becomes 60.
                double rearScaled = (rawSpeed - abs1623.scale) / abs1623.value;
                out.channelData.put(abs1623.packed,
                        rearScaled > 2.147483647E09 ? Integer.MAX_VALUE
                        : rearScaled < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(rearScaled));
                Record abs167 = Known.abs608_7_16_frontWheel;
                double frontScaled = (rawSpeed - abs167.scale) / abs167.value;
                out.channelData.put(abs167.packed,
                        frontScaled > 2.147483647E09 ? Integer.MAX_VALUE
                        : frontScaled < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(frontScaled));
                Record dash = Known.dash544_7_8_speedo;
                // The dashboard value is scaled from 1.09 times the column speed, while the two
                // wheel channels use the speed unchanged.
                double dashScaled = (1.09F * rawSpeed - dash.scale) / dash.value;
                out.channelData.put(dash.packed,
                        dashScaled > 2.147483647E09 ? Integer.MAX_VALUE
                        : dashScaled < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(dashScaled));
                // Fuel use is only written inside the speed branch, so a file with a consumption
                // column but no speed column gets no fuel value.
                if (consumptionIndex >= 0) {
                    double rawConsumption = Double.parseDouble((String) cols.get(consumptionIndex));
                    Record ecu3048 = Known.ecu304_31_8_fuelUse;
                    // computedSpeed is speed divided by consumption, so 20 and 4 give 5. A zero
                    // consumption leaves it at 0.0, which avoids division by zero, and that 0.0 is
                    // still scaled and stored.
                    if (rawConsumption != 0.0)
                        computedSpeed = computedMps / rawConsumption;
                    double fuelScaled = (computedSpeed - ecu3048.scale) / ecu3048.value;
                    out.channelData.put(ecu3048.packed,
                            fuelScaled > 2.147483647E09 ? Integer.MAX_VALUE
                            : fuelScaled < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(fuelScaled));
                }
            }
            if (rpmIndex >= 0) {
                Record rpmDef = Known.ecu288_15_16_rpm;
                double rawRpm = Double.parseDouble((String) cols.get(rpmIndex));
                double rpmScaled = (rawRpm - rpmDef.scale) / rpmDef.value;
                out.channelData.put(rpmDef.packed,
                        rpmScaled > 2.147483647E09 ? Integer.MAX_VALUE
                        : rpmScaled < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(rpmScaled));
            }
            if (gasIndex >= 0) {
                Record throttleDef = Known.ecu288_31_8_throttle;
                double rawThrottle = Double.parseDouble((String) cols.get(gasIndex));
                double throttleScaled = (rawThrottle - throttleDef.scale) / throttleDef.value;
                out.channelData.put(throttleDef.packed,
                        throttleScaled > 2.147483647E09 ? Integer.MAX_VALUE
                        : throttleScaled < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(throttleScaled));
            }
            if (batteryIndex >= 0) {
                Record voltDef = Known.vmp1424_55_8_bat;
                double rawVolt = Double.parseDouble((String) cols.get(batteryIndex));
                double voltScaled = (rawVolt - voltDef.scale) / voltDef.value;
                out.channelData.put(voltDef.packed,
                        voltScaled > 2.147483647E09 ? Integer.MAX_VALUE
                        : voltScaled < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(voltScaled));
            }
            if (engineIndex >= 0) {
                Record tempDef = Known.ecu384_23_8_waterTemp;
                double rawTemp = Double.parseDouble((String) cols.get(engineIndex));
                double tempScaled = (rawTemp - tempDef.scale) / tempDef.value;
                out.channelData.put(tempDef.packed,
                        tempScaled > 2.147483647E09 ? Integer.MAX_VALUE
                        : tempScaled < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(tempScaled));
            }
            if (odometerIndex >= 0) {
                Record odoDef = Known.vmp1417_odo24;
                double rawOdo = Double.parseDouble((String) cols.get(odometerIndex));
                double odoScaled = (rawOdo - odoDef.scale) / odoDef.value;
                out.channelData.put(odoDef.packed,
                        odoScaled > 2.147483647E09 ? Integer.MAX_VALUE
                        : odoScaled < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(odoScaled));
            }
            // Each row is written on its own as soon as it is built.
            BikeRecordDao.writeBikes(out);
        }
    }

    /**
     * Uses the same header and row rules as importTripData, applied to the tripGPS lines; lat, lng
     * and alt are optional and stay 0 when their column is absent.
     */
    public static final void importTripGps(TripImporter importer, RecTrip trip, JSONObject activity) throws JSONException {
        List<String> lines = DbOps.readLinesFromJson("tripGPS", activity);
        if (lines.size() < 2)
            return;
        List<String> header = StringsKt.split((CharSequence) lines.get(0), new String[]{";"}, false, 0);
        if (header.size() < 2) {
            return;
        }
        int timeIndex = header.indexOf("ts");
        int latIndex = header.indexOf("lat");
        int lngIndex = header.indexOf("lng");
        int altIndex = header.indexOf("alt");
        if (timeIndex < 0)
            return;
        int size = lines.size();
        for (int lineIndex = 1; lineIndex < size; lineIndex++) {
            List<String> cols = StringsKt.split((CharSequence) lines.get(lineIndex), new String[]{";"}, false, 0);
            int colsSize = cols.size();
            int headerSize = header.size();
            if (colsSize != headerSize)
                continue;
            RecGpsFull recGps = new RecGpsFull(Long.parseLong((String) cols.get(timeIndex)), 0.0, 0.0, 0.0f, 0.0f, 0, trip.tripId);
            if (latIndex >= 0) {
                recGps.latitude = Double.parseDouble((String) cols.get(latIndex));
            }
            if (lngIndex >= 0) {
                recGps.longitude = Double.parseDouble((String) cols.get(lngIndex));
            }
            if (altIndex >= 0) {
                recGps.altitude = Float.parseFloat((String) cols.get(altIndex));
            }
            GpsRecordDao.writeGpsPoints(recGps);
        }
    }

    /**
     * Fills the arrays that macFromSerial reads, so it must complete before that method can
     * succeed.
     */
    public static final void loadFile(TripImporter importer, Uri fileUri) throws Exception {
        InputStream stream = null;
        byte[] bytes = null;
        byte[] payloadBytes = null;
        // Any failure while opening or reading is swallowed; bytes then stays null and the check
        // below reports it as Failed load file.
        try {
            Context tmp = AppState.app;
            if (tmp == null)
                tmp = null;
            stream = tmp.getContentResolver().openInputStream(fileUri);
            if (stream != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buf = new byte[65536];
                // Reads in 64 KiB chunks until read returns 0 or -1.
                while (true) {
                    int read = stream.read(buf);
                    if (read <= 0)
                        break;
                    baos.write(buf, 0, read);
                }
                bytes = baos.toByteArray();
            }
        } catch (Throwable ignored) {
        } finally {
            IoUtils.closeQuietly(stream);
        }
        if (bytes == null)
            throw new Exception("Failed load file");
        JSONObject wrapper = null;
        try {
            // The file is Base64 text whose decoded form is a JSON wrapper holding a header object
            // and a payload string; only a JSONException here maps to the first decode error.
            wrapper = new JSONObject(new String(Base64.decode(bytes, 0), StandardCharsets.UTF_8));
        } catch (JSONException ignored) {
        }
        if (wrapper == null)
            throw new Exception("Failed decode file 1");
        JSONObject header = wrapper.getJSONObject("header");
        if (header == null)
            throw new Exception("Failed decode file 2");
        String uid = StringUtils.optString("uid", header);
        if (uid == null)
            throw new Exception("Failed decode file 3");
        String payload = StringUtils.optString("payload", wrapper);
        if (payload != null)
            payloadBytes = Base64.decode(payload.getBytes(StandardCharsets.UTF_8), 0);
        if (payloadBytes == null)
            throw new Exception("Failed decode file 4");
        JSONObject base = new JSONObject();
        Charset utf8 = StandardCharsets.UTF_8;
        // The payload is encrypted with the header's uid as the Blowfish key.
        byte[] uidBytes = uid.getBytes(utf8);
        Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
        SecretKeySpec key = new SecretKeySpec(uidBytes, "Blowfish");
        // Mode 2 is Cipher.DECRYPT_MODE; a payload whose padding does not check out after
        // decryption makes doFinal throw.
        cipher.init(2, key);
        byte[] decrypted = cipher.doFinal(payloadBytes);
        if (decrypted == null)
            throw new Exception("Failed decrypt file");
        JSONObject content = new JSONObject(new String(decrypted, utf8));
        // The three arrays are assigned in order, so a missing trips key throws after vehicles and
        // activities have already been replaced.
        importer.vehicles = content.getJSONArray("vehicles");
        importer.activities = content.getJSONArray("activities");
        JSONArray trips = content.getJSONArray("trips");
        importer.trips = trips;
        base.length();
    }
}
