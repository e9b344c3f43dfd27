/*
 * Builds, once at class load, a catalog of bike model record sets grouped by brand and lookup
 * tables of the known data records, then uses them to pick a model for a bike and to convert text
 * to and from bytes. The static initializer fills modelsByName first, because it then walks those
 * models to gather records into channelCache (by packed id) and fieldsByLabel (by tag), from which
 * defaultFields, fieldNames and persistedFields are ordered. findBike resolves a bike to a record
 * set, and charsetName, decodeText and encodeText build on it to choose the text encoding.
 * sortRecords orders records by the keys DataSelector extracts.
 */
package bike.model.ecu;

import app.bikes.presets.Beverly350Presets;
import app.bikes.presets.BeverlyE5AndMp3310Presets;
import app.bikes.presets.ElettricaPresets;
import app.bikes.presets.PrimaveraTechElettricaPresets;
import app.bikes.presets.Gts300Presets;
import app.bikes.presets.Gts300My22Presets;
import app.bikes.presets.GuzziV85Presets;
import app.bikes.presets.GuzziV85E5AndRs457Presets;
import app.bikes.presets.Mp3300E5Presets;
import app.bikes.presets.Mp3My21Presets;
import app.bikes.presets.Mp3My22Profile;
import app.bikes.presets.MedleyAprilia125Profile;
import app.bikes.presets.MedleyE5AprilSrProfile;
import app.bikes.presets.PiaggioProfile;
import app.bikes.presets.PrimaveraS19Profile;
import app.bikes.presets.PrimaveraTechProfile;
import app.bikes.presets.Supertech125Profile;
import app.bikes.presets.Supertech300Profile;

import app.records.BitRecord;
import app.records.Record;
import app.records.RecordSet;
import app.records.ShortRecord;

import app.util.AppSettings;
import app.util.DeviceUtils;
import app.util.StringUtils;


import com.pelderex.vespasnoop.bikes.known.Known;
import com.pelderex.vespasnoop.tools.RecMyBike;

import kotlin.Pair;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import android.util.LruCache;

