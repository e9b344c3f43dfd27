/*
 * Static helpers that share no state except the two reflection fields cached by requestLocation.
 * The other helpers cover picking a K7.d_2 or K7.o_2 from capacity and overflow codes, logging and
 * formatting task times, waiting on the f8.e_2 timeout list, int conversions, WAV chunk checks and
 * building JVM descriptors. buildJvmSignature calls buildJvmDescriptor, which maps each type
 * through mapToJvmType. getTypeErasure and getClassifierErasure call each other while walking
 * type-parameter bounds. asList and toIntArray pair up: toIntArray copies an n4.b_2 straight from
 * its backing fields. Subclasses must supply the onResult and onError callbacks.
 */
package app.util;

// Library-only parts of app.util.AppUtil, cut from src/excluded/java/app/util/AppUtil.java:
// androidx.core LocationManagerCompat (reflective requestLocationUpdates), kotlinx.coroutines Channel
// factory, OkHttp TaskRunner logging and TaskLogger.formatDuration, okio AsyncTimeout, Guava Ints/Objects
// (asList, checkedCast, saturatedCast, toIntArray, tryParse, equal), media3 WAV header reading,
// kotlin-reflect JVM signatures and erasure, WorkManager's enqueue helper, and the abstract import
// callbacks of an R8-merged base (AppUtilHolder overrode them).

import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.os.Looper;

import app.importer.ImportResult;

