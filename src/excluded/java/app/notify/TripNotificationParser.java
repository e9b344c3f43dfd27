package app.notify;

import app.util.DeviceUtils;

import android.app.Notification;

import f6.j_2;

import g6.m_2;

import j0.d0_2;

import java.util.ArrayList;
import java.util.HashMap;

import s6.w_2;

public final class TripNotificationParser extends NavigationState {
    public static final TripNotificationParser instance;
    public static final HashMap turnCodes;

    static {
        TripNotificationParser n = new TripNotificationParser("net.osmand");
        instance = n;
        HashMap<String, Integer> map = new HashMap<>();
        turnCodes = map;
        d0_2.r(11, map, "Turn left", 10, "Turn slightly left");
        d0_2.r(12, map, "Turn sharply left", 6, "Turn right");
        d0_2.r(5, map, "Turn slightly right", 7, "Turn sharply right");
        d0_2.r(1, map, "Keep left", 1, "Keep right");
    }

    public final boolean parseNotification(Notification notification) {
        boolean did3 = false;
        long now = System.currentTimeMillis();
        this.lastParsed = now;
        CharSequence titlecs = notification.extras.getCharSequence("android.title");
        String title = titlecs != null ? H7.g_2.s0(titlecs.toString()).toString() : null;
        CharSequence textcs = notification.extras.getCharSequence("android.bigText");
        String bigSignSummary = textcs != null ? H7.g_2.s0(textcs.toString()).toString() : null;
        if (title != null && title.startsWith("Trip recording") || bigSignSummary != null && bigSignSummary.startsWith("Recorded:")) {
            return true;
        }
        try {
            double bigSignDist = 0.0d;
            String bigSignIcon = null;
            // the title holds the distance to the next turn and the turn itself
            if (title != null) {
                Iterable titlePieces = H7.g_2.l0(title, new String[]{""});
                ArrayList parts5 = new ArrayList<>(m_2.R(titlePieces, 10));
                for (String piece : (Iterable<String>) titlePieces) {
                    parts5.add(H7.g_2.s0(piece).toString());
                }
                if (parts5.size() >= 1) {
                    f6.f_2 t = parseDistance((String) parts5.get(0));
                    if ((Boolean) t.I) {
                        bigSignDist = ((Number) t.H).doubleValue();
                    }
                }
                if (parts5.size() >= 2 && ((String) parts5.get(1)).endsWith(" and go")) {
                    bigSignIcon = ((String) parts5.get(1)).substring(0, H7.g_2.U((CharSequence) parts5.get(1)) - 6);
                }
            }
            String road = null;
            int minutes = 0;
            double secondaryDist = 0.0d;
            if (bigSignSummary != null) {
                Iterable summaryPieces = H7.g_2.k0(bigSignSummary, new char[]{});
                ArrayList parts6 = new ArrayList<>(m_2.R(summaryPieces, 10));
                for (String piece : (Iterable<String>) summaryPieces) {
                    parts6.add(H7.g_2.s0(piece).toString());
                }
                int timePartIndex;
                if (parts6.size() == 2) {
                    timePartIndex = 1;
                    Iterable streetPieces = H7.g_2.l0((CharSequence) parts6.get(0), new String[]{" and go "});
                    ArrayList streetparts = new ArrayList<>(m_2.R(streetPieces, 10));
                    for (String piece : (Iterable<String>) streetPieces) {
                        streetparts.add(H7.g_2.s0(piece).toString());
                    }
                    if (streetparts.size() == 2) {
                        Iterable namePieces = H7.g_2.l0((CharSequence) streetparts.get(1), new String[]{" toward "});
                        ArrayList names = new ArrayList<>(m_2.R(namePieces, 10));
                        for (String piece : (Iterable<String>) namePieces) {
                            names.add(H7.g_2.s0(piece).toString());
                        }
                        if (!names.isEmpty()) {
                            String firstname = (String) names.get(0);
                            int discardindex = H7.g_2.c0(firstname, ' ', 0, 6);
                            int ix;
                            if (discardindex > 0 && (ix = H7.g_2.c0(firstname, ' ', discardindex - 1, 4)) > 0) {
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
                    Iterable childPieces = H7.g_2.k0((CharSequence) parts6.get(timePartIndex), new char[]{});
                    ArrayList children = new ArrayList<>(m_2.R(childPieces, 10));
                    for (String piece : (Iterable<String>) childPieces) {
                        children.add(H7.g_2.s0(piece).toString());
                    }
                    if (children.size() >= 2) {
                        f6.f_2 t2 = parseDistance((String) children.get(0));
                        secondaryDist = (Boolean) t2.I ? ((Number) t2.H).doubleValue() : 0.0d;
                        Iterable tailPieces = H7.g_2.k0((CharSequence) children.get(1), new char[]{});
                        ArrayList tail = new ArrayList<>(m_2.R(tailPieces, 10));
                        for (String piece : (Iterable<String>) tailPieces) {
                            tail.add(H7.g_2.s0(piece).toString());
                        }
                        // amounts followed by an "h" or "m" unit add up to minutes
                        int i = 0;
                        while (i + 1 < tail.size()) {
                            String unitString = (String) tail.get(i + 1);
                            if (unitString.length() == 0) {
                                break;
                            }
                            char unit = unitString.charAt(0);
                            if (unit == 'h') {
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
            if (w_2.a(bigSignSummary, "Route calculation...")) {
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
                    j_2 primaryLazy = DeviceUtils.primaryLazy;
                    int did;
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
                    instance.iconKey = bigSignIcon;
                    instance.iconResId = icon != null ? icon.intValue() : 0;
                    instance.silent = false;
                }
                did3 = true;
            }
        } catch (Throwable th) {
        }
        if (!did3) {
            synchronized (TripNotificationParser.class) {
                TripNotificationParser.instance.reset();
            }
        }
        return did3;
    }

    public TripNotificationParser(String packageName) {
        super(packageName);
    }
}
