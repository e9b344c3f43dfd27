/*
 * Evaluates one of many bodies chosen by switchId, and each body casts the shared function field
 * to the type its case needs and builds a result from it. Cases wrap type bounds, hash annotation
 * member maps, and copy an outer class's constructors into copies owned by the given descriptor.
 * Others build one-entry maps from an argument value, build a SQLiteOpenHelper, or reflectively
 * copy a g7.k_2 object. Most cases only read what function reaches. Case 7 calls p on a flow, and
 * case 8 clears the initializer it consumes, so a second run of case 8 throws. A function of the
 * wrong type for its case throws ClassCastException.
 */
package app.core;

// Library-only parts of app.core.SwitchedSupplier, cut from src/main/java/app/core/SwitchedSupplier.java:
// kotlin-reflect lazies (0-5, 8, 10, 12-14, 17, 18, 21, default g7 copy), paging internals (6, 7), a Room/WorkManager
// open helper (20), lifecycle ViewModel factory (26), N1 query lookup (15) and kind 23 (ActPrefsGps refresh Runnable,
// no longer reached: ActPrefsGps.kt builds its own).

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import app.adapter.DispatchTask;
import com.pelderex.vespasnoop.ui.prefs.ActPrefsGps;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class SwitchedSupplier extends s6.j_2 implements r6.a_2 {
   public final Object e() {
      try {
         // A switchId with no case of its own falls to the default, which casts function to
         // g7.g_2, so an unmatched id fails there rather than at the switch.
         switch (this.switchId) {
            case 0:
               return B6.w0_2.a(((B6.H_2) function).d());
            case 1:
               return new B6.L_2((B6.M_2) function);
            case 2:
               return new B6.N_2((B6.O_2) function);
            case 3:
               return new B6.P((B6.Q_2) function);
            case 4: {
               Iterable upperBounds = ((B6.t0_2) function).H.getUpperBounds();
               // g6.m_2.R only sizes the list; the loop still adds exactly one B6.s0_2 per upper
               // bound, in the bounds' order, each with a null second argument.
               int size = g6.m_2.R(upperBounds, 10);
               ArrayList list = new ArrayList<>(size);
               for (v7.v_2 bound : (Iterable<v7.v_2>) upperBounds) {
                  list.add(new B6.s0_2(bound, null));
               }
               return list;
            }
            case 5: {
               // annotation hash code: sum over members of (127 * name hash) ^ value hash
               Iterator iterator = ((Map) function).entrySet().iterator();
               // An empty map yields 0; the int sum wraps on overflow and, being a sum, does not
               // depend on entry order.
               int hash = 0;
               while (iterator.hasNext()) {
                  Map.Entry entry = (Map.Entry) iterator.next();
                  String key = (String) entry.getKey();
                  Object value = entry.getValue();
                  // Arrays are hashed by content through the matching Arrays.hashCode overload and
                  // other values through hashCode, so a null value throws NullPointerException.
                  // Because ^ binds looser than *, the key hash is multiplied first: for "a"
                  // mapped to Boolean.TRUE the term is 1231 ^ (97 * 127) = 1231 ^ 12319 = 13520.
                  hash += ((value instanceof boolean[]) ? Arrays.hashCode((boolean[]) value)
                        : (value instanceof char[]) ? Arrays.hashCode((char[]) value)
                        : (value instanceof byte[]) ? Arrays.hashCode((byte[]) value)
                        : (value instanceof short[]) ? Arrays.hashCode((short[]) value)
                        : (value instanceof int[]) ? Arrays.hashCode((int[]) value)
                        : (value instanceof float[]) ? Arrays.hashCode((float[]) value)
                        : (value instanceof long[]) ? Arrays.hashCode((long[]) value)
                        : (value instanceof double[]) ? Arrays.hashCode((double[]) value)
                        : (value instanceof Object[]) ? Arrays.hashCode((Object[]) value) : value.hashCode())
                        ^ key.hashCode() * 127;
               }
               return hash;
            }
            case 6: {
               // The method returns only a D1.a0_2 whose a field is D1.O_2.REFRESH; null, any
               // other type or any other a value gives null.
               D1.c0 lastEvent = (D1.c0) g6.k_2.h0(((D1.z_2) ((B0.m_2) ((D1.S_2) function).b.I).J).b());
               if (lastEvent != null && lastEvent instanceof D1.a0_2) {
                  D1.a0_2 event = (D1.a0_2) lastEvent;
                  D1.O_2 refresh = D1.O_2.REFRESH;
                  if (event.a == refresh) {
                     return event;
                  }
               }
               return null;
            }
            case 7: {
               L7.U_2 flow = ((D1.c_2) function).m;
               f6.m_2 unit = f6.m_2.a;
               flow.p(unit);
               return unit;
            }
            case 8: {
               G6.i holder = (G6.i) function;
               E6.l_2 initializer = holder.f;
               // f is checked, evaluated and then cleared, so a second run on the same holder
               // throws AssertionError. Clearing comes after e(), so if e() throws, f stays set.
               if (initializer == null) {
                  throw new AssertionError("JvmBuiltins instance has not been initialized properly");
               }
               G6.h_2 settings = (G6.h_2) initializer.e();
               holder.f = null;
               return settings;
            }
            case 9:
               return function;
            case 10:
               return (o7.n_2) ((r6.b_2) ((H6.L_2) function).b).d(w7.f_2.a);
            case 12: {
               I6.j_2 holder = (I6.j_2) function;
               return holder.a.i(holder.b).q();
            }
            case 13: {
               K6.f_2 owner = (K6.f_2) function;
               // getClass throws NullPointerException here when function is null, before any work
               // is done.
               owner.getClass();
               t7.r_2 classDescriptor = (t7.r_2) owner;
               H6.e_2 outer = classDescriptor.Z1();
               // Without an outer class the preset g6.s_2.H is returned; the collected copies
               // replace it only when outer is non-null.
               List result = g6.s_2.H;
               if (outer != null) {
                  Iterable constructors = outer.Z();
                  ArrayList copies = new ArrayList<>();
                  // Each constructor of the outer class yields at most one copy. A null
                  // substitutor, a failed substitution or null substituted parameters leave that
                  // constructor out.
                  for (K6.l_2 constructor : (Iterable<K6.l_2>) constructors) {
                     K6.Q_2.n0.getClass();
                     v7.V_2 substitutor;
                     if (classDescriptor.Z1() == null) {
                        substitutor = null;
                     } else {
                        v7.z_2 type = classDescriptor.V;
                        if (type == null) {
                           type = null;
                        }
                        substitutor = v7.V_2.d(type);
                     }
                     K6.x_2 copy;
                     if (substitutor != null) {
                        K6.l_2 substituted = constructor.g_4(substitutor);
                        if (substituted != null) {
                           I6.h_2 annotations = ((G.t_2) constructor).s();
                           K6.x_2 original = (K6.x_2) constructor;
                           int kind = original.l0();
                           H6.N_2 source = owner.h();
                           u7.n_2 storage = owner.L;
                           // The copy is owned by this descriptor. It keeps the original's
                           // annotations and the kind from l0, and takes the owner's source and
                           // storage L.
                           copy = new K6.Q_2(storage, owner, substituted, null, annotations, kind, source);
                           List valueParameters = original.t1();
                           if (valueParameters == null) {
                              K6.x_2.G1(28);
                              throw null;
                           }
                           ArrayList newParameters = K6.x_2.d2(copy, valueParameters, substitutor, false, false, null);
                           if (newParameters != null) {
                              // The return type comes from the substituted constructor's N.C(),
                              // passed through v7.c_2.h and then v7.c_2.w with the descriptor's
                              // q().
                              v7.z_2 returnType = v7.c_2.w(v7.c_2.h(((K6.x_2) substituted).N.C()), classDescriptor.q());
                              K6.y_2 receiver = original.Q;
                              I6.f_2 emptyAnnotations = I6.g_2.a;
                              K6.y_2 newReceiver;
                              if (receiver != null) {
                                 // An existing receiver is recreated on the copy with its type
                                 // substituted and empty annotations; a missing receiver stays
                                 // null.
                                 newReceiver = h7.o_2.k(copy, substitutor.g(1, receiver.getType()), emptyAnnotations);
                              } else {
                                 newReceiver = null;
                              }
                              H6.e_2 outerClass = classDescriptor.Z1();
                              List receiverParams;
                              if (outerClass != null) {
                                 // Each original receiver parameter becomes a new K6.y_2 on the
                                 // outer class, with a substituted type and the original's label
                                 // kept.
                                 Iterable originalReceivers = original.w0();
                                 int size = g6.m_2.R(originalReceivers, 10);
                                 ArrayList newReceivers = new ArrayList<>(size);
                                 int index = 0;
                                 for (Object item : originalReceivers) {
                                    int next = index + 1;
                                    if (index < 0) {
                                       g6.l_2.Q();
                                       throw null;
                                    }
                                    K6.y_2 parameter = (K6.y_2) item;
                                    v7.v_2 parameterType = substitutor.g(1, parameter.getType());
                                    e7.f_2 label = ((p7.a_2) parameter.Z1()).X1();
                                    p7.a_2 value = new p7.a_2(outerClass, parameterType, label);
                                    H7.f_2 prefix = e7.g_2.a;
                                    // Each name is e7.g_2.b, then "_", then the position, so the
                                    // first receiver ends in "_0" and the second in "_1".
                                    e7.f_2 name = e7.f_2.e(e7.g_2.b + "_" + index);
                                    newReceivers.add(new K6.y_2(outerClass, value, emptyAnnotations, name));
                                    index = next;
                                 }
                                 receiverParams = newReceivers;
                              } else {
                                 receiverParams = result;
                              }
                              // Finalizes the copy with the new receiver, the rebuilt receiver
                              // parameters, the owner's A(), the substituted parameters, the
                              // return type, the constant 1 and the owner's M.
                              copy.e2(newReceiver, null, receiverParams, owner.A(), newParameters, returnType, 1, owner.M);
                           } else {
                              copy = null;
                           }
                        } else {
                           copy = null;
                        }
                     } else {
                        copy = null;
                     }
                     if (copy != null) {
                        copies.add(copy);
                     }
                  }
                  result = copies;
               }
               return result;
            }
            case 14:
               return (List) ((K6.T_2) function).S.getValue();
            case 15: {
               N1.C_2 query = (N1.C_2) function;
               String key = query.b();
               return ((N1.y_2) query.I).r(key);
            }
            case 17: {
               Object mapping = Q6.e_2.a;
               V6.a_2 argument = ((Q6.i) function).d;
               N6.r_2 enumArgument;
               // Only an N6.r_2 argument can produce an entry; any other argument type ends in the
               // fallback map.
               if (argument instanceof N6.r_2) {
                  enumArgument = (N6.r_2) argument;
               } else {
                  enumArgument = null;
               }
               I6.m_2 target;
               j7.i value;
               // The enum name is converted through e7.f_2.e(...).b() and looked up in Q6.e_2.b; a
               // name with no entry also falls back.
               if (enumArgument != null && (target = (I6.m_2) ((Map) Q6.e_2.b).get(e7.f_2.e(enumArgument.b.name()).b())) != null) {
                  e7.b_2 classId = e7.b_2.j(E6.n_2.v);
                  e7.f_2 entryName = e7.f_2.e(target.name());
                  value = new j7.i(classId, entryName);
               } else {
                  value = null;
               }
               Map map;
               if (value != null) {
                  map = Collections.singletonMap(Q6.c_2.c, value);
               } else {
                  map = null;
               }
               // A hit gives an immutable one-entry map keyed Q6.c_2.c, and a miss gives g6.t_2.H.
               return map == null ? g6.t_2.H : map;
            }
            case 18: {
               V6.a_2 argument = ((Q6.j_2) function).d;
               j7.b_2 value;
               // An N6.g_2 passes its a() list to Q6.e_2.a, while a lone N6.r_2 is first wrapped
               // in a one-element list, so both go through the same conversion.
               if (argument instanceof N6.g_2) {
                  Object mapping = Q6.e_2.a;
                  value = Q6.e_2.a(((N6.g_2) argument).a());
               } else if (argument instanceof N6.r_2) {
                  Object mapping = Q6.e_2.a;
                  value = Q6.e_2.a(Collections.singletonList(argument));
               } else {
                  value = null;
               }
               Map map;
               if (value != null) {
                  map = Collections.singletonMap(Q6.c_2.b, value);
               } else {
                  map = null;
               }
               // A non-null result gives an immutable one-entry map keyed Q6.c_2.b. An unsupported
               // argument, or a null from Q6.e_2.a, gives g6.t_2.H.
               return map == null ? g6.t_2.H : map;
            }
            case 20: {
               int sdk = Build.VERSION.SDK_INT;
               S1.h_2 config = (S1.h_2) function;
               SQLiteOpenHelper helper;
               if (sdk >= 23 && config.I != null && config.K) {
                  File noBackupFilesDir = config.H.getNoBackupFilesDir();
                  String name = config.I;
                  String absolutePath = new File(noBackupFilesDir, name).getAbsolutePath();
                  S1.d_2 dbRef = new S1.d_2();
                  B1.l0_2 callback = config.J;
                  boolean flag = config.L;
                  Context context = config.H;
                  helper = new S1.g_2(context, absolutePath, dbRef, callback, flag);
               } else {
                  Context context = config.H;
                  S1.d_2 dbRef = new S1.d_2();
                  B1.l0_2 callback = config.J;
                  boolean flag = config.L;
                  String name = config.I;
                  helper = new S1.g_2(context, name, dbRef, callback, flag);
               }
               // Write-ahead logging follows flag N in both branches and is set before the helper
               // is returned.
               helper.setWriteAheadLoggingEnabled(config.N);
               return helper;
            }
            case 21: {
               T6.d_2 holder = (T6.d_2) function;
               u7.i parts = holder.c.P;
               y6.s_2 property = T6.r_2.T[0];
               Iterable values = ((Map) parts.e()).values();
               ArrayList list = new ArrayList<>();
               // Each value of the map from parts.e() is offered to components.d.a with this
               // fragment; only non-null scopes are kept, in map iteration order.
               for (M6.b_2 part : (Iterable<M6.b_2>) values) {
                  S6.a_2 components = (S6.a_2) holder.b.I;
                  T6.r_2 fragment = holder.c;
                  t7.o_2 scope = components.d.a(fragment, part);
                  if (scope != null) {
                     list.add(scope);
                  }
               }
               // The kept scopes pass through a8.d_2.r before being copied into an o7.n_2 array;
               // an empty map gives an empty array.
               return (o7.n_2[]) a8.d_2.r(list).toArray(new o7.n_2[0]);
            }
            case 23: {
               ActPrefsGps gps = (ActPrefsGps) function;
               return new DispatchTask(23, gps);
            }
            case 26:
               return androidx.lifecycle.d0_2.h((androidx.lifecycle.m0_2) function);
            default: {
               g7.k_2 source = ((g7.g_2) function).a;
               // The copy starts from g7.k_2's no-argument constructor, so fields that do not hold
               // a g7.j_2 keep that constructor's values rather than the source's.
               g7.k_2 copy = new g7.k_2();
               for (Field field : g7.k_2.class.getDeclaredFields()) {
                  // skip static fields
                  if ((field.getModifiers() & 8) == 0) {
                     field.setAccessible(true);
                     Object fieldValue = field.get(source);
                     g7.j_2 delegate;
                     if (fieldValue instanceof g7.j_2) {
                        delegate = (g7.j_2) fieldValue;
                     } else {
                        delegate = null;
                     }
                     if (delegate != null) {
                        field.getName().startsWith("is");
                        y6.d_2 kClass = s6.s_2.a.b(g7.k_2.class);
                        field.getName();
                        String fieldName = field.getName();
                        if (fieldName.length() > 0) {
                           char first = Character.toUpperCase(fieldName.charAt(0));
                           String rest = fieldName.substring(1);
                           new StringBuilder().append(first).append(rest);
                        }
                        ((s6.c_2) kClass).d();
                        boolean isClass = kClass instanceof y6.d_2;
                        Object initial = delegate.a;
                        // Each delegate is replaced by a new g7.j_2 that starts from the source's
                        // current value a and is bound to copy, so the copy holds none of the
                        // source's delegate objects.
                        field.set(copy, new g7.j_2(initial, copy));
                     }
                  }
               }
               // The set built by g6.A_2.T from copy.m() and the two values E6.n_2.p and E6.n_2.q
               // is passed to copy.L.a only after the field loop has finished.
               LinkedHashSet set = g6.A_2.T(copy.m(), g6.l_2.K(new e7.c_2[]{E6.n_2.p, E6.n_2.q}));
               y6.s_2 property = g7.k_2.X[36];
               copy.L.a(set);
               // Flag a is set last, after L is updated, and the copy is returned wrapped in a new
               // g7.g_2.
               copy.a = true;
               return new g7.g_2(copy);
            }
         }
      }
   }
}

// Kind 28 of app.core.SwitchedSupplier (glue): no caller creates it, and app.view.ArrayHolder exists nowhere.
import app.view.ArrayHolder;

            case 28: {
               Object[] values = (Object[]) function;
               return new ArrayHolder(2, values);
            }
