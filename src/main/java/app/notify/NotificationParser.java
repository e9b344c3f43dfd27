/*
 * Turns navigation notifications into the fields of the shared instance, and matches each
 * notification's large icon against rendered vector templates to pick a maneuver code.
 * parseNotification reads the title, text and sub text and splits them into distance, street,
 * instruction, remaining time and remaining distance. When the platform switch is on, it also asks
 * matchIcon for a template key. matchIcon renders the entries that loadIcons read into iconCache
 * whenever the icon width changes, then scores them with pixelDistance. Writes to the instance
 * happen under the NotificationParser class lock, the same monitor resetIfStale takes through
 * getClass().
 */
package app.notify;

import android.app.Notification;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.SystemClock;

import app.support.BinaryUtils;
import app.util.AppState;
import app.util.DeviceUtils;
import app.util.Permissions;
import app.util.ScanPacket;


import core.util.BaseTypeHolder;

import kotlin.Pair;

import kotlin.collections.EmptyList;

import kotlin.text.StringsKt;
import kotlin.text.StringsKt;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

/**
 * Parses Google Maps turn-by-turn navigation notifications based on its
 * visible data and sets trip fields.
 */
public final class NotificationParser extends NavigationState {
    /**
     * Pixel width the cached templates were last rendered at. It starts at 0, so the first icon
     * with a nonzero width makes matchIcon render them.
     */
    public static int lastIconWidth;
    /**
     * Maps a template key, including the mirrored _flip keys that matchIcon adds, to the maneuver
     * code stored in iconResId; any key missing here gives code 0.
     */
    public static final HashMap iconKeys = new HashMap();
    /**
     * The one shared parser; parseNotification writes its results here, and
     * InitNotificationCoroutine calls loadIcons on it.
     */
    public static final NotificationParser instance = new NotificationParser("com.google.android.apps.maps");
    /**
     * Template entries read by loadIcons, held only until matchIcon has turned them into pixel
     * arrays and cleared the list.
     */
    public static ArrayList pendingIcons = new ArrayList();
    /**
     * Template key to rendered ARGB pixels at lastIconWidth squared. Insertion order sets the scan
     * order in matchIcon, so on equal scores the earlier template wins.
     */
    public static final LinkedHashMap iconCache = new LinkedHashMap();

    public NotificationParser(String packageName) {
        super(packageName);
    }

    /**
     * Loads navigation icons from the Google Maps package resources.
     * Extracts SVG templates for roundabout, turn, merge and similar icons that
     * are later rendered and compared against notification icon bitmaps.
     */
    public final void loadIcons() {
        // The unlocked first check skips the lock on the common path; the check is repeated on
        // instance inside the lock so concurrent callers load only once.
        if (initialized) return;
        synchronized (this) {
            NavigationState inst = instance;
            if (inst.initialized) return;
            // The flag is set before the lookup, so a failed lookup is not retried until matchIcon
            // clears the flag again.
            inst.initialized = true;
            try {
                ApplicationInfo pm = DeviceUtils.getApplicationInfoCompat(AppState.app.getPackageManager(), inst.packageName);
                // ready becomes true only when getApplicationInfoCompat returns without throwing;
                // a throwable leaves ready as it was and pendingIcons untouched.
                inst.ready = true;
                if (Permissions.hasBatteryOptimizationApi) {
                    // Templates are read only when Permissions.hasBatteryOptimizationApi is set,
                    // the same switch matchIcon checks. The name fragments and the .svg suffix are
                    // passed to readResourceEntries along with pm.sourceDir.
                    pendingIcons = BinaryUtils.readResourceEntries(pm.sourceDir, new String[]{"roundabout", "turn", "merge", "straight", "depart", "arrive", "place", "lane"}, new String[]{".svg"});
                }
            }
            catch (Throwable t) {
            }
        }
    }

