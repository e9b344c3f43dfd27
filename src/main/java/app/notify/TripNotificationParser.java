/*
 * Reads navigation notifications for the "net.osmand" package and stores the parsed turn,
 * distances, street and remaining minutes in the shared instance. parseNotification takes the
 * title and big text, pulls a distance and turn text from the title, and a road name, second
 * distance and time from the text. It writes all results at once under the class lock, or resets
 * the instance when nothing usable was found. Trip-recording notifications are accepted without
 * touching the stored state.
 */
package app.notify;

import app.util.DeviceUtils;

import android.app.Notification;

import kotlin.Lazy;



import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class TripNotificationParser extends NavigationState {
    public static final TripNotificationParser instance;
    /**
     * Maps the exact turn text cut from the title to an icon code; text not in the map leaves
     * iconResId at 0.
     */
    public static final HashMap turnCodes;

    static {
        TripNotificationParser n = new TripNotificationParser("net.osmand");
        instance = n;
        HashMap<String, Integer> map = new HashMap<>();
        turnCodes = map;
        map.put("Turn left", 11); map.put("Turn slightly left", 10);
        map.put("Turn sharply left", 12); map.put("Turn right", 6);
        map.put("Turn slightly right", 5); map.put("Turn sharply right", 7);
        map.put("Keep left", 1); map.put("Keep right", 1);
    }

    public final boolean parseNotification(Notification notification) {
        boolean did3 = false;
        long now = System.currentTimeMillis();
        // Set on every call, including ignored trip-recording notifications, and outside the class
        // lock.
        this.lastParsed = now;
        CharSequence titlecs = notification.extras.getCharSequence("android.title");
        String title = titlecs != null ? kotlin.text.StringsKt.trim(titlecs.toString()).toString() : null;
        CharSequence textcs = notification.extras.getCharSequence("android.bigText");
        String bigSignSummary = textcs != null ? kotlin.text.StringsKt.trim(textcs.toString()).toString() : null;
        // Returns true without resetting, so navigation data stored earlier survives while a
        // recording runs.
        if (title != null && title.startsWith("Trip recording") || bigSignSummary != null && bigSignSummary.startsWith("Recorded:")) {
            return true;
        }
        try {
            double bigSignDist = 0.0d;
            String bigSignIcon = null;
            // the title holds the distance to the next turn and the turn itself
            if (title != null) {
                Iterable titlePieces = kotlin.text.StringsKt.split(title, new String[]{""}, false, 0);
                ArrayList parts5 = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(titlePieces, 10));
                for (String piece : (Iterable<String>) titlePieces) {
                    parts5.add(kotlin.text.StringsKt.trim(piece).toString());
                }
                if (parts5.size() >= 1) {
                    // parseDistance returns a pair of value and success flag; when the flag is
                    // false, bigSignDist stays 0.
                    kotlin.Pair t = parseDistance((String) parts5.get(0));
                    if ((Boolean) t.getSecond()) {
                        bigSignDist = ((Number) t.getFirst()).doubleValue();
                    }
                }
                if (parts5.size() >= 2 && ((String) parts5.get(1)).endsWith(" and go")) {
                    // Cuts the 7-character " and go" suffix: for "Turn left and go", the last
                    // index 15 minus 6 gives end 9, which yields "Turn left".
                    bigSignIcon = ((String) parts5.get(1)).substring(0, kotlin.text.StringsKt.getLastIndex((CharSequence) parts5.get(1)) - 6);
                }
            }
            String road = null;
            int minutes = 0;
            double secondaryDist = 0.0d;
            if (bigSignSummary != null) {
                Iterable summaryPieces = kotlin.text.StringsKt.split(bigSignSummary, new char[]{}, false, 0);
                ArrayList parts6 = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(summaryPieces, 10));
                for (String piece : (Iterable<String>) summaryPieces) {
                    parts6.add(kotlin.text.StringsKt.trim(piece).toString());
                }
                int timePartIndex;
                // Two parts means the first holds the street and the second the time; one part
                // means only the time; any other count skips the time.
                if (parts6.size() == 2) {
                    timePartIndex = 1;
                    Iterable streetPieces = kotlin.text.StringsKt.split((CharSequence) parts6.get(0), new String[]{" and go "}, false, 0);
                    ArrayList streetparts = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(streetPieces, 10));
                    for (String piece : (Iterable<String>) streetPieces) {
                        streetparts.add(kotlin.text.StringsKt.trim(piece).toString());
                    }
                    if (streetparts.size() == 2) {
                        Iterable namePieces = kotlin.text.StringsKt.split((CharSequence) streetparts.get(1), new String[]{" toward "}, false, 0);
                        ArrayList names = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(namePieces, 10));
                        for (String piece : (Iterable<String>) namePieces) {
                            names.add(kotlin.text.StringsKt.trim(piece).toString());
                        }
                        if (!names.isEmpty()) {
                            String firstname = (String) names.get(0);
                            int discardindex = kotlin.text.StringsKt.lastIndexOf(firstname, ' ', kotlin.text.StringsKt.getLastIndex(firstname), false);
                            int ix;
                            // Drops the last two words by cutting at the second-to-last space. In
                            // "Main Street 200 m" the spaces sit at 15 and 11, so road becomes
                            // "Main Street". Both spaces must lie past index 0.
                            if (discardindex > 0 && (ix = kotlin.text.StringsKt.lastIndexOf(firstname, ' ', discardindex - 1, false)) > 0) {
                                road = firstname.substring(0, ix);
                            }
                        }
                    }
                } else {
                    timePartIndex = -1;
                }
                if (parts6.size() == 1) {
                    timePartIndex = 0;
                }
                if (timePartIndex >= 0) {
                    Iterable childPieces = kotlin.text.StringsKt.split((CharSequence) parts6.get(timePartIndex), new char[]{}, false, 0);
                    ArrayList children = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(childPieces, 10));
                    for (String piece : (Iterable<String>) childPieces) {
                        children.add(kotlin.text.StringsKt.trim(piece).toString());
                    }
                    if (children.size() >= 2) {
                        kotlin.Pair t2 = parseDistance((String) children.get(0));
                        // A failed parse counts as 0 here rather than keeping an earlier value.
                        secondaryDist = (Boolean) t2.getSecond() ? ((Number) t2.getFirst()).doubleValue() : 0.0d;
                        Iterable tailPieces = kotlin.text.StringsKt.split((CharSequence) children.get(1), new char[]{}, false, 0);
                        ArrayList tail = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(tailPieces, 10));
                        for (String piece : (Iterable<String>) tailPieces) {
                            tail.add(kotlin.text.StringsKt.trim(piece).toString());
                        }
                        // amounts followed by an "h" or "m" unit add up to minutes
                        int i = 0;
                        // Reads amount and unit in pairs: ["1", "h", "25", "min"] gives 60 + 25 =
                        // 85. An empty unit or any unit not starting with 'h' or 'm' ends the
                        // loop.
                        while (i + 1 < tail.size()) {
                            String unitString = (String) tail.get(i + 1);
                            if (unitString.length() == 0) {
                                break;
                            }
                            char unit = unitString.charAt(0);
                            if (unit == 'h') {
                                // A non-numeric amount throws, which skips everything that follows
                                // and ends in a reset.
                                minutes += Integer.parseInt((String) tail.get(i)) * 60;
                            } else if (unit == 'm') {
                                minutes += Integer.parseInt((String) tail.get(i));
                            } else {
                                i = tail.size();
                                continue;
                            }
                            i += 2;
                        }
                    }
                }
            }
            // During route calculation only the timestamp and the silent flag change; the other
            // fields keep their last values.
            if (Intrinsics.areEqual(bigSignSummary, "Route calculation...")) {
                synchronized (TripNotificationParser.class) {
                    instance.timestamp = now;
                    instance.silent = true;
                }
                did3 = true;
            } else if (secondaryDist > 0.0d || minutes > 0 || road != null && road.length() != 0 || bigSignDist > 0.0d) {
                Integer icon = (bigSignIcon == null || bigSignIcon.length() == 0) ? null : (Integer) turnCodes.get(bigSignIcon);
                synchronized (TripNotificationParser.class) {
                    instance.timestamp = now;
                    instance.street = road;
                    Lazy primaryLazy = DeviceUtils.primaryLazy;
                    int did;
                    // Clamps to the int range before rounding, because Math.round returns a long
                    // that would wrap on a plain int cast; 1234.6 becomes 1235.
                    if (bigSignDist > 2.147483647E9d) {
                        did = Integer.MAX_VALUE;
                    } else if (bigSignDist < -2.147483648E9d) {
                        did = Integer.MIN_VALUE;
                    } else {
                        did = (int) Math.round(bigSignDist);
                    }
                    instance.distanceMeters = did;
                    NavigationState navigationState = instance;
                    int did2;
                    if (secondaryDist > 2.147483647E9d) {
                        did2 = Integer.MAX_VALUE;
                    } else if (secondaryDist < -2.147483648E9d) {
                        did2 = Integer.MIN_VALUE;
                    } else {
                        did2 = (int) Math.round(secondaryDist);
                    }
                    navigationState.distanceSecondary = did2;
                    instance.timeMinutes = minutes;
                    // The turn text is stored even when it has no entry in turnCodes.
                    instance.iconKey = bigSignIcon;
                    instance.iconResId = icon != null ? icon.intValue() : 0;
                    instance.silent = false;
                }
                did3 = true;
            }
        } catch (Throwable th) {
        }
        // The reset runs under the same class lock as the writes, so readers holding that lock
        // never see a half-updated state.
        if (!did3) {
            synchronized (TripNotificationParser.class) {
                TripNotificationParser.instance.reset();
            }
        }
        // True for route calculation or parsed data; false after a reset.
        return did3;
    }

    public TripNotificationParser(String packageName) {
        super(packageName);
    }
}
