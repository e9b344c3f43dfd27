/*
 * Supplies per-thread ciphers and a random generator: ThreadLocal calls initialValue() once per
 * thread, on that thread's first get(), and the switch on kind decides what is built. Kinds 15 to
 * 17 and 19 to 22 ask RA.b.a.i for a Cipher by transformation name. Kind 18 builds a SecureRandom
 * from the first provider that works and draws from it once. Any other kind yields null.
 */
package app.util;

// Library-only kinds of app.util.ThreadLocalFactory, cut from src/excluded/java/app/util/ThreadLocalFactory.java:
// the Tink/Ads crypto ciphers and SecureRandom of play-services-ads (kinds 15-22). The app uses
// kinds 0-12.

import com.google.android.gms.internal.ads.Is;
import com.google.android.gms.internal.ads.RA;
import com.google.android.gms.internal.ads.ey;
import com.google.android.gms.internal.ads.ny;

import java.lang.reflect.InvocationTargetException;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.Cipher;

public final class ThreadLocalFactory extends ThreadLocal {
    /**
     * Fixed per instance, so all threads using one factory get the same sort of object, each with
     * its own copy.
     */
    public final int kind;

    public ThreadLocalFactory(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object initialValue() {
        switch (kind) {
            // A failed lookup is wrapped in IllegalStateException, which leaves the thread's first
            // get() with that exception; kinds 17 and 19 to 22 do the same.
            case 15:
                try {
                    return (Cipher) RA.b.a.i("AES/GCM/NoPadding");
                } catch (final GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
            // Unlike the other cipher kinds, this one never throws: a failed lookup or a cipher
            // rejected by ey.b gives null, and ThreadLocal stores that null, so later get() calls
            // on the thread return null without retrying.
            case 16:
                try {
                    final Cipher cipher = (Cipher) RA.b.a.i("ChaCha20-Poly1305");
                    return ey.b(cipher) ? cipher : null;
                } catch (final GeneralSecurityException e) {
                    return null;
                }
            case 17:
                try {
                    // Returns null when ny.b rejects the cipher, but a failed lookup still throws.
                    final Cipher cipher = (Cipher) RA.b.a.i("AES/GCM-SIV/NoPadding");
                    return ny.b(cipher) ? cipher : null;
                } catch (final GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
            case 18: {
                // Only the first three names in Is.e are tried, so that array needs at least three
                // entries; the first installed provider wins, and if it then can't supply SHA1PRNG
                // the rest of the list is not tried.
                final String[] providersOfInterest = Is.e;
                Provider fastestProvider = null;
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
                // Conscrypt is reached by reflection, so the code also runs when that class is
                // absent; any reflective failure just leaves the provider null.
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
                // With no provider giving SHA1PRNG, the platform default SecureRandom is used, so
                // this kind never returns null.
                if (objectToReturn1 == null) {
                    objectToReturn1 = new SecureRandom();
                }
                // One long is drawn and discarded, so any self-seeding happens inside initialValue
                // rather than on the caller's first draw.
                objectToReturn1.nextLong();
                return objectToReturn1;
            }
            case 19:
                try {
                    return (Cipher) RA.b.a.i("AES/CTR/NoPadding");
                } catch (final GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
            // Kinds 20 and 22, like 19 and 21, differ only in how the padding name is spelled;
            // each kind still keeps its own per-thread instance.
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
            // Kinds outside 15 to 22 get null.
            default:
                return null;
        }
    }
}
