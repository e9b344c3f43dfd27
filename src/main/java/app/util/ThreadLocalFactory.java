/*
 * Builds the per-thread values behind ThreadLocal fields: initialValue() runs once per thread on
 * the first get(), and the kind picks a calendar, a date or time formatter, a seeded Random, a
 * 32-byte buffer or a Long zero. Per-thread copies let threads use calendars and formatters, which
 * are not thread-safe, without locking. Any other kind gets a default-seeded Random.
 */
package app.util;

import android.os.Build;
import android.os.SystemClock;


import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Cipher;

public final class ThreadLocalFactory extends ThreadLocal {
    public final int kind;

    public ThreadLocalFactory(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object initialValue() {
        switch (kind) {
            case 0:
                return new java.util.GregorianCalendar();
            case 1:
                final java.util.Calendar objectToReturn = new java.util.GregorianCalendar();
                objectToReturn.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                return objectToReturn;
            case 2:
                // Formatters built without an explicit locale take the default locale at the
                // moment the thread first calls get(), and keep it afterwards.
                return new SimpleDateFormat("MMM/d");
            case 3:
                return new SimpleDateFormat("MMM/d h:mm:ss.SSSa");
            case 4:
                return new SimpleDateFormat("MMM/d h:mma");
            case 5: {
                // SimpleDateFormat doesn't support pattern letter X before API 24 (N), so older
                // versions use Z, which writes a UTC offset as +0000 where X writes Z.
                final String pattern = (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                    ? "yyyyMMdd'T'HHmmss'.'SSSZ"
                    : "yyyyMMdd'T'HHmmss'.'SSSX";
                return new SimpleDateFormat(pattern);
            }
            case 6:
                return new SimpleDateFormat("yyyy-MM-dd");
            case 7:
                return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
            case 8:
                return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            case 9:
                return java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT);
            case 10:
                return java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT);
            case 11:
                return java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.SHORT);
            case 12:
                long seed = SystemClock.elapsedRealtime();
                // Adding the thread id gives threads that start in the same millisecond different
                // seeds.
                seed += Thread.currentThread().getId();
                return new java.util.Random(seed);
            case 13: {
                // The HTTP date form: Locale.US keeps the day and month names in English, GMT
                // fixes the zone, and non-lenient parsing rejects out-of-range fields.
                final DateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                dateFormat.setLenient(false);
                dateFormat.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
                return dateFormat;
            }
            case 14:
                // Long.SIZE / 8 * 4 = 8 * 4 = 32 bytes, room for four longs.
                return ByteBuffer.allocate(Long.SIZE / 8 * 4);
            case 23:
                return 0L;
            default:
                // Kinds without a case, 15 to 22 included, get a new Random here.
                return new Random();
        }
    }

}
