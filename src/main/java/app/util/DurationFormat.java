/*
 * Formats millisecond values as text, using per-thread Calendar and DateFormat instances from
 * ThreadLocalFactory because those classes are not thread-safe. format treats small magnitudes as
 * durations, split into years, days and a clock reading taken from calendarSlot1. Larger values
 * are shown as 12-hour am/pm times read from getCalendar(). formatClock produces minutes and
 * seconds. Digit padding and the decimal separator come from StringUtils.
 */
package app.util;

import java.util.Calendar;
import java.util.TimeZone;

public abstract class DurationFormat {

    /** Pixel phones name their photos and videos in UTC (VideoMetadataLoader). */
    public static final TimeZone pixelTimeZone = java.util.TimeZone.getTimeZone("UTC");
    public static final TimeZone defaultTimeZone = java.util.TimeZone.getDefault();
    public static final ThreadLocal<Calendar> calendarSlot0 = new ThreadLocalFactory(0);
    public static final ThreadLocal<Calendar> calendarSlot1 = new ThreadLocalFactory(1);
    public static final ThreadLocal<java.text.DateFormat> calendarSlot11 = new ThreadLocalFactory(11);
    public static final ThreadLocal<java.text.DateFormat> calendarSlot10 = new ThreadLocalFactory(10);
    public static final ThreadLocal<java.text.DateFormat> calendarSlot9 = new ThreadLocalFactory(9);
    public static final ThreadLocal<java.text.SimpleDateFormat> calendarSlot3 = new ThreadLocalFactory(3);
    public static final ThreadLocal<java.text.SimpleDateFormat> calendarSlot4 = new ThreadLocalFactory(4);
    public static final ThreadLocal<java.text.SimpleDateFormat> calendarSlot2 = new ThreadLocalFactory(2);
    public static final ThreadLocal<java.text.SimpleDateFormat> metadataDateFormat = new ThreadLocalFactory(5);
    public static final ThreadLocal<java.text.SimpleDateFormat> calendarSlot6 = new ThreadLocalFactory(6);
    public static final ThreadLocal<java.text.SimpleDateFormat> calendarSlot7 = new ThreadLocalFactory(7);
    /** Short date, short time and UTC calendar of this thread, as the screens name them. */
    public static final ThreadLocal<java.text.DateFormat> dateFormat = calendarSlot9;
    /**
     * timeFormat and utcCalendar are the same objects as calendarSlot10 and calendarSlot1.
     * format's duration path therefore resets the time of the very Calendar that utcCalendar hands
     * to the same thread.
     */
    public static final ThreadLocal<java.text.DateFormat> timeFormat = calendarSlot10;
    public static final ThreadLocal<Calendar> utcCalendar = calendarSlot1;

    static {
        new ThreadLocalFactory(8);
    }

