/*
 * Further bodies of the same one-argument lambda, picked by caseIndex. They rebuild an N_2 with
 * one slot set to M_2.c, complete a result holder from a finished job, remove a posted callback,
 * resolve a name to members or classes through tables and class loaders, run a step under a lock,
 * and stop or cancel on failure. Each case casts capturedA, capturedB and the argument to the
 * types it needs and returns either a value, null or Unit.
 */
package app.flow;

// Library-only parts of app.flow.SwitchLambda, cut from src/main/java/app/flow/SwitchLambda.java:
// paging load states (0), WorkManager future completion (1), handler callbacks of a library view (4),
// kotlin-reflect member/scope lookups (6-8, 10, 11, default), coroutine internals (9, 12).

import com.google.android.gms.internal.ads.ar;
import D1.J;
import D1.M_2;
import D1.N_2;
import D1.O_2;
import D1.u_2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;

public final class SwitchLambda extends Lambda implements Function1 {
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0: {
                u_2 states = (u_2) obj;
                N_2 primary;
                // A null states object or a null d or e field falls back to N_2.d, so the code
                // below never handles null.
                if (states == null || (primary = states.d) == null) {
                    primary = N_2.d;
                }
                N_2 secondary;
                if (states == null || (secondary = states.e) == null) {
                    secondary = N_2.d;
                }
                O_2 type = (O_2) this.capturedA;
                M_2 state = M_2.c;
                // The ordinal of capturedA picks which slot of primary receives M_2.c, each with
                // its own last argument; for example ordinal 1 gives N_2.a(primary, null, state,
                // null, 5), and an ordinal above 2 throws.
                int ordinal = type.ordinal();
                N_2 updated;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            throw new I7.q_2(0);
                        }
                        updated = N_2.a(primary, null, null, state, 3);
                    } else {
                        updated = N_2.a(primary, null, state, null, 5);
                    }
                } else {
                    updated = N_2.a(primary, state, null, null, 6);
                }
                // Only primary is replaced: secondary is passed through unchanged, together with
                // the original states object.
                return ar.a((ar) this.capturedB, states, updated, secondary);
            }
            case 1: {
                Throwable th = (Throwable) obj;
                w.h_2 workResult = (w.h_2) this.capturedA;
                // A null throwable means the job ended normally. An I7.P state throws because the
                // job is still running, an I7.o_2 state rethrows its wrapped throwable unchecked,
                // and any other state goes through I7.v_2.w to workResult.a.
                if (th == null) {
                    Object jobState = ((I7.y_2) this.capturedB).H();
                    if (jobState instanceof I7.P) {
                        throw new IllegalStateException("This job has not completed yet");
                    }
                    if (jobState instanceof I7.o_2) {
                        throw sneakyThrow(((I7.o_2) jobState).a);
                    }
                    workResult.a(I7.v_2.w(jobState));
                } else if (th instanceof CancellationException) {
                    workResult.d = true;
                    w.k_2 future = workResult.b;
                    if (future != null && future.I.cancel(true)) {
                        workResult.a = null;
                        workResult.b = null;
                        workResult.c = null;
                    }
                } else {
                    workResult.b(th);
                }
                return Unit.INSTANCE;
            }
            // The argument is ignored; any call removes capturedB from capturedA's I.
            case 4:
                ((J7.c_2) this.capturedA).I.removeCallbacks((o4.p_2) this.capturedB);
                return Unit.INSTANCE;
            case 6: {
                e7.f_2 name = (e7.f_2) obj;
                K6.p_2 member = (K6.N_2) this.capturedA;
                // When the captured member already has the requested name it is returned alone;
                // otherwise the results of T6.p_2.u and T6.p_2.v for that name on capturedB are
                // joined with g6.k_2.r0.
                return Intrinsics.areEqual(member.getName(), name) ? Collections.singletonList(member) : g6.k_2.r0(T6.p_2.u((T6.p_2) this.capturedB, name), T6.p_2.v((T6.p_2) this.capturedB, name));
            }
            case 7: {
                e7.f_2 name = (e7.f_2) obj;
                T6.p_2 scope = (T6.p_2) this.capturedA;
                // The three tables are checked in order: a name in scope.r is loaded as a class, a
                // name in scope.s is generated, and a name in scope.t's map becomes a field-based
                // member. A name found in none of them yields null.
                boolean contains = ((Set) scope.r.e()).contains(name);
                K2.o_2 context = (K2.o_2) this.capturedB;
                if (contains) {
                    S6.a_2 components = (S6.a_2) context.I;
                    H6.e_2 owner = scope.n;
                    e7.b_2 classId = l7.d_2.f(owner).d(name);
                    o5.c_2 finder = components.b;
                    e7.c_2 packageName = classId.g();
                    String relativeName = classId.h().b().replace('.', '$');
                    // Nested parts are joined with '$' as in JVM binary names: package a.b with
                    // relative name Outer.Inner asks the loader for a.b.Outer$Inner, and when
                    // packageName.d() is true the package prefix is left off.
                    String className = !packageName.d() ? packageName.b() + "." + relativeName : relativeName;
                    Class found = h8.b_2.D((ClassLoader) finder.I, className);
                    N6.n_2 javaClass;
                    if (found != null) {
                        javaClass = new N6.n_2(found);
                    } else {
                        javaClass = null;
                    }
                    // If the loader finds no class, null is returned instead of a descriptor.
                    if (javaClass != null) {
                        T6.j_2 descriptor = new T6.j_2(context, owner, javaClass, null);
                        ((S6.a_2) context.I).s.getClass();
                        return descriptor;
                    }
                    return null;
                }
                if (((Set) scope.s.e()).contains(name)) {
                    h6.b_2 builder = new h6.b_2();
                    ((m7.a_2) ((S6.a_2) context.I).x).getClass();
                    g6.d_2 generated = app.work.J.a(builder);
                    // Exactly one generated class is accepted: zero returns null, and two or more
                    // throw with the whole list in the message.
                    int count = generated.b();
                    if (count == 0) {
                        return null;
                    }
                    if (count != 1) {
                        throw new IllegalStateException(("Multiple classes with same name are generated: " + generated).toString());
                    }
                    return (H6.e_2) g6.k_2.u0(generated);
                }
                N6.s_2 field = (N6.s_2) ((Map) scope.t.e()).get(name);
                // A name missing from the t map returns null; otherwise a u7.i built from storage
                // and a T6.o_2 initializer is passed to K6.u_2.m, together with the field's
                // annotations and source.
                if (field == null) {
                    return null;
                }
                u7.l_2 storage = ((S6.a_2) context.I).a;
                T6.o_2 initializer = new T6.o_2(scope, 2);
                storage.getClass();
                u7.i value = new u7.i(storage, initializer, 0);
                S6.a_2 components = (S6.a_2) context.I;
                u7.l_2 componentStorage = components.a;
                S6.c_2 annotations = app.work.J.C(context, field);
                components.j.getClass();
                M6.g_2 source = new M6.g_2(field);
                return K6.u_2.m(componentStorage, scope.n, name, value, annotations, source);
            }
            case 8: {
                T6.s_2 request = (T6.s_2) obj;
                T6.w_2 scope = (T6.w_2) this.capturedA;
                // The class id joins the fragment's L package name with the request's a name.
                e7.b_2 classId = new e7.b_2(scope.o.L, request.a);
                K2.o_2 context = (K2.o_2) this.capturedB;
                K2.o_2 scopeContext = scope.b;
                S6.a_2 components = (S6.a_2) context.I;
                N6.n_2 javaClass = request.b;
                M6.c_2 lookup;
                // A request that carries a Java class is looked up by that class's own name
                // through finder.H's loader; without one, components.c.H resolves the class id.
                if (javaClass != null) {
                    r7.i deserialization = ((S6.a_2) scopeContext.I).d.a;
                    r7.j_2 configuration = (deserialization == null ? null : deserialization).c;
                    d7.f_2 fallback = d7.f_2.g;
                    M6.c_2 finder = components.c;
                    String className = javaClass.F().b();
                    Class found = h8.b_2.D((ClassLoader) finder.H, className);
                    if (found != null) {
                        M6.b_2 binary = k8.a_2.i(found);
                        if (binary != null) {
                            lookup = new M6.c_2(binary);
                        } else {
                            lookup = null;
                        }
                    } else {
                        lookup = null;
                    }
                } else {
                    r7.i deserialization = ((S6.a_2) scopeContext.I).d.a;
                    r7.j_2 configuration = (deserialization == null ? null : deserialization).c;
                    d7.f_2 fallback = d7.f_2.g;
                    lookup = components.c.H(classId);
                }
                M6.b_2 binaryClass = lookup != null ? (M6.b_2) lookup.H : null;
                e7.b_2 resolvedId = binaryClass != null ? N6.c_2.a(binaryClass.a) : null;
                // Work continues only when no binary class id was resolved, or when b.e().d() is
                // true and c is false; any other resolved id ends in the null at the bottom.
                if (resolvedId == null || (resolvedId.b.e().d() && !resolvedId.c)) {
                    // kind starts as T6.u_2.a. A binary class whose header d is CLASS and whose
                    // data yields a class becomes T6.t_2; a CLASS header with no data or no
                    // created class keeps u_2.a, and any other header gives T6.v_2.a.
                    n8.d_2 kind = T6.u_2.a;
                    if (binaryClass != null) {
                        W4.a_2 header = binaryClass.b;
                        if ((Y6.a_2) header.d == Y6.a_2.CLASS) {
                            X6.d_2 deserializer = ((S6.a_2) scopeContext.I).d;
                            r7.d_2 data = deserializer.f(binaryClass);
                            H6.e_2 created;
                            if (data == null) {
                                created = null;
                            } else {
                                r7.i deserialization = deserializer.a;
                                r7.g_2 classes = (deserialization == null ? null : deserialization).t;
                                e7.b_2 id = N6.c_2.a(binaryClass.a);
                                created = (H6.e_2) classes.b.d(new r7.f_2(id, data));
                            }
                            if (created != null) {
                                kind = new T6.t_2(created);
                            }
                        } else {
                            kind = T6.v_2.a;
                        }
                    }
                    // T6.t_2 returns its class and T6.v_2 returns null. Only T6.u_2 goes on to the
                    // class-loader path, and any other kind throws.
                    if (kind instanceof T6.t_2) {
                        return ((T6.t_2) kind).a;
                    }
                    if (kind instanceof T6.v_2) {
                        return null;
                    }
                    if (!(kind instanceof T6.u_2)) {
                        throw new I7.q_2(0);
                    }
                    // Without a Java class from the request, the same binary-name loader lookup as
                    // in case 7 is tried.
                    if (javaClass == null) {
                        o5.c_2 finder = components.b;
                        e7.c_2 packageName = classId.g();
                        String relativeName = classId.h().b().replace('.', '$');
                        String className = !packageName.d() ? packageName.b() + "." + relativeName : relativeName;
                        Class found = h8.b_2.D((ClassLoader) finder.I, className);
                        if (found != null) {
                            javaClass = new N6.n_2(found);
                        } else {
                            javaClass = null;
                        }
                    }
                    e7.c_2 outerName = javaClass != null ? javaClass.F() : null;
                    // The class name must exist, d() must be false, and e() must equal the
                    // fragment's L; failing any of these returns null instead of a descriptor.
                    if (outerName == null || outerName.d()) {
                        return null;
                    }
                    e7.c_2 parentName = outerName.e();
                    K6.F_2 fragment = scope.o;
                    if (!Intrinsics.areEqual(parentName, fragment.L)) {
                        return null;
                    }
                    T6.j_2 descriptor = new T6.j_2(context, fragment, javaClass, null);
                    components.s.getClass();
                    return descriptor;
                }
                return null;
            }
            case 9:
                // capturedB.f() runs while holding capturedA's monitor, so it cannot overlap other
                // code that synchronizes on the same object.
                synchronized ((T7.h_2) this.capturedA) {
                    ((J) this.capturedB).f();
                }
                return Unit.INSTANCE;
            case 10: {
                // The table, when present, is checked first; on a miss the captured array is used,
                // and an index outside 0 to length-1 gives W6.f_2.e. For example, with three
                // elements, 2 returns the last element, while 3 or -1 return W6.f_2.e.
                int intValue2 = ((Number) obj).intValue();
                W6.p_2 table = (W6.p_2) this.capturedA;
                if (table != null) {
                    W6.f_2 entry = (W6.f_2) table.a.get(intValue2);
                    if (entry != null) {
                        return entry;
                    }
                }
                return (intValue2 < 0 || intValue2 > ((W6.f_2[]) this.capturedB).length + (-1)) ? W6.f_2.e : ((W6.f_2[]) this.capturedB)[intValue2];
            }
            case 11: {
                W6.a_2 holder = (W6.a_2) this.capturedB;
                N2.D_2 attributes = (N2.D_2) this.capturedA;
                I6.b_2 element = (I6.b_2) obj;
                if (element instanceof R6.h_2) {
                    ((R6.h_2) element).getClass();
                }
                // For a T6.f_2 element, TRUE comes early if g is set or attributes.H is
                // TYPE_PARAMETER_BOUNDS. Otherwise TRUE needs holder.a to have a descriptor that
                // passes E6.i.r and targets that include "TYPE"; every other path ends in FALSE.
                boolean isJavaParameter = element instanceof T6.f_2;
                K2.o_2 context = (K2.o_2) attributes.L;
                if (isJavaParameter) {
                    ((S6.a_2) context.I).t.getClass();
                    if (((T6.f_2) element).g) {
                        return Boolean.TRUE;
                    }
                    if ((P6.a_2) attributes.H == P6.a_2.TYPE_PARAMETER_BOUNDS) {
                        return Boolean.TRUE;
                    }
                }
                y7.c_2 type = holder.a;
                if (type != null) {
                    v7.v_2 simpleType = (v7.v_2) type;
                    e7.f_2 marker = E6.i.e;
                    H6.g_2 descriptor = simpleType.o().d();
                    if (descriptor != null && E6.i.r(descriptor) != null) {
                        ((S6.a_2) context.I).q.getClass();
                        Object targets = P6.c_2.c(element, E6.n_2.t);
                        if (targets != null) {
                            ArrayList targetNames = P6.c_2.a(targets, false);
                            if (!targetNames.isEmpty()) {
                                Iterator it = targetNames.iterator();
                                while (it.hasNext()) {
                                    // An exact, case-sensitive match on "TYPE"; an empty or
                                    // non-matching target list falls through to FALSE.
                                    if (Intrinsics.areEqual((String) it.next(), "TYPE")) {
                                        ((S6.a_2) context.I).t.getClass();
                                        return Boolean.TRUE;
                                    }
                                }
                            }
                        }
                    }
                }
                return Boolean.FALSE;
            }
            case 12: {
                Throwable th2 = (Throwable) obj;
                // capturedA is stopped with H only for a d2.v_2 failure, but capturedB is
                // cancelled with false for any throwable, including null.
                if (th2 instanceof d2.v_2) {
                    ((c2.z_2) this.capturedA).stop(((d2.v_2) th2).H);
                }
                ((o4.t_2) this.capturedB).cancel(false);
                return Unit.INSTANCE;
            }
            default: {
                e7.f_2 name = (e7.f_2) obj;
                l2.l_2 index = (l2.l_2) this.capturedA;
                Z6.t_2 member = (Z6.t_2) ((LinkedHashMap) index.I).get(name);
                if (member != null) {
                    t7.h_2 owner = (t7.h_2) this.capturedB;
                    return K6.u_2.m(((r7.i) owner.S.b).a, owner, name, (u7.i) index.K, new t7.a_2(((r7.i) owner.S.b).a, new B6.J(owner, 26, member)), H6.N_2.a);
                }
                return null;
            }
        }
    }
}