import B6.s0_2;
import B6.t0_2;
import B6.v0_2;
import H6.Y_2;
import K6.U_2;
import K6.V_2;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.os.Looper;
import app.importer.ImportResult;
import j0.d0_2;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import v7.X_2;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class AppUtil {

    /**
     * Filled on the first call to requestLocation and reused afterwards, together with
     * locationRequestClass, so the class and method lookups run once.
     */
    public static Method requestLocationUpdatesMethod;
    public static Class locationRequestClass;

    /**
     * Registers locationListener through the requestLocationUpdates(LocationRequest,
     * LocationListener, Looper) overload, found by reflection, with callbacks on the main looper.
     * The request comes from requester.a(providerName); if that is null, nothing is registered and
     * false is returned. Only the listed reflection exceptions and UnsupportedOperationException
     * are turned into false; any other exception propagates.
     */
    @SuppressWarnings("JavaReflectionMemberAccess")
    public static boolean requestLocation(LocationManager locationManager, String providerName, O.s_2 requester, O.o_2 locationListener) {
        try {
            if (locationRequestClass == null) locationRequestClass = Class.forName("android.location.LocationRequest");
            if (requestLocationUpdatesMethod == null) {
                requestLocationUpdatesMethod = LocationManager.class.getDeclaredMethod(
                    "requestLocationUpdates", locationRequestClass, LocationListener.class, Looper.class);
                // setAccessible lets invoke succeed even if the declared overload is not public.
                requestLocationUpdatesMethod.setAccessible(true);
            }

            LocationRequest locationRequest = requester.a(providerName);
            if (locationRequest != null) {
                // The invoke and the O.r_2.d call run under one lock on O.r_2.a, so other holders
                // of that lock never see one without the other.
                synchronized (O.r_2.a) {
                    requestLocationUpdatesMethod.invoke(locationManager, locationRequest, locationListener, Looper.getMainLooper());
                    O.r_2.d(locationManager, locationListener);
                }
                return true; // ---->
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | ClassNotFoundException | UnsupportedOperationException exception) {
            // Reflection is unavailable; report failure below.
        }
        return false; // ---->
    }

    /** Bit 1 of defaultsMask selects the default capacity, bit 2 the default overflow policy. */
    public static K7.d_2 createChannel(int capacity, int overflow, int defaultsMask) {
        // A mask of 3 overrides both arguments, giving capacity 0 and overflow 1, which the
        // branches below turn into new K7.d_2(0, null).
        if ((defaultsMask & 1) != 0) {
            capacity = 0;
        }
        if ((defaultsMask & 2) != 0) {
            overflow = 1;
        }
        K7.d_2 channel;
        // Capacity codes choose the result. -2 gives K7.d_2(K7.g_2.b) with overflow 1, else
        // K7.o_2(1, overflow). -1 accepts only overflow 1 and gives K7.o_2(1, 2). 0 gives
        // K7.d_2(0) with overflow 1, else K7.o_2(1, overflow). Integer.MAX_VALUE gives
        // K7.d_2(MAX_VALUE) whatever the overflow. Any other n gives K7.d_2(n) with overflow 1,
        // else K7.o_2(n, overflow). For example, createChannel(5, 3, 2) first resets overflow to 1
        // and returns new K7.d_2(5, null).
        if (capacity != -2) {
            if (capacity != -1) {
                channel = capacity != 0
                        ? capacity != Integer.MAX_VALUE ? overflow == 1 ? new K7.d_2(capacity, null) : new K7.o_2(capacity, overflow, null)
                        : new K7.d_2(Integer.MAX_VALUE, null) : overflow == 1 ? new K7.d_2(0, null) : new K7.o_2(1, overflow, null);
            } else {
                if (overflow != 1) {
                    throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow");
                }
                channel = new K7.o_2(1, 2, null);
            }
        } else if (overflow == 1) {
            int defaultCapacity = K7.g_2.b;
            channel = new K7.d_2(defaultCapacity, null);
        } else {
            channel = new K7.o_2(1, overflow, null);
        }
        return channel;
    }

    public static final void logTask(U7.a_2 task, U7.b_2 queue, String message) {
        // Logs at FINE: the queue's b field, the message left-justified in 22 columns, a colon,
        // then the task's a field. A 9-character message such as "scheduled" gets 13 trailing
        // spaces.
        U7.c_2.i.fine(queue.b + " " + String.format("%-22s", Arrays.copyOf(new Object[]{message}, 1)) + ": " + task.a);
    }

    /**
     * Empty input returns the shared Collections.emptyList() instead of an n4.b_2. Otherwise
     * n4.b_2 gets start 0, end values.length and the array itself.
     */
    public static List asList(int... values) {
        if (values.length == 0) {
            return Collections.emptyList();
        }
        return new n4.b_2(0, values.length, values);
    }

    /**
     * Works on a list headed by f8.e_2.l and linked through f. If the list is empty, it waits up
     * to f8.e_2.j milliseconds. It returns the head f8.e_2.l only if the list is still empty and
     * at least f8.e_2.k nanoseconds passed; otherwise it returns null. If the first node's
     * deadline g is still ahead, it waits out the remainder and returns null, so the caller must
     * loop and check again.
     */
    public static f8.e_2 awaitTimeout() throws InterruptedException {
        f8.e_2 node = f8.e_2.l.f;
        if (node == null) {
            long startNanos = System.nanoTime();
            f8.e_2.i.await(f8.e_2.j, TimeUnit.MILLISECONDS);
            return f8.e_2.l.f == null && System.nanoTime() - startNanos >= f8.e_2.k ? f8.e_2.l : null;
        }
        long now = System.nanoTime();
        // g is compared with System.nanoTime. With g = now + 3_000_000, the call waits about 3 ms
        // and returns null without unlinking the node.
        long waitNanos = node.g - now;
        if (waitNanos > 0L) {
            f8.e_2.i.await(waitNanos, TimeUnit.NANOSECONDS);
            return null;
        }
        // The head's f now skips the node and the node's own f is cleared, so the node comes back
        // detached from the list.
        f8.e_2.l.f = node.f;
        node.f = null;
        return node;
    }

    /**
     * Reads the first chunk header through M0.h_2.a and requires one of the two accepted ids. It
     * then passes scratch.a, offset 0 and length 4 to R, calls G(0) and takes the form type from
     * h(). A mismatch in either check returns false; a wrong form type is also logged with its
     * value.
     */
    public static boolean isWavHeader(Q0.l_2 input) {
        t0.p_2 scratch = new t0.p_2(8);
        int chunkId = M0.h_2.a(input, scratch).a;
        // "RIFF" or "RF64"
        if (chunkId != 1380533830 && chunkId != 1380333108) {
            return false;
        }
        input.R(scratch.a, 0, 4, false);
        scratch.G(0);
        int formType = scratch.h();
        // "WAVE"
        if (formType != 1463899717) {
            t0.a_2.D("WavHeaderReader", "Unsupported form type: " + formType);
            return false;
        }
        return true;
    }

    /**
     * Narrows, then compares back. The cast keeps only the low 32 bits, so any value outside the
     * int range differs after it. 2147483648L becomes -2147483648 and throws; -5L passes through
     * unchanged.
     */
    public static int checkedCast(long value) {
        int result = (int) value;
        if (result != value) {
            String message = a8.d_2.q("Out of range: %s", value);
            throw new IllegalArgumentException(message);
        }
        return result;
    }

    /** Bit 1 of flags appends the return type, bit 2 prepends the name. */
    public static String buildJvmDescriptor(H6.t_2 descriptor, int flags) {
        // The result is an optional name, the receiver and parameter types in parentheses, then an
        // optional return type. For H6.i the name is <init> and the return is V. For other
        // callables the name is getName().b() and the return is mapToJvmType of i(). V is used
        // instead only when E6.i.D(returnType, E6.n_2.d) holds, X_2.e is false and the callable is
        // not a K6.L_2. Flags 0 yields only the parenthesised list.
        boolean withReturnType = (flags & 1) != 0;
        boolean withName = (flags & 2) != 0;
        StringBuilder builder = new StringBuilder();
        if (withName) {
            builder.append(descriptor instanceof H6.i ? "<init>" : ((K6.p_2) descriptor).getName().b());
        }
        builder.append("(");
        K6.y_2 receiver = descriptor.i0();
        if (receiver != null) {
            builder.append(mapToJvmType(receiver.getType()));
        }
        for (U_2 parameter : (List<U_2>) descriptor.t1()) {
            builder.append(mapToJvmType(((V_2) parameter).getType()));
        }
        builder.append(")");
        if (withReturnType) {
            if (!(descriptor instanceof H6.i)) {
                v7.v_2 returnType = descriptor.i();
                // A null return type always ends in an exception: even if E6.i.a(143) returns,
                // throw null raises NullPointerException.
                if (returnType == null) {
                    E6.i.a(143);
                    throw null;
                }
                if (!E6.i.D(returnType, E6.n_2.d) || X_2.e(descriptor.i()) || descriptor instanceof K6.L_2) {
                    builder.append(mapToJvmType(descriptor.i()));
                } else {
                    builder.append("V");
                }
            } else {
                builder.append("V");
            }
        }
        return builder.toString();
    }

    public static final String buildJvmSignature(H6.b_2 callable) {
        if (h7.e_2.o(callable)) {
            return null;
        }
        H6.j_2 container = callable.y_3();
        H6.e_2 classDescriptor = container instanceof H6.e_2 ? (H6.e_2) container : null;
        if (classDescriptor == null) {
            return null;
        }
        if (classDescriptor.getName().I) {
            return null;
        }
        H6.b_2 original = callable.a();
        K6.N_2 function = original instanceof K6.N_2 ? (K6.N_2) original : null;
        if (function == null) {
            return null;
        }
        String descriptor = buildJvmDescriptor(function, 3);
        e7.b_2 classId = G6.d_2.e(l7.d_2.g(classDescriptor).i());
        return (classId != null ? m7.b_2.b(classId).e() : y6.B_2.f(classDescriptor, X6.e_2.d)) + "." + descriptor;
    }

    public static boolean equal(Object first, Object second) {
        // The identity check comes first, so two nulls are equal. A null first argument returns
        // false without calling equals on the second.
        return first == second || first != null && first.equals(second);
    }

    /** Formats nanoseconds as a rounded, right-aligned duration in s, ms or \u00b5s. */
    public static final String formatDuration(long nanos) {
        // Each branch adds half a unit away from zero before integer division truncates toward
        // zero, so results round half away from zero. The thresholds sit at 999.5 of the smaller
        // unit, so a unit never shows 1000. For example, 1_499_999 ns reaches the ms branch, and
        // (1_499_999 + 500_000) / 1_000_000 = 1. Zero takes the nanos <= 0 branch and gives 0 µs.
        // %6s pads shorter text on the left and never truncates.
        return String.format("%6s",
                Arrays.copyOf(new Object[]{nanos <= -999500000L
                ? A.e_2.n(new StringBuilder(), (nanos - 500000000) / 1000000000, " s ")
                : nanos <= -999500L ? A.e_2.n(new StringBuilder(), (nanos - 500000) / 1000000, " ms")
                : nanos <= 0L ? A.e_2.n(new StringBuilder(), (nanos - 500) / 1000, " \u00b5s")
                : nanos < 999500L ? A.e_2.n(new StringBuilder(), (nanos + 500) / 1000, " \u00b5s")
                : nanos < 999500000L ? A.e_2.n(new StringBuilder(), (nanos + 500000) / 1000000, " ms")
                : A.e_2.n(new StringBuilder(), (nanos + 500000000) / 1000000000, " s ")}, 1));
    }

    /**
     * Both parts come from the same index: x0 supplies the first argument of e7.b_2.e and i0 the
     * second.
     */
    public static final e7.b_2 getClassId(b7.f_2 nameResolver, int index) {
        return e7.b_2.e(nameResolver.x0(index), nameResolver.i0(index));
    }

    /**
     * Casts to s0_2 and erases its classifier f(). A null classifier, or a null erasure, ends in
     * v0_2 with the type in the message.
     */
    public static final y6.d_2 getTypeErasure(s6.i type) {
        y6.e_2 classifier = ((s0_2) type).f();
        if (classifier != null) {
            y6.d_2 erasure = getClassifierErasure(classifier);
            if (erasure != null) {
                return erasure;
            }
        }
        throw new v0_2("Cannot calculate JVM erasure for type: " + type);
    }

    /**
     * A y6.d_2 is returned as it is, and any classifier other than y6.t_2 throws v0_2. A type
     * parameter is erased through its chosen upper bound by recursing into getTypeErasure.
     * s6.s_2.a.b(Object.class) is the result when no bound is chosen and g6.k_2.h0 returns null.
     */
    public static final y6.d_2 getClassifierErasure(y6.e_2 classifier) {
        if (!(classifier instanceof y6.d_2)) {
            if (!(classifier instanceof y6.t_2)) {
                throw new v0_2("Cannot calculate JVM erasure for type: " + classifier);
            }
            t0_2 typeParameter = (t0_2) (y6.t_2) classifier;
            List upperBounds = (List) typeParameter.I.e();
            // Take the first bound whose class kind is neither 2 nor 5, else the first bound.
            s6.i bound = null;
            for (Object item : upperBounds) {
                H6.g_2 descriptor = ((s0_2) (s6.i) item).H.o().d();
                // Bounds whose descriptor is not an H6.e_2 are skipped in the first search and can
                // only come back through the g6.k_2.h0 fallback.
                if (descriptor instanceof H6.e_2) {
                    H6.e_2 classDescriptor = (H6.e_2) descriptor;
                    if (classDescriptor.V() != 2 && classDescriptor.V() != 5) {
                        bound = (s6.i) item;
                        break;
                    }
                }
            }
            if (bound == null) {
                bound = (s6.i) g6.k_2.h0(upperBounds);
            }
            return bound != null ? getTypeErasure(bound) : s6.s_2.a.b(Object.class);
        }
        return (y6.d_2) classifier;
    }

    public static final e7.f_2 getName(b7.f_2 nameResolver, int index) {
        return e7.f_2.d(nameResolver.X(index));
    }

    /**
     * Bundles the arguments with a MutableLiveData that starts at app.work.G_2.c into an
     * app.work.E_2 and passes it to n8.d_2.h. The returned G_2 is built with no arguments, so it
     * holds no reference to that state or to E_2.
     */
    public static final app.work.G_2 enqueueTask(app.work.G_2 source, String name, N1.E_2 context, kotlin.jvm.functions.Function0 block) {
        androidx.lifecycle.MutableLiveData state = new androidx.lifecycle.MutableLiveData(app.work.G_2.c);
        n8.d_2.h(new app.work.E_2(context, source, name, block, state));
        return new app.work.G_2();
    }

    /**
     * Used by buildJvmDescriptor for the receiver, each parameter and the return type, always with
     * X6.q_2.k and E7.d_2.I.
     */
    public static final X6.j_2 mapToJvmType(v7.v_2 type) {
        return (X6.j_2) y6.B_2.p(type, X6.q_2.k, E7.d_2.I);
    }

    /**
     * Clamps instead of throwing, unlike checkedCast. 3_000_000_000L gives Integer.MAX_VALUE,
     * -3_000_000_000L gives Integer.MIN_VALUE, and in-range values are cast unchanged.
     */
    public static int saturatedCast(long value) {
        if (value > 2147483647L) {
            return Integer.MAX_VALUE;
        }
        if (value < -2147483648L) {
            return Integer.MIN_VALUE;
        }
        return (int) value;
    }

    /** Skips chunks until the one with the given id; chunk bodies are padded to an even size. */
    public static M0.h_2 skipToChunk(int chunkId, Q0.l_2 input, t0.p_2 scratch) throws q0.J {
        M0.h_2 header = M0.h_2.a(input, scratch);
        int id;
        while (true) {
            id = header.a;
            if (id == chunkId) {
                return header;
            }
            d0_2.q(id, "Ignoring unknown WAV chunk: ", "WavHeaderReader");
            // The skip covers the 8-byte header plus the body, plus one pad byte when the size is
            // odd. A size-5 chunk skips 9 + 5 = 14 bytes, and a size-6 chunk also skips 14.
            long size = header.b;
            long bytesToSkip = 8L + size;
            if (size % 2L != 0L) {
                bytesToSkip = 9L + size;
            }
            // K takes an int, so a skip above Integer.MAX_VALUE leaves the loop and throws q0.J
            // with the id that did not match.
            if (bytesToSkip > 2147483647L) {
                break;
            }
            input.K((int) bytesToSkip);
            header = M0.h_2.a(input, scratch);
        }
        throw q0.J.c("Chunk is too large (~2GB+) to skip; id: " + id);
    }

    public static int[] toIntArray(Collection collection) {
        if (collection instanceof n4.b_2) {
            n4.b_2 list = (n4.b_2) collection;
            int start = list.I;
            int end = list.J;
            return Arrays.copyOfRange(list.H, start, end);
        }
        Object[] boxed = collection.toArray();
        int length = boxed.length;
        int[] result = new int[length];
        for (int i = 0; i < length; i++) {
            result[i] = ((Number) boxed[i]).intValue();
        }
        return result;
    }

    /**
     * Prefers the entry stored in P6.o_2.d under key. On a miss, or a stored null, it returns
     * H6.o_2.g(key) without storing that result.
     */
    public static final H6.n_2 lookupOrConvert(Y_2 key) {
        H6.n_2 mapped = (H6.n_2) P6.o_2.d.get(key);
        return mapped == null ? H6.o_2.g(key) : mapped;
    }

    /** Parses a decimal int, returning null on malformed input or overflow. */
    public static Integer tryParseInt(String string) {
        Long value = null;
        if (!string.isEmpty()) {
            // Only a leading '-' sets start to 1. A lone "-" leaves start equal to the length and
            // yields null, the empty string also yields null, and a null string throws
            // NullPointerException from isEmpty.
            int start = string.charAt(0) == '-' ? 1 : 0;
            if (start != string.length()) {
                int index = start + 1;
                char first = string.charAt(start);
                // Characters at 0x80 or above count as invalid without a table lookup. Only table
                // values 0 to 9 count as digits.
                byte digit = first < '\u0080' ? n4.c_2.a[first] : -1;
                if (digit >= 0 && digit < 10) {
                    // Accumulate negatively so that Long.MIN_VALUE fits.
                    long accum = -digit;
                    long radix = 10;
                    // cap is the smallest accumulator that can still be multiplied by 10 without
                    // overflow. Parsing stops as invalid if accum is below cap or if subtracting
                    // the next digit would pass Long.MIN_VALUE.
                    long cap = Long.MIN_VALUE / radix;
                    boolean valid = true;
                    while (index < string.length()) {
                        char current = string.charAt(index++);
                        byte next = current < '\u0080' ? n4.c_2.a[current] : -1;
                        if (next < 0 || next >= 10 || accum < cap) {
                            valid = false;
                            break;
                        }
                        accum *= radix;
                        if (accum < next + Long.MIN_VALUE) {
                            valid = false;
                            break;
                        }
                        accum -= next;
                    }
                    if (valid) {
                        // A '-' input keeps the negative accumulator. Otherwise it is negated,
                        // which fails only for Long.MIN_VALUE, so "9223372036854775808" yields
                        // null.
                        if (start != 0) {
                            value = accum;
                        } else if (accum != Long.MIN_VALUE) {
                            value = -accum;
                        }
                    }
                }
            }
        }
        // Narrowing to int must round-trip. "2147483648" parses as a long but yields null here,
        // while "-2147483648" returns Integer.MIN_VALUE.
        return value != null && value.longValue() == value.intValue() ? Integer.valueOf(value.intValue()) : null;
    }

    /**
     * AppUtilHolder overrides both callbacks to throw AbstractMethodError, so calling either on it
     * fails.
     */
    public abstract void onResult(ImportResult result);
    public abstract void onError (Throwable exception);
}