    // Counts differing pixels after coarsening alpha; -1 if the sizes differ, stops counting past 150.
    public static int pixelDistance(int[] a, int[] b) {
        // Arrays of unequal length are never compared, and callers treat -1 as no match; this
        // happens, for example, when the icon's height differs from its width, since the templates
        // are square.
        if (a.length != b.length) return -1;
        int size = a.length;
        int distance = 0;
        for (int i = 0; i < size; ++i) {
            int pixel = a[i];
            // Alpha is raised by 32, clamped to 255 and masked to its top two bits, giving four
            // levels. 0x10 gives 48 and level 0, 0x60 gives 128 and level 0x80, and 0xff gives
            // 287, clamped to 255 and level 0xc0.
            int alpha = (pixel >>> 24) + 32;
            if (alpha > 255) alpha = 255;
            int alphaA = pixel & 0xffffff | ((alpha & 0xff) & 0xc0) << 24;
            // A pixel whose alpha level is 0 is zeroed completely, so colour differences under
            // near-transparent pixels are not counted.
            if (alphaA >>> 24 == 0) alphaA = 0;
            pixel = b[i];
            alpha = (pixel >>> 24) + 32;
            if (alpha > 255) alpha = 255;
            int alphaB = pixel & 0xffffff | ((alpha & 0xff) & 0xc0) << 24;
            if (alphaB >>> 24 == 0) alphaB = 0;
            if (alphaA == alphaB) continue;
            distance++;
            // Counting stops at 151, enough for callers that reject anything above 150, and the
            // remaining pixels are skipped.
            if (distance > 150) return distance;
        }
        return distance;
    }