import charmap.CharMap;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class BikeCatalog {

    /**
     * Each brand name is paired with its model RecordSets; findBike treats index 0 as the Vespa
     * list and searches it for fallbacks, so the order of these pairs matters.
     */
    public static final Pair[] BRANDS = (Pair[]) CollectionsKt.mutableListOf(new Pair[]{new Pair("Vespa", new RecordSet[]{Supertech300Profile.supertech300Profile, Supertech125Profile.supertech125Profile, Gts300Presets.gts300, Gts300My22Presets.supertech300My22, Gts300My22Presets.gts300My22, PrimaveraS19Profile.primaveraS19Profile, Gts300My22Presets.primaveraMy24, PrimaveraTechProfile.primaveraTechProfile, PiaggioProfile.primaveraMy24ElecProfile, PrimaveraTechElettricaPresets.primaveraTechElettrica, ElettricaPresets.elettrica}), new Pair("Piaggio", new RecordSet[]{Beverly350Presets.beverly350, BeverlyE5AndMp3310Presets.beverlyE5, MedleyAprilia125Profile.medleyProfile, MedleyE5AprilSrProfile.medleyE5Profile, Mp3300E5Presets.mp3300E5, BeverlyE5AndMp3310Presets.mp3310, Mp3My21Presets.mp3My21, Mp3My22Profile.profile, PiaggioProfile.piaggioProfile}), new Pair("Aprilia", new RecordSet[]{MedleyAprilia125Profile.apriliaSxrProfile, MedleyE5AprilSrProfile.apriliaSrProfile, GuzziV85E5AndRs457Presets.apriliaRs457}), new Pair("", new RecordSet[]{GuzziV85Presets.guzziV85, GuzziV85E5AndRs457Presets.guzziV85E5})}).toArray(new Pair[0]);

    /**
     * Keyed by each RecordSet's vehicleKey; if two models share a key, the one later in BRANDS
     * wins because put overwrites. BRANDS.length is only a starting capacity.
     */
    public static final HashMap modelsByName = new HashMap<>(BikeCatalog.BRANDS.length);

    /**
     * Maps a record's packed id to the record; filled from allRecords, which keeps at most one
     * record per packed id.
     */
    public static final androidx.collection.SparseArrayCompat channelCache;

    /**
     * Maps a non-empty tag to its record; if two records share a tag, the one later in allRecords
     * order is kept.
     */
    public static final HashMap fieldsByLabel;

    /**
     * Display order: the tagged records of keyRecords first, in their listed order, then every
     * other record of fieldsByLabel in the map's iteration order, which HashMap leaves
     * unspecified.
     */
    public static final Record[] defaultFields;

    /**
     * The tag of each defaultFields entry, at the same index.
     */
    public static final String[] fieldNames;

    /**
     * The curated list first, then defaultFields entries not already in it, then visible records
     * of allRecords not yet present.
     */
    public static final Record[] persistedFields;

    static {
        // Field.get throws the checked IllegalAccessException, which a static initializer cannot
        // declare, so the whole setup runs inside this try and any failure is rethrown through
        // sneakyThrow.
        try {
            int brandCount = BRANDS.length;
            for (int brandIndex = 0; brandIndex < brandCount; brandIndex++) {
                Object[] models = (Object[]) BRANDS[brandIndex].getSecond();
                int modelCount = models.length;
                for (int modelIndex = 0; modelIndex < modelCount; modelIndex++) {
                    RecordSet recordSet = (RecordSet) models[modelIndex];
                    modelsByName.put(recordSet.vehicleKey, recordSet);
                }
            }
            channelCache = new androidx.collection.SparseArrayCompat();
            fieldsByLabel = new HashMap<>();

            // every Record constant declared in Known
            Field[] declaredFields = Known.class.getDeclaredFields();
            ArrayList knownValues = new ArrayList<>(declaredFields.length);
            for (Field field : declaredFields) {
                // Passing null works only for static fields; an instance field declared in Known
                // would make get throw.
                knownValues.add(field.get(null));
            }
            ArrayList knownRecords = new ArrayList<>();
            Iterator iterator = knownValues.iterator();
            while (iterator.hasNext()) {
                Class<Record> recordClass = Record.class;
                Object value = iterator.next();
                // Keeps only Record instances, so other constants of Known, such as the
                // remapWhenRecv and packedBytes arrays, are dropped here.
                if (recordClass.isInstance(value)) {
                    knownRecords.add(value);
                }
            }
            ArrayList castRecords = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(knownRecords, 10));
            for (Record record : (ArrayList<Record>) knownRecords) {
                castRecords.add(record);
            }

            // skip records that are remapped on receive
            ArrayList unmappedRecords = new ArrayList<>();
            for (Object value : castRecords) {
                Record record = (Record) value;
                kotlin.Triple remap = null;
                // A record is dropped only when it is the identical object (compared with ==) in
                // the first slot of a remapWhenRecv triple whose third value is true; a matching
                // triple with false leaves it in.
                for (kotlin.Triple candidate : Known.remapWhenRecv) {
                    if (candidate.getFirst() == record && (Boolean) candidate.getThird()) {
                        remap = candidate;
                        break;
                    }
                }
                if (remap == null) {
                    unmappedRecords.add(value);
                }
            }

            // add the records of every model whose packed id is not known yet
            ArrayList allRecords = new ArrayList<>(unmappedRecords);
            for (RecordSet recordSet : (Collection<RecordSet>) modelsByName.values()) {
                Record[][] groups = {recordSet.sourceRecords, recordSet.defaultRecords, recordSet.extraRecords, recordSet.excludedRecords};
                // The LinkedHashSet keeps source, default, extra, excluded order; arrays compare
                // by identity, so if two of these fields hold the same array it is walked once.
                LinkedHashSet groupSet = new LinkedHashSet<>(MapsKt.mapCapacity(4));
                ArraysKt.toCollection(groups, groupSet);
                for (Record[] group : (List<Record[]>) CollectionsKt.toList(groupSet)) {
                    for (Record record : group) {
                        kotlin.Triple remap = null;
                        for (kotlin.Triple candidate : Known.remapWhenRecv) {
                            if (candidate.getFirst() == record && (Boolean) candidate.getThird()) {
                                remap = candidate;
                                break;
                            }
                        }
                        if (remap == null) {
                            Record existing = null;
                            for (Object candidate : allRecords) {
                                // The first record seen for a packed id wins: Known records were
                                // added first, so a model record whose packed id matches one of
                                // them is skipped. Example: a Known record and a model record both
                                // with packed 5 leave only the Known one for channelCache. The
                                // lookup is a linear scan, so cost grows with the square of the
                                // record count.
                                if (((Record) candidate).packed == record.packed) {
                                    existing = (Record) candidate;
                                    break;
                                }
                            }
                            if (existing == null) {
                                allRecords.add(record);
                            }
                        }
                    }
                }
            }
            for (Record record : (ArrayList<Record>) allRecords) {
                // packed ids are unique by this point, so put never replaces an entry.
                channelCache.put(record.packed, record);
                String tag = record.tag;
                // Untagged records stay reachable by packed id only.
                if (tag != null && tag.length() != 0) {
                    fieldsByLabel.put(tag, record);
                }
            }

            // Fixed leading order for defaultFields; entries without a tag are skipped rather than
            // listed with no name.
            Record[] keyRecords = {Known.dash544_7_8_speedo, Known.ecu288_15_16_rpm, Known.ecu304_31_8_fuelUse, Known.abs608_7_16_frontWheel, Known.abs608_23_16_rearWheel, Known.ecu384_47_16_wheelRatio, Known.ecu288_31_8_throttle, Known.vmp1417_odo24, Known.vmp1424_55_8_bat, Known.ecu384_23_8_waterTemp, Known.ecu384_39_8_bat, Known.ecu304_62_2_asrState, Known.ecu304_39_16_tracSlip, Known.ecu384_31_8_airTemp, Known.ecu304_55_8_timeAdv, Known.vmp1417_63_8_fuel, Known.ecu304_15_16_torque, Known.abs608_51_4_stateFront, Known.abs608_55_4_stateRear};
            ArrayList taggedKeys = new ArrayList<>();
            for (int keyIndex = 0; keyIndex < keyRecords.length; keyIndex++) {
                Record record = keyRecords[keyIndex];
                String tag = record.tag;
                if (tag != null && tag.length() != 0) {
                    taggedKeys.add(record);
                }
            }
            ArrayList modifiableKeys = new ArrayList<>(taggedKeys);
            Iterable labelledRecords = fieldsByLabel.values();
            ArrayList remainingRecords = new ArrayList<>();
            for (Object value : labelledRecords) {
                // Skips records already placed at the front, so each is listed once.
                if (!modifiableKeys.contains((Record) value)) {
                    remainingRecords.add(value);
                }
            }
            for (Record record : (ArrayList<Record>) remainingRecords) {
                modifiableKeys.add(record);
            }
            defaultFields = (Record[]) modifiableKeys.toArray(new Record[0]);
            ArrayList names = new ArrayList<>(defaultFields.length);
            int fieldCount = defaultFields.length;
            for (int fieldIndex = 0; fieldIndex < fieldCount; fieldIndex++) {
                // Every tag here is non-empty, since both taggedKeys and fieldsByLabel hold only
                // tagged records, and fieldNames stays index-aligned with defaultFields.
                names.add(defaultFields[fieldIndex].tag);
            }
            fieldNames = (String[]) names.toArray(new String[0]);

            List persisted = CollectionsKt.mutableListOf(new Record[]{Known.ecu288_15_16_rpm, Known.ecu256_31_16_rpm, Known.vmp1664_rpm, Known.dash544_7_8_speedo, Known.ecu256_3_12_speed, Known.abs272_7_16_speed, Known.ecu288_31_8_throttle, Known.vmp1664_throttle, Known.abs608_7_16_frontWheel, Known.abs596_7_16_frontWheel, Known.abs608_23_16_rearWheel, Known.dash544_23_16_wheel_rear, Known.ecu304_31_8_fuelUse, Known.ecu256_23_8_fuelConsump, Known.vmp1673_7_8_fuel_use, Known.vmp1673_31_8_fuel_use_avg, Known.vmp1424_55_8_bat, Known.ecu384_39_8_bat, Known.ecu384_23_8_waterTemp, Known.ecu384_31_8_airTemp, Known.ecu304_39_16_tracSlip, Known.ecu288_4_4_eng_mode, Known.ecu256_7_4_neutral, Known.ecu304_15_16_torque, Known.vmp1664_tinj, Known.ecu256_46_1_ecuWarn, Known.ecu256_43_2_milLamp, Known.ecu256_48_1_ecuUrg, Known.vmp1424_22_1_engine, Known.vmp1417_46_1_service, Known.vmp1424_23_1_oilAlm, Known.ecu256_40_1_oilAlm, Known.ecu288_38_1_kill, Known.vmp1424_58_1_kill, Known.ecu256_44_1_imob, Known.ecu288_0_1_tilt, Known.ecu304_62_2_asrState, Known.ecu512_39_1_asrOff, Known.vmp1424_57_1_asrLed, Known.ecu288_37_1_starter, Known.vmp1424_15_1_turn, Known.vmp1424_14_1_highBeam, Known.vmp1417_47_1_ice, Known.vmp1424_21_1_fuelRsv, Known.vmp1417_odo24, Known.vmp1417_63_8_fuel, Known.vmp1673_47_8_fuel_guess, Known.vmp1417_55_3_fuelBars, Known.vmp1417_31_16_tripOdo, Known.vmp1424_39_8_tripAvg, Known.vmp1424_31_8_tripMax, Known.vmp1424_20_5_tripHours, Known.vmp1424_13_6_tripMins, Known.vmp1417_52_5_clockHour, Known.vmp1417_45_6_clockMin, Known.vmp1424_47_8_tempExt, Known.dash768_15_8_buttons1, Known.dash768_31_8_buttons2, Known.dash768_39_8_buttons3, Known.dash544_8_1_speedUnit, Known.dash546_56_1_speedUnit, Known.dash544_9_1_tempUnit, Known.dash546_57_1_tempUnit, Known.dash544_52_5_lang, Known.ecu288_47_8_model, Known.ecu512_23_8_model, Known.dash544_39_8_activePage, Known.dash544_63_8_activePage});
            Record[] defaults = defaultFields;
            if (persisted.isEmpty()) {
                persisted = ArraysKt.toMutableList(defaults);
            } else {
                if (persisted instanceof kotlin.jvm.internal.markers.KMappedMarker && !(persisted instanceof kotlin.jvm.internal.markers.KMutableList)) {
                    persisted = new ArrayList<>(persisted);
                }
                // Appends defaults not yet listed, in their defaultFields order.
                for (Record record : defaults) {
                    if (!persisted.contains(record)) {
                        persisted.add(record);
                    }
                }
            }
            ArrayList visibleExtras = new ArrayList<>();
            for (Object value : allRecords) {
                Record record = (Record) value;
                // Only records flagged visible are added, and only from allRecords, so remapped
                // Known records and duplicate packed ids never enter at this step.
                if (record.visible && !persisted.contains(record)) {
                    visibleExtras.add(value);
                }
            }
            for (Record record : (ArrayList<Record>) visibleExtras) {
                persisted.add(record);
            }
            persistedFields = (Record[]) persisted.toArray(new Record[0]);

            BitRecord[] packedBytes = Known.packedBytes;
            ArrayList packedIds = new ArrayList<>(packedBytes.length);
            for (BitRecord packedByte : packedBytes) {
                packedIds.add(Integer.valueOf(packedByte.packed));
            }
            CollectionsKt.toCollection(packedIds, new HashSet<>(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(packedIds, 12))));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A null or empty id skips the settings lookup and passes null, so findBike falls back to the
     * first Vespa model of order 2, or supertech300Profile.
     */
    public static final RecordSet forMac(String bikeId) {
        return findBike(bikeId != null && bikeId.length() != 0 ? (RecMyBike) AppSettings.bikeMap.get(bikeId) : null);
    }

    // falls back to the first Vespa model of the bike's kind, then to the default model
    public static final RecordSet findBike(RecMyBike bike) {
        Object found = null;
        String modelKey;
        RecordSet recordSet;
        if (bike != null && (modelKey = bike.getModel()) != null && modelKey.length() != 0) {
            recordSet = (RecordSet) modelsByName.get(bike.getModel());
        } else {
            recordSet = null;
        }
        if (recordSet == null) {
            // Kind defaults to 2; getPmp is accepted only when it is 2 or 3, so a value such as 0
            // or 7 also searches for order 2.
            int kind = 2;
            if (bike != null) {
                int bikeKind = bike.getPmp();
                if (bikeKind == 2 || bikeKind == 3) {
                    kind = bikeKind;
                }
            }
            Pair[] brands = BRANDS;
            Object[] vespaModels = (Object[]) brands[0].getSecond();
            // Linear scan for the first match; example: a bike whose model key is unknown and
            // whose getPmp() is 3 gets the first Vespa RecordSet with order 3.
            for (Object candidate : vespaModels) {
                if (((RecordSet) candidate).order == kind) {
                    found = candidate;
                    break;
                }
            }
            recordSet = (RecordSet) found;
        }
        // Never returns null: if no Vespa entry has that order, supertech300Profile is used.
        return recordSet == null ? Supertech300Profile.supertech300Profile : recordSet;
    }

    /**
     * Decodes bytes[offset, offset + length) with the encoding charsetName picks for the bike;
     * null or empty bytes give StringUtils.EMPTY without touching bike, otherwise bike must be
     * non-null. offset and length must lie inside the array or the String constructor throws.
     */
    public static String decodeText(RecMyBike bike, byte[] bytes, int offset, int length) {
        kotlin.Lazy primaryLazy = DeviceUtils.primaryLazy;
        if (bytes != null && bytes.length != 0) {
            String charsetName = charsetName(bike);
            if (Intrinsics.areEqual(charsetName, "")) {
                char defaultChar = StringUtils.decimalSeparator;
                String text;
                if (bytes.length == 0) {
                    text = StringUtils.EMPTY;
                } else {
                    java.util.Map codePage = CharMap.supported;
                    if (bytes.length == 0) {
                        text = "";
                    } else {
                        char[] chars = new char[length];
                        int end = length + offset;
                        for (int position = offset; position < end; position++) {
                            int value = bytes[position] & 0xff;
                            chars[position - offset] = value >= 128 && (160 > value || value >= 256)
                                    ? "\u20ac\u0081\u201a\u0192\u201e\u2026\u2020\u2021\u02c6\u2030\u0160\u2039\u0152\u008d\u017d\u008f\u0090\u2018\u2019\u201c\u201d\u2022\u2013\u2014\u02dc\u2122\u0161\u203a\u0153\u009d\u017e\u0178"
                                    .charAt(value - 128) : (char) value;
                        }
                        text = new String(chars);
                    }
                }
                return text;
            }
            if (Intrinsics.areEqual(charsetName, "stripAccents")) {
                char defaultChar = StringUtils.decimalSeparator;
                // The "stripAccents" name decodes the range with StringUtils.UTF_8.
                return bytes.length == 0 ? StringUtils.EMPTY : new String(bytes, offset, length, StringUtils.UTF_8);
            }
            String text;
            try {
                // Any other name is treated as a Java charset name; Charset.forName throws for an
                // unknown or illegal name, and the catch then decodes the same range as UTF-8.
                text = new String(bytes, offset, length, Charset.forName(charsetName));
            } catch (Throwable e) {
                text = new String(bytes, offset, length, kotlin.text.Charsets.UTF_8);
            }
            return text;
        }
        return StringUtils.EMPTY;
    }

    /**
     * Picks the encoding name in priority order: the bike's override when non-empty, else the
     * model field of findBike's RecordSet when non-empty, else "stripAccents". Example: no
     * override and a RecordSet whose model is "UTF-16" gives "UTF-16". bike and its override must
     * be non-null, as both are dereferenced.
     */
    public static final String charsetName(RecMyBike bike) {
        String name;
        if (bike.getCharsetOverride().length() > 0) {
            name = bike.getCharsetOverride();
        } else {
            RecordSet recordSet = findBike(bike);
            name = recordSet.model.length() > 0 ? recordSet.model : "stripAccents";
        }
        return name;
    }

    /**
     * Returns ShortRecords sorted by index then subCode, followed by BitRecords sorted by index,
     * channel2, then bitOffset; elements of any other type are left out. sortedWith is stable, so
     * equal keys keep input order. Example: ShortRecords with (index, subCode) of (2, 0), (1, 5),
     * (1, 3) come out as (1, 3), (1, 5), (2, 0).
     */
    public static ArrayList sortRecords(ArrayList records) {
        ArrayList shortRecords = new ArrayList<>();
        for (Object value : records) {
            if (value instanceof ShortRecord) {
                shortRecords.add(value);
            }
        }
        // The split by type is needed because each DataSelector casts to one record class and
        // would throw ClassCastException on the other.
        List sortedShortRecords = CollectionsKt.sortedWith(shortRecords, kotlin.comparisons.ComparisonsKt.compareBy(DataSelector.SELECT_DEFAULT, DataSelector.SELECT_ALT));
        ArrayList bitRecords = new ArrayList<>();
        for (Object value : records) {
            if (value instanceof BitRecord) {
                bitRecords.add(value);
            }
        }
        return (ArrayList) CollectionsKt.plus(sortedShortRecords, CollectionsKt.sortedWith(bitRecords, kotlin.comparisons.ComparisonsKt.compareBy(DataSelector.SELECT_THIRD, DataSelector.SELECT_FOURTH, DataSelector.SELECT_FIFTH)));
    }

    /**
     * Encodes text with the encoding charsetName picks; null or empty text gives
     * StringUtils.EMPTY_BYTES without touching bike.
     */
    public static byte[] encodeText(RecMyBike bike, String text) {
        if (text != null && text.length() != 0) {
            String charsetName = charsetName(bike);
            if (Intrinsics.areEqual(charsetName, "")) {
                char defaultChar = StringUtils.decimalSeparator;
                byte[] encoded;
                if (text.length() == 0) {
                    encoded = StringUtils.EMPTY_BYTES;
                } else {
                    LruCache<String, byte[]> cache = StringUtils.spareCache;
                    encoded = cache.get(text);
                    if (encoded == null) {
                        java.util.Map codePage = CharMap.supported;
                        String prepared = StringUtils.toPlainText(text, true);
                        if (prepared == null) {
                            encoded = null;
                        } else if (prepared.length() == 0) {
                            encoded = StringUtils.EMPTY_BYTES;
                        } else {
                            int length = prepared.length();
                            byte[] bytes = new byte[length];
                            int index = 0;
                            int count = 0;
                            // surrogate pairs become one code point; unmapped characters become '?'
                            while (index < length) {
                                int next = index + 1;
                                int codePoint = prepared.charAt(index);
                                if (55296 <= codePoint && codePoint < 56320 && next < length) {
                                    char low = prepared.charAt(next);
                                    if ('\udc00' <= low && low < '\ue000') {
                                        codePoint = (codePoint - 55296) * 1024 + 65536 + low - 56320;
                                        index += 2;
                                    } else {
                                        index = next;
                                    }
                                } else {
                                    index = next;
                                }
                                int nextCount = count + 1;
                                byte byteValue;
                                if (codePoint >= 128 && (160 > codePoint || codePoint >= 256)) {
                                    Integer mapped = CharMap.supported.get(codePoint);
                                    if (mapped == null) {
                                        mapped = 63;
                                    }
                                    byteValue = (byte) (int) mapped;
                                } else {
                                    byteValue = (byte) codePoint;
                                }
                                bytes[count] = byteValue;
                                count = nextCount;
                            }
                            encoded = count != length ? ArraysKt.copyOfRange(bytes, 0, count) : bytes;
                        }
                        cache.put(text, encoded);
                    }
                }
                return encoded;
            }
            if (Intrinsics.areEqual(charsetName, "stripAccents")) {
                // The "stripAccents" name hands the text to StringUtils.toCachedBytes.
                return StringUtils.toCachedBytes(text);
            }
            byte[] bytes;
            try {
                // getBytes replaces characters the charset cannot encode with its replacement
                // bytes rather than failing; an unknown or illegal name throws from
                // Charset.forName, and the catch encodes as UTF-8.
                bytes = text.getBytes(Charset.forName(charsetName));
            } catch (Throwable e) {
                bytes = text.getBytes(kotlin.text.Charsets.UTF_8);
            }
            return bytes;
        }
        return StringUtils.EMPTY_BYTES;
    }

    // rethrows a checked exception from the static initializer unchanged
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no ClassCastException arises and the original throwable
        // propagates; the RuntimeException return type lets callers write throw sneakyThrow(...)
        // so the compiler sees the path end. From the static initializer, the JVM wraps a
        // non-Error throwable in ExceptionInInitializerError.
        throw (T) thrown;
    }
}
