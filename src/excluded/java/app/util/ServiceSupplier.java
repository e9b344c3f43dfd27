/*
 * Builds an object on demand according to the kind fixed at construction: e() switches on kind and
 * returns what that branch builds, or null for kinds it does not handle. Kind 6 makes sure a
 * "[DEFAULT]" entry exists in q4.f_2 under a shared lock, then returns a FirebaseAnalytics
 * instance. Kind 10 fills a V7.l_2 builder's factory list with u5.f_2(6) at index 0 and, at index
 * 1, a u5.e_2 made from the checked annotated methods of Moshi$UriAdapter, then wraps the builder
 * in u5.D_2. Kind 12 returns a new SharedState. Apart from kind, e() keeps no state between calls.
 */
package app.util;

// Library-only parts of app.util.ServiceSupplier, cut from src/excluded/java/app/util/ServiceSupplier.java:
// case 6 as inlined FirebaseApp internals (the app now initializes the default app and gets the analytics
// client through the public API), case 10 as Moshi's inlined Builder.add(adapter) / AdapterMethodsFactory
// (now new Moshi.Builder().add(new Moshi.UriAdapter()).build(); the first factory u5.f_2(6) was not
// identified: the app's classes all have generated adapters), case 12 (an unused lazy of a missing
// SharedState class; its constant sharedStateKind went with it).

import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelderex.vespasnoop.MyApp;
import com.pelderex.vespasnoop.tools.Moshi$UriAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Set;

public final class ServiceSupplier extends s6.j_2 implements r6.a_2 {
    /**
     * Shared instance with kind 12, so its e() returns a new SharedState on each call; the arity 0
     * goes to the superclass constructor unchanged.
     */
    public static final ServiceSupplier sharedStateKind = new ServiceSupplier(0, 12);

    /**
     * Chooses the branch of e(); it is final and set once in the constructor, so an instance
     * always builds the same sort of object.
     */
    public final int kind;