    /**
     * Checks if a notification large icon matches known navigation icons.
     * Renders icons and compares against cached SVG renderings.
     *
     * @param icon    The notification icon
     * @param current The previously matched icon key, tried first
     * @return the best matching icon key, or null
     */
    public final String matchIcon(Icon icon, String current) {
        if (icon == null) return null;
        boolean enabled = Permissions.hasBatteryOptimizationApi;
        if (!enabled) return null;
        SystemClock.elapsedRealtime();
        Drawable d = icon.loadDrawable(AppState.app);
        if (d == null) return null;
        int size = d.getIntrinsicWidth();
        int height = d.getIntrinsicHeight();
        Bitmap bitmap = androidx.core.graphics.drawable.DrawableKt.toBitmap(d, size, height, Bitmap.Config.ARGB_8888);
        // p holds the icon's pixels row by row, with a stride equal to the width. This is the same
        // layout getPixels gives the template bitmaps, so index i lines up in pixelDistance.
        int[] p = new int[size * height];
        bitmap.getPixels(p, 0, size, 0, 0, size, height);
        int pixelWidth = bitmap.getWidth();
        synchronized (this) {
            // Templates are re-rendered only when the icon width changes, so a run of same-sized
            // icons reuses iconCache; the lock keeps two callers from rebuilding it at once.
            if (pixelWidth != lastIconWidth && enabled) {
                lastIconWidth = pixelWidth;
                // The templates were let go after the last size; they are read again for this one.
                initialized = false;
                loadIcons();
                // Old renderings are dropped first, so a template that fails to parse or draw
                // below is simply absent from the new cache.
                iconCache.clear();
                try {
                    Iterator e = pendingIcons.iterator();
                    // Fill in iconCache with each template, plain and mirrored
                    while (e.hasNext()) {
                        ScanPacket next = (ScanPacket) e.next();
                        try {
                            // The foreground and background colour arrays handed to
                            // parseSvgPicture depend on the entry's header prefix; only the
                            // Picture half of the returned pair is used.
                            int[] fg = next.header.startsWith("") ? new int[]{0xff000000} : new int[]{0xffe65345, 0xff000000};
                            int[] bg = next.header.startsWith("") ? new int[]{0xffffffff} : new int[]{0xffffffff, 0};
                            // A null payload is parsed as an empty string rather than skipped.
                            byte[] bytes = next.payload != null ? next.payload : new byte[0];
                            Pair picPair = BaseTypeHolder.parseSvgPicture(new String(bytes, kotlin.text.Charsets.UTF_8), fg, bg);
                            Picture pic = (Picture) picPair.getSecond();
                            // Each template is drawn scaled into a square of the icon's width, for
                            // example 48 by 48 giving 2304 pixels, so its array length matches a
                            // square icon of that width.
                            Bitmap icon2 = Bitmap.createBitmap(pixelWidth, pixelWidth, Bitmap.Config.ARGB_8888);
                            new Canvas(icon2).drawPicture(pic, new Rect(0, 0, icon2.getWidth(), icon2.getHeight()));
                            int[] aaa = new int[icon2.getWidth() * icon2.getHeight()];
                            icon2.getPixels(aaa, 0, icon2.getWidth(), 0, 0, icon2.getWidth(), icon2.getHeight());
                            icon2.recycle();
                            iconCache.put(next.header, aaa);
                            Bitmap flipped = Bitmap.createBitmap(pixelWidth, pixelWidth, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(flipped);
                            canvas.translate(flipped.getWidth(), 0.0f);
                            // Translating by the width and scaling x by the negative ratio of
                            // bitmap to picture width mirrors the picture left to right while
                            // fitting it. A 96-wide picture drawn into 48 pixels gets scale -0.5
                            // with its origin moved to x 48.
                            canvas.scale(-flipped.getWidth() / (float) ((Picture) picPair.getSecond()).getWidth(), flipped.getHeight() / (float) ((Picture) picPair.getSecond()).getHeight());
                            canvas.drawPicture(pic);
                            int[] kkk = new int[flipped.getWidth() * flipped.getHeight()];
                            flipped.getPixels(kkk, 0, flipped.getWidth(), 0, 0, flipped.getWidth(), flipped.getHeight());
                            flipped.recycle();
                            // The mirrored rendering is stored under the header plus _flip, the
                            // form used by the _flip keys in iconKeys.
                            iconCache.put(next.header + "_flip", kkk);
                        }
                        catch (Throwable t) {
                        }
                    }
                }
                catch (Throwable t) {
                }
                // Source entries are released once rendered; the next width change reloads them
                // through loadIcons.
                pendingIcons.clear();
            }
        }
        boolean found = false;
        int minDistance = Integer.MAX_VALUE;
        String iconKeyMatch = null;
        String currentIconKey = current;
        // The previous key is scored first and is kept unless another template scores strictly
        // lower.
        if (current != null && current.length() != 0) {
            if (iconCache.containsKey(currentIconKey)) {
                int distance = pixelDistance(p, (int[]) iconCache.get(currentIconKey));
                // Past 150 differing pixels the previous key is no match, as for the others below.
                if (distance > 150) distance = -1;
                if (distance >= 0) {
                    minDistance = distance;
                    iconKeyMatch = currentIconKey;
                    found = true;
                }
            }
        }
        // An exact match on the previous key, distance 0, skips the scan; otherwise every other
        // key is tried. If the previous key scores 20 and another scores 5, the other is returned;
        // if nothing scores 150 or less, null is returned.
        if (!found || minDistance > 0) {
            for (Map.Entry e : (Set<Map.Entry>) iconCache.entrySet()) {
                // The previous key was already scored above and is not scored twice.
                if (Intrinsics.areEqual(e.getKey(), currentIconKey)) {
                    continue;
                }
                int distance = pixelDistance(p, (int[]) e.getValue());
                if (distance >= 0) {
                    if (distance <= 150 && distance < minDistance) {
                        minDistance = distance;
                        iconKeyMatch = (String) e.getKey();
                        found = true;
                    }
                }
            }
        }
        bitmap.recycle();
        return iconKeyMatch;
    }

    /**
     * Parses a single Google Maps notification to extract navigation data.
     * This is the main entry point for notification-based navigation updates.
     */
    public final boolean parseNotification(Notification notification) {

        String title;
        String text;
        String subText;
        {
            // Each extra is read as a CharSequence, turned into a String and trimmed; a missing
            // extra stays null, which later steps treat like an empty part.
            CharSequence value = notification.extras.getCharSequence("android.title");
            title = value == null ? null : value.toString();
            if (title != null) title = StringsKt.trim(title).toString();
        }
        {
            CharSequence value = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
            text = value == null ? null : value.toString();
            if (text != null) text = StringsKt.trim(text).toString();
        }
        {
            CharSequence value = notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT);
            subText = value == null ? null : value.toString();
            if (subText != null) subText = StringsKt.trim(subText).toString();
        }
        // Below API 26 every notification passes. From 26 on, one on channel 1_foreground_1
        // passes, and on 26 and 27 any other also passes. From 28 on, any other must have category
        // navigation, or false is returned with no state changed.
        if (Build.VERSION.SDK_INT < 26) {}
        else if (Intrinsics.areEqual(notification.getChannelId(), "1_foreground_1")) {}
        else if (Build.VERSION.SDK_INT < 28) {}
        else if (Intrinsics.areEqual(notification.category, "navigation")) {}
        else {
            return false;
        }

        // lastParsed is stamped on this parser even if parsing then fails, while timestamp is set
        // on instance only on success.
        long lastParsed = System.currentTimeMillis();
        this.lastParsed = lastParsed;
        boolean ok = false;
        try {
            // Parse notification title: "500 ft - Main St" -> distance, street
            List titleParts;
            if (title == null) {
                // A null title becomes a one-element list holding null, so get(0) below stays
                // valid and yields null.
                titleParts = Collections.singletonList(null);
            }
            else {
                Iterable parts = kotlin.text.StringsKt.split(title, new String[]{" - "}, false, 0);
                ArrayList trimmed = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(parts, 10));
                for (String part : (Iterable<String>) parts) {
                    trimmed.add(StringsKt.trim(part).toString());
                }
                titleParts = trimmed;
            }

            // When parseDistance recognises the first part as a distance, the second part, if
            // present and non-empty, is the street. Otherwise the first part itself is taken as
            // the street and the distance is 0.
            Pair matchDistance = parseDistance((String) titleParts.get(0));
            String street;
            double value;
            if ((Boolean) matchDistance.getSecond()) {
                value = ((Number) matchDistance.getFirst()).doubleValue();
                CharSequence candidate = titleParts.size() >= 2 ? (CharSequence) titleParts.get(1) : null;
                street = candidate != null && candidate.length() != 0 ? (String) titleParts.get(1) : null;
            }
            else {
                CharSequence candidate = !titleParts.isEmpty() ? (CharSequence) titleParts.get(0) : null;
                street = candidate != null && candidate.length() != 0 ? (String) titleParts.get(0) : null;
                value = 0.0;
            }

            // Parse notification text: "Turn left - Oak Ave" or "Turn left toward Oak Ave"
            // -> direction
            List textParts;
            if (text == null) {
                textParts = Collections.singletonList(null);
            }
            else {
                Iterable parts = kotlin.text.StringsKt.split(text, new String[]{" - "}, false, 0);
                ArrayList trimmed = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(parts, 10));
                for (String part : (Iterable<String>) parts) {
                    trimmed.add(StringsKt.trim(part).toString());
                }
                textParts = trimmed;
            }
            String instruction;
            CharSequence first = !textParts.isEmpty() ? (CharSequence) textParts.get(0) : null;
            instruction = first != null && first.length() != 0 ? (String) textParts.get(0) : null;
            // The street is taken from the instruction only when the title gave none. A separator
            // is used only if it splits the instruction into exactly two parts, so "Head north
            // toward Elm St" yields "Head north" and "Elm St", while three parts leave both
            // unchanged.
            if ((street == null || street.length() == 0)
                    && !(instruction == null || instruction.length() == 0)) {
                List split = kotlin.text.StringsKt.split(instruction, new String[]{" toward "}, false, 0);
                if (split.size() == 1) {
                    split = kotlin.text.StringsKt.split(instruction, new String[]{" Richtung "}, false, 0);
                }
                if (split.size() == 1) {
                    split = kotlin.text.StringsKt.split(instruction, new String[]{" en direcci\u00f3n a "}, false, 0);
                }
                if (split.size() == 2) {
                    instruction = StringsKt.trim((String) split.get(0)).toString();
                    street = StringsKt.trim((String) split.get(1)).toString();
                }
            }

