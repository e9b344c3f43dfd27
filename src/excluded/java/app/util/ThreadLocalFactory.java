package app.util;

import android.os.Build;
import android.os.SystemClock;

import com.google.android.gms.internal.ads.Is;
import com.google.android.gms.internal.ads.RA;
import com.google.android.gms.internal.ads.ey;
import com.google.android.gms.internal.ads.ny;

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

/**
 * Gives each thread its own instance of objects that must not be shared between threads, such as
 * SimpleDateFormat, Calendar and Cipher. The kind picks the object, and any unlisted kind gets an
 * unseeded Random.
 */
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
                objectToReturn.setTimeZone(TimeUtils.utcZone);
                return objectToReturn;
            case 2:
                return new SimpleDateFormat("MMM/d");
            case 3:
                return new SimpleDateFormat("MMM/d h:mm:ss.SSSa");
            case 4:
                return new SimpleDateFormat("MMM/d h:mma");
            case 5: {
                // Before API 24 (N), SimpleDateFormat has no X pattern letter, so Z is used there.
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
                // Adding the thread id means two threads created in the same millisecond still get
                // different seeds.
                seed += Thread.currentThread().getId();
                return new java.util.Random(seed);
            case 13: {
                // Locale.US keeps day and month names in English on any device locale. Non-lenient
                // parsing rejects out-of-range fields instead of rolling them over.
                final DateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                dateFormat.setLenient(false);
                // The text ends in a literal GMT with no offset field, so the zone has to be set
                // on the format.
                dateFormat.setTimeZone(S7.b_2.d);
                return dateFormat;
            }
            case 14:
                // 8 bytes per long times 4 gives 32 bytes, room for four longs.
                return ByteBuffer.allocate(Long.SIZE / 8 * 4);
            case 15:
                try {
                    return (Cipher) RA.b.a.i("AES/GCM/NoPadding");
                } catch (final GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
            case 16:
                try {
                    final Cipher cipher = (Cipher) RA.b.a.i("ChaCha20-Poly1305");
                    // Null is returned both when the lookup fails and when ey.b rejects the
                    // cipher, so callers must handle null.
                    return ey.b(cipher) ? cipher : null;
                } catch (final GeneralSecurityException e) {
                    return null;
                }
            case 17:
                try {
                    final Cipher cipher = (Cipher) RA.b.a.i("AES/GCM-SIV/NoPadding");
                    return ny.b(cipher) ? cipher : null;
                } catch (final GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
            case 18: {
                final String[] providersOfInterest = Is.e;
                Provider fastestProvider = null;
                // Takes the first of the first three names in Is.e that is installed.
                for (int i = 0; i < 3; i++) {
                    fastestProvider = Security.getProvider(providersOfInterest[i]);
                    if (fastestProvider != null) {
                        break;
                    }
                }

                SecureRandom objectToReturn1 = null;
                if (fastestProvider != null) {
                    try {
                        objectToReturn1 = SecureRandom.getInstance("SHA1PRNG", fastestProvider);
                    } catch (final GeneralSecurityException e) {
                        // Swallow.
                    }
                }
                // Falls back to a Conscrypt provider loaded by reflection, then to a default
                // SecureRandom, so this case never returns null.
                if (objectToReturn1 == null) {
                    Provider conscryptProvider = null;
                    try {
                        conscryptProvider = (Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null);
                    } catch (final ClassNotFoundException | NoSuchMethodException | IllegalArgumentException | InvocationTargetException | IllegalAccessException e) {
                        // Swallow.
                    }
                    if (conscryptProvider != null) {
                        try {
                            objectToReturn1 = SecureRandom.getInstance("SHA1PRNG", conscryptProvider);
                        } catch (final GeneralSecurityException e) {
                            // Swallow.
                        }
                    }
                }
                if (objectToReturn1 == null) {
                    objectToReturn1 = new SecureRandom();
                }
                // Drawing one value here means any self-seeding happens when the instance is
                // created, not on the caller's first use.
                objectToReturn1.nextLong();
                return objectToReturn1;
            }
            case 19:
                try {
                    return (Cipher) RA.b.a.i("AES/CTR/NoPadding");
                } catch (final GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
            case 20:
                try {
                    return (Cipher) RA.b.a.i("AES/ECB/NOPADDING");
                } catch (final GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
            case 21:
                try {
                    return (Cipher) RA.b.a.i("AES/CTR/NOPADDING");
                } catch (final GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
            case 22:
                try {
                    return (Cipher) RA.b.a.i("AES/ECB/NoPadding");
                } catch (final GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
            case 23:
                return 0L;
            default:
                return new Random();
        }
    }

}