    public ServiceSupplier(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object e() {
        switch (kind) {
            case 6: {
                SystemClock.elapsedRealtime();

                // Initialize the default Firebase app unless it already exists.
                final MyApp context = AppHolder.app;
                // The lock on q4.f_2.j is held across the containsKey check and the creation, so
                // among callers that lock the same object two threads can't both find "[DEFAULT]"
                // absent and both call q4.f_2.e.
                synchronized (q4.f_2.j) {
                    if (q4.f_2.k.containsKey("[DEFAULT]")) {
                        q4.f_2.b();
                    } else {
                        // When q4.g_2.a yields null, the branch only logs a warning and creates no
                        // entry, yet the code after the lock still runs.
                        final q4.g_2 options = q4.g_2.a(context);
                        if (options == null) {
                            Log.w("FirebaseApp",
                                    "Default FirebaseApp failed to initialize because no default options were found. This usually means that com.google.gms:google-services was not applied to your gradle project.");
                        } else {
                            q4.f_2.e(context, options);
                        }
                    }
                }
                // This analytics instance is what e() returns; the calls on firebaseApp below only
                // have side effects, since their results are discarded.
                FirebaseAnalytics objectToReturn = FirebaseAnalytics.getInstance(AppHolder.app);
                final q4.f_2 firebaseApp = q4.f_2.b();
                firebaseApp.a();
                ((b5.b_2) firebaseApp.d.a(b5.b_2.class)).a();
                return objectToReturn;
            }
            case 10: {
                // builder.a is the factory list and builder.b is where the next factory gets
                // inserted; with u5.f_2(6) at index 0 and b set to 1, the methods factory added at
                // the end lands right after it.
                final V7.l_2 builder = new V7.l_2();
                final u5.f_2 firstFactory = new u5.f_2(6);
                final ArrayList factories = builder.a;
                builder.b = 1;
                factories.add(0, firstFactory);

                // Collect the adapter's @ToJson and @FromJson methods.
                final Moshi$UriAdapter adapter = new Moshi$UriAdapter();
                final ArrayList toAdapters = new ArrayList<>();
                final ArrayList fromAdapters = new ArrayList<>();
                // Walks from Moshi$UriAdapter up the superclass chain, stopping before Object, so
                // annotated methods of superclasses are collected too; getDeclaredMethods includes
                // private ones, which setAccessible makes callable.
                for (Class c = Moshi$UriAdapter.class; c != Object.class; c = c.getSuperclass()) {
                    for (final Method method : c.getDeclaredMethods()) {
                        // Methods carrying u5.J are checked against the to-JSON shapes listed in
                        // the error text below; a method that also carries u5.n_2 is handled again
                        // by the second block.
                        if (method.isAnnotationPresent(u5.J.class)) {
                            method.setAccessible(true);
                            final Type returnType = method.getGenericReturnType();
                            final Type[] parameterTypes = method.getGenericParameterTypes();
                            final Annotation[][] parameterAnnotations = method.getParameterAnnotations();
                            u5.d_2 toAdapter;
                            toJson:
                            {
                                // void toJson(JsonWriter writer, T value, <delegates>)
                                if (parameterTypes.length >= 2 && parameterTypes[0] == u5.w_2.class
                                        && returnType == void.class) {
                                    // Every parameter from index 2 on must be a ParameterizedType
                                    // with raw type u5.q_2; e.g. a void method taking (u5.w_2, T)
                                    // has no extras, so i = 2 equals the length at once and a
                                    // u5.b_2 is built for parameterTypes[1] with that parameter's
                                    // qualifiers.
                                    int i = 2;
                                    while (true) {
                                        if (i >= parameterTypes.length) {
                                            final Set qualifiers = v5.e_2.f(parameterAnnotations[1]);
                                            toAdapter = new u5.b_2(parameterTypes[1], qualifiers, adapter, method,
                                                    parameterTypes.length, 2, true, 0);
                                            break toJson;
                                        }
                                        final Type type = parameterTypes[i];
                                        if (!(type instanceof ParameterizedType)
                                                || ((ParameterizedType) type).getRawType() != u5.q_2.class) {
                                            // A parameter that isn't a u5.q_2 delegate leaves the
                                            // loop without building an adapter and falls to the
                                            // single-argument check, which then throws because
                                            // such a method has at least two parameters.
                                            break;
                                        }
                                        i++;
                                    }
                                }
                                // R toJson(T value)
                                if (parameterTypes.length != 1 || returnType == void.class) {
                                    throw new IllegalArgumentException("Unexpected signature for " + method
                                            + ".\n@ToJson method signatures may have one of the following structures:\n    <any access modifier> void toJson(JsonWriter writer, T value) throws <any>;\n    <any access modifier> void toJson(JsonWriter writer, T value, JsonAdapter<any> delegate, <any more delegates>) throws <any>;\n    <any access modifier> R toJson(T value) throws <any>;\n");
                                }
                                // In the single-argument shape, the value's qualifiers come from
                                // parameter 0 and those on the method itself are kept apart; both
                                // sets go to u5.c_2 along with the full parameter and return
                                // types.
                                final Set methodQualifiers = v5.e_2.f(method.getAnnotations());
                                final Set parameterQualifiers = v5.e_2.f(parameterAnnotations[0]);
                                boolean nullable = false;
                                for (final Annotation annotation : parameterAnnotations[0]) {
                                    // Nullability is found by the annotation's simple name alone,
                                    // so any annotation type named Nullable, from any package,
                                    // marks parameter 0 as nullable.
                                    if (annotation.annotationType().getSimpleName().equals("Nullable")) {
                                        nullable = true;
                                        break;
                                    }
                                }
                                toAdapter = new u5.c_2(parameterTypes[0], parameterQualifiers, adapter, method,
                                        parameterTypes.length, nullable, parameterTypes, returnType,
                                        parameterQualifiers, methodQualifiers, 0);
                            }
                            // u5.e_2.b is given the adapters collected so far plus this adapter's
                            // a and b; a non-null result counts as a clash, and the message names
                            // both methods through their d field.
                            final u5.d_2 conflicting = u5.e_2.b(toAdapters, toAdapter.a, toAdapter.b);
                            if (conflicting != null) {
                                throw new IllegalArgumentException("Conflicting @ToJson methods:\n    " + conflicting.d
                                        + "\n    " + toAdapter.d);
                            }
                            toAdapters.add(toAdapter);
                        }
                        // Methods carrying u5.n_2 go through matching checks for the from-JSON
                        // shapes: a u5.t_2 reader followed only by u5.q_2 delegates, or one plain
                        // argument, each with a non-void return.
                        if (method.isAnnotationPresent(u5.n_2.class)) {
                            method.setAccessible(true);
                            final Type returnType = method.getGenericReturnType();
                            final Set methodQualifiers = v5.e_2.f(method.getAnnotations());
                            final Type[] parameterTypes = method.getGenericParameterTypes();
                            final Annotation[][] parameterAnnotations = method.getParameterAnnotations();
                            u5.d_2 fromAdapter;
                            fromJson:
                            {
                                // R fromJson(JsonReader jsonReader, <delegates>)
                                if (parameterTypes.length >= 1 && parameterTypes[0] == u5.t_2.class
                                        && returnType != void.class) {
                                    // Delegates start at index 1 because only the reader comes
                                    // first; e.g. a method taking just (u5.t_2) at once yields a
                                    // u5.b_2 keyed on its return type and the method's own
                                    // qualifiers.
                                    int i = 1;
                                    while (true) {
                                        if (i >= parameterTypes.length) {
                                            fromAdapter = new u5.b_2(returnType, methodQualifiers, adapter, method,
                                                    parameterTypes.length, 1, true, 1);
                                            break fromJson;
                                        }
                                        final Type type = parameterTypes[i];
                                        if (!(type instanceof ParameterizedType)
                                                || ((ParameterizedType) type).getRawType() != u5.q_2.class) {
                                            break;
                                        }
                                        i++;
                                    }
                                }
                                // R fromJson(T value)
                                if (parameterTypes.length != 1 || returnType == void.class) {
                                    throw new IllegalArgumentException("Unexpected signature for " + method
                                            + ".\n@FromJson method signatures may have one of the following structures:\n    <any access modifier> R fromJson(JsonReader jsonReader) throws <any>;\n    <any access modifier> R fromJson(JsonReader jsonReader, JsonAdapter<any> delegate, <any more delegates>) throws <any>;\n    <any access modifier> R fromJson(T value) throws <any>;\n");
                                }
                                // Unlike the to-JSON case, the adapter is keyed on the return type
                                // with the method's qualifiers, while parameter 0's qualifiers
                                // describe the input.
                                final Set parameterQualifiers = v5.e_2.f(parameterAnnotations[0]);
                                boolean nullable = false;
                                for (final Annotation annotation : parameterAnnotations[0]) {
                                    if (annotation.annotationType().getSimpleName().equals("Nullable")) {
                                        nullable = true;
                                        break;
                                    }
                                }
                                fromAdapter = new u5.c_2(returnType, methodQualifiers, adapter, method,
                                        parameterTypes.length, nullable, parameterTypes, returnType,
                                        parameterQualifiers, methodQualifiers, 1);
                            }
                            final u5.d_2 conflicting = u5.e_2.b(fromAdapters, fromAdapter.a, fromAdapter.b);
                            if (conflicting != null) {
                                throw new IllegalArgumentException("Conflicting @FromJson methods:\n    " + conflicting.d
                                        + "\n    " + fromAdapter.d);
                            }
                            fromAdapters.add(fromAdapter);
                        }
                    }
                }
                // An adapter with no annotated method anywhere in its class chain is refused
                // before the methods factory is added.
                if (toAdapters.isEmpty() && fromAdapters.isEmpty()) {
                    throw new IllegalArgumentException("Expected at least one @ToJson or @FromJson method on "
                            .concat(Moshi$UriAdapter.class.getName()));
                }
                final u5.e_2 methodsFactory = new u5.e_2(toAdapters, fromAdapters);
                // builder.b++ inserts at index 1 and then moves b to 2, so any later insert
                // through b goes after this factory.
                factories.add(builder.b++, methodsFactory);
                return new u5.D_2(builder);
            }
            // sharedStateKind is the constant that selects this branch; each call builds a new
            // SharedState.
            case 12:
                return new SharedState();
            // Kinds other than 6, 10 and 12 produce no object.
            default:
                return null;
        }
    }
}