    /**
     * mode 0 or less shows whole seconds when ms2 is true, or rounds to whole minutes when it is
     * false. Modes 1, 2, and 3 or more add tenths, hundredths or milliseconds and always show
     * seconds. Example: v = 3,723,456 in mode 1 yields 1 hour, 2 minutes, 3 seconds and fraction
     * (456+50)/100 = 5, which are then passed to StringUtils for padding.
     */
    public static String format(int mode, long v, boolean ms2) {
        long abSecs = Math.abs(v);
        // values below about 30 years are durations, larger ones are points in time
        boolean isDuration = abSecs < 946080000000L;
        boolean hasDays;
        long days;
        // Durations longer than one day have whole days taken out first, so the calendar only
        // holds what is left. For 2 days and 3 hours, days is 2 and 3 hours remain.
        if (isDuration && abSecs > 86400000L) {
            days = abSecs / 86400000L;
            abSecs -= 24 * days * 3600000L;
            hasDays = true;
        } else {
            days = 0L;
            hasDays = false;
        }
        Calendar calendar = isDuration ? (Calendar) calendarSlot1.get() : getCalendar();
        calendar.setTimeInMillis(abSecs);
        int hours;
        if (!isDuration) {
            // Field 10 is the 12-hour HOUR field, where 0 stands for 12.
            hours = calendar.get(10);
            if (hours == 0) {
                hours = 12;
            }
        } else {
            // Fields 5 and 11 are DAY_OF_MONTH and HOUR_OF_DAY, so each day of the month past the
            // first adds 24 hours.
            hours = (calendar.get(5) - 1) * 24 + calendar.get(11);
        }
        int minutes = calendar.get(12);
        int seconds = (int) (abSecs / 1000) % 60;
        int millis = (int) (abSecs % 1000);
        int amPm = calendar.get(9);
        int fraction;
        int roundedSecs;
        if (mode <= 0) {
            // Example: 3 s 600 ms gives (600+500)/1000 + 3 = 4 seconds. Without ms2, 31 seconds
            // plus 30 carries one minute, and the seconds are dropped.
            roundedSecs = (millis + 500) / 1000 + seconds;
            if (!ms2) {
                // round to the nearest minute
                roundedSecs += 30;
                minutes += roundedSecs / 60;
                roundedSecs = 0;
            }
            fraction = 0;
        } else if (mode == 1) {
            fraction = (millis + 50) / 100;
            roundedSecs = seconds;
            // A fraction that rounds up to 10 tenths (or to 100 hundredths in mode 2) carries into
            // the seconds. For example, 2.96 s in mode 1 becomes 3 s with fraction 0.
            if (fraction == 10) {
                roundedSecs++;
                fraction = 0;
            }
            ms2 = true;
        } else if (mode == 2) {
            fraction = (millis + 5) / 10;
            roundedSecs = seconds;
            if (fraction == 100) {
                roundedSecs++;
                fraction = 0;
            }
            ms2 = true;
        } else {
            mode = 3;
            fraction = millis;
            roundedSecs = seconds;
            ms2 = true;
        }
        int totalMinutes = roundedSecs / 60 + minutes;
        int shownSecs = roundedSecs % 60;
        int shownHours = totalMinutes / 60 + hours;
        int shownMinutes = totalMinutes % 60;
        int shownFraction = fraction;
        int shownAmPm = amPm;
        // For times of day, rounding can move the 12-hour reading: 11:59:59.9 am becomes 12 pm,
        // and a result of 13 wraps to 1.
        if (!isDuration && hours != shownHours) {
            if (shownHours == 12 && amPm == 0) {
                shownAmPm = 1;
            } else if (shownHours >= 13) {
                shownHours -= 12;
            } else if (shownHours == 12 && amPm == 1) {
                // rounding would pass midnight, so the unrounded time is shown
                shownHours = calendar.get(10);
                if (shownHours == 0) {
                    shownHours = 12;
                }
                shownMinutes = calendar.get(12);
                shownAmPm = calendar.get(9);
                shownFraction = millis;
                shownSecs = seconds;
            }
        }
        StringBuilder sb = new StringBuilder();
        if (isDuration && v < 0L) {
            sb.append("-");
        }
        if (hasDays) {
            // Past 365 days, a year count is split off, so 400 days prints 1y and 35d.
            if (days > 365L) {
                sb.append(days / 365);
                sb.append("y ");
                days %= 365;
            }
            sb.append(days);
            sb.append("d ");
        }
        char separator = StringUtils.decimalSeparator;
        StringBuilder append = StringUtils.appendScaled(sb.append(shownHours).append(":"), shownMinutes, 2);
        if (ms2) {
            append = StringUtils.appendScaled(append.append(":"), shownSecs, 2);
            if (mode > 0) {
                append = StringUtils.appendScaled(append.append(separator), shownFraction, mode);
            }
        }
        if (!isDuration) {
            append.append(shownAmPm == 0 ? "am" : "pm");
        }
        return append.toString();
    }

    /**
     * Rounds milliseconds to whole seconds and shows minutes without a cap. For example, 125,400
     * rounds to 125 seconds, shown as 2 minutes and 5 seconds.
     */
    public static String formatClock(long secs) {
        long secs2 = (secs + 500) / 1000;
        char separator = StringUtils.decimalSeparator;
        return secs2 / 60 + ":" + StringUtils.appendScaled(null, secs2 % 60, 2).toString();
    }

    public static Calendar getCalendar() {
        return (Calendar) calendarSlot0.get();
    }
}