            // Sub text has three parts: remaining time, remaining distance and one more
            List subParts;
            if (subText != null) {
                Iterable parts = kotlin.text.StringsKt.split(subText, new char[]{}, false, 0);
                ArrayList trimmed = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(parts, 10));
                for (String part : (Iterable<String>) parts) {
                    trimmed.add(StringsKt.trim(part).toString());
                }
                subParts = trimmed;
            }
            else {
                subParts = EmptyList.INSTANCE;
            }
            List timeParts;
            // Remaining time is read only when the sub text has exactly three parts; any other
            // count leaves minutes at 0.
            if (subParts.size() == 3) {
                Iterable parts = kotlin.text.StringsKt.split(((String) subParts.get(0)).replace('\u00a0', ' '), new char[]{}, false, 0);
                ArrayList trimmed = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(parts, 10));
                for (String part : (Iterable<String>) parts) {
                    trimmed.add(StringsKt.trim(part).toString());
                }
                timeParts = trimmed;
            }
            else {
                timeParts = null;
            }
            if (timeParts == null) {
                timeParts = EmptyList.INSTANCE;
            }

            // Sum the numbers in front of parts ending in "h" (hours) or "m" (minutes)
            int minutes = 0;
            int count = timeParts.size();
            for (int index = 0; index < count; index++) {
                String part = (String) timeParts.get(index);
                Locale lc = Locale.ROOT;
                // A part ending in h adds the number before it times 60, and one ending in m adds
                // that number, so parts 1, h, 20, m give 60 + 20 = 80 minutes. A non-numeric
                // previous part adds 0, and a first part ending in h falls through to the m test.
                if (kotlin.text.StringsKt.endsWith(part.toLowerCase(lc), 'h', false)) {
                    int previous = index - 1;
                    if (previous >= 0 && previous < timeParts.size()) {
                        Integer number = StringsKt.toIntOrNull((String) timeParts.get(previous));
                        minutes += (number != null ? number.intValue() : 0) * 60;
                        continue;
                    }
                }
                if (kotlin.text.StringsKt.endsWith(((String) timeParts.get(index)).toLowerCase(lc), 'm', false)) {
                    int previous = index - 1;
                    if (previous >= 0 && previous < timeParts.size()) {
                        Integer number = StringsKt.toIntOrNull((String) timeParts.get(previous));
                        minutes += number != null ? number.intValue() : 0;
                    }
                }
            }

            Pair remaining;
            // The remaining distance likewise comes only from the middle of three sub text parts
            // and is 0 when unrecognised.
            if (subParts.size() == 3) {
                remaining = parseDistance((String) subParts.get(1));
            }
            else {
                remaining = null;
            }
            double remainingValue;
            if (remaining != null && (Boolean) remaining.getSecond()) {
                remainingValue = ((Number) remaining.getFirst()).doubleValue();
            }
            else {
                remainingValue = 0.0;
            }

            // The full update path is taken when there is a street, no instruction, or a nonzero
            // distance; only a bare instruction with both distances 0 goes to the silent path.
            if (street != null && street.length() != 0 || instruction == null || instruction.length() == 0
                    || value != 0.0 || remainingValue != 0.0) {
                // A record with neither street nor instruction is refused, and the state is reset
                // below.
                if ((street == null || street.length() == 0) && (instruction == null || instruction.length() == 0)) {
                    ok = false;
                }
                else {
                    // Icon matching runs only with hasBatteryOptimizationApi set and passes the
                    // stored iconKey as the previous match to try first; an unmatched or unmapped
                    // key gives iconResId 0.
                    String id = !Permissions.hasBatteryOptimizationApi ? null : this.matchIcon(notification.getLargeIcon(), this.iconKey);
                    Integer direction = id != null && id.length() != 0 ? (Integer) iconKeys.get(id) : null;
                    // Writes go to instance under the class lock, the monitor resetIfStale also
                    // takes through getClass(), so readers holding it see one whole update.
                    synchronized (NotificationParser.class) {
                        NavigationState state = instance;
                        state.timestamp = lastParsed;
                        state.street = street;
                        // Rounded metres are clamped to the int range, so 152.4 becomes 152 and
                        // 3.0E9 becomes Integer.MAX_VALUE.
                        state.distanceMeters = value > 2.147483647E09 ? Integer.MAX_VALUE
                                : value < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(value);
                        state.direction = instruction;
                        // Store remaining distance for trip summary
                        state.distanceSecondary = remainingValue > 2.147483647E09 ? Integer.MAX_VALUE
                                : remainingValue < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(remainingValue);
                        state.timeMinutes = minutes;
                        state.iconKey = id;
                        state.iconResId = direction != null ? direction.intValue() : 0;
                        state.silent = false;
                    }
                    ok = true;
                }
            }
            else {
                // Only an instruction, without street or distances
                synchronized (NotificationParser.class) {
                    NavigationState state = instance;
                    // Only timestamp and silent change here; street, distances, time and icon keep
                    // their earlier values.
                    state.timestamp = lastParsed;
                    state.silent = true;
                }
                ok = true;
            }
        }
        catch (Throwable t) {
        }

        // A refused record or any throwable during parsing clears the state through reset, which
        // leaves lastParsed as stamped above.
        if (!ok) {
            synchronized (NotificationParser.class) {
                NavigationState state = instance;
                state.reset();
            }
        }

        return ok;
    }

    static {
        new LinkedHashSet<>();
        new LinkedHashSet<>();
        // Some keys share a code with their _flip form, as ic_depart and ic_straight do, while
        // others get a separate one, as ic_turn_right 6 and ic_turn_right_flip 11. Roundabout keys
        // use 100 to 107, and their mirrored keys use 150 to 157, with 151 to 157 in reverse order
        // against 101 to 107.
        iconKeys.put("ic_depart", 200);
        iconKeys.put("ic_depart_flip", 200);
        iconKeys.put("ic_straight", 1);
        iconKeys.put("ic_straight_flip", 1);
        iconKeys.put("ic_u_turn_flip", 2);
        iconKeys.put("", 3);
        iconKeys.put("ic_merge_right", 4);
        iconKeys.put("ic_merge_slight_right", 4);
        iconKeys.put("ic_turn_slight_right", 5);
        iconKeys.put("ic_turn_right", 6);
        iconKeys.put("ic_turn_sharp_right", 7);
        iconKeys.put("ic_merge", 8);
        iconKeys.put("ic_merge_flip", 8);
        iconKeys.put("ic_merge_right_flip", 9);
        iconKeys.put("ic_merge_slight_right_flip", 9);
        iconKeys.put("ic_turn_slight_right_flip", 10);
        iconKeys.put("ic_turn_right_flip", 11);
        iconKeys.put("ic_turn_sharp_right_flip", 12);
        iconKeys.put("ic_roundabout_u_turn", 100);
        iconKeys.put("ic_roundabout_sharp_right", 101);
        iconKeys.put("ic_roundabout_right", 102);
        iconKeys.put("ic_roundabout_slight_right", 103);
        iconKeys.put("ic_roundabout_straight", 104);
        iconKeys.put("ic_roundabout", 104);
        iconKeys.put("ic_roundabout_exit", 104);
        iconKeys.put("ic_roundabout_slight_left", 105);
        iconKeys.put("ic_roundabout_left", 106);
        iconKeys.put("ic_roundabout_sharp_left", 107);
        iconKeys.put("ic_roundabout_u_turn_flip", 150);
        iconKeys.put("ic_roundabout_sharp_right_flip", 157);
        iconKeys.put("ic_roundabout_right_flip", 156);
        iconKeys.put("ic_roundabout_slight_right_flip", 155);
        iconKeys.put("ic_roundabout_straight_flip", 154);
        iconKeys.put("ic_roundabout_flip", 154);
        iconKeys.put("ic_roundabout_exit_flip", 154);
        iconKeys.put("ic_roundabout_slight_left_flip", 153);
        iconKeys.put("ic_roundabout_left_flip", 152);
        iconKeys.put("ic_roundabout_sharp_left_flip", 151);
        iconKeys.put("ic_place", 200);
        iconKeys.put("ic_place_flip", 200);
        iconKeys.put("ic_arrive_right", 201);
        iconKeys.put("ic_arrive_right_flip", 201);
    }
}
