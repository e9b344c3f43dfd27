/*
 * Creates, copies and enhances method descriptors on top of the N_2 superclass. createJavaMethod
 * makes a fresh instance with no original and kind 1. b2 makes copies that inherit the flagged
 * value and mode. enhance rebuilds the descriptor through the superclass builder with new types.
 * n2 runs after superclass initialization, matches the method name against the checks in B7.r_2.a
 * and stores the outcome in T. The mode field, written by setFlags, carries two booleans from one
 * copy to the next.
 */
package loader.descriptors;

import H6.j_2;
import H6.n_2;
import H6.t_2;

import K6.N_2;
import K6.w_2;
import K6.x_2;
import K6.y_2;

import f6.Pair;

import h7.o_2;

import v7.V_2;
import v7.v_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class JavaMethodImpl extends N_2 implements DescriptorEnhancer {
    /**
     * EMPTY_FIRST and EMPTY_SECOND are two separate NoOpDescriptor instances created once at class
     * load, so they can only be told apart by identity.
     */
    public static final NoOpDescriptor EMPTY_FIRST;
    public static final NoOpDescriptor EMPTY_SECOND;
    /**
     * Set once in the constructor and passed unchanged to every copy made by b2.
     */
    public final boolean flagged;
    /**
     * Holds two flags packed as 1 to 4 by setFlags, and stays 0 until setFlags runs; b2 needs a
     * value from 1 to 4.
     */
    public int mode = 0;

    static {
        NoOpDescriptor first = new NoOpDescriptor();
        EMPTY_FIRST = first;
        NoOpDescriptor second = new NoOpDescriptor();
        EMPTY_SECOND = second;
    }

    /**
     * Validates the required arguments before calling super; original and source are not checked,
     * and createJavaMethod passes a null original.
     */
    public JavaMethodImpl(j_2 owner, N_2 original, I6.h_2 annotations, e7.f_2 name, int kind, H6.N_2 source, boolean withContext) {
        if (owner == null) {
            reportNull(0);
            // reportNull always throws, so control never reaches this statement; it only ends the
            // branch under Java's reachability rules.
            throw null;
        }
        if (annotations == null) {
            reportNull(1);
            throw null;
        }
        if (name == null) {
            reportNull(2);
            throw null;
        }
        // An int kind of 0 stands for a missing value and is rejected the same way as a null
        // argument.
        if (kind == 0) {
            reportNull(3);
            throw null;
        }
        super(owner, original, annotations, name, kind, source);
        this.flagged = withContext;
    }

    // Throws the error for a null @NotNull argument, or for a null @NotNull return value (13, 18, 21)
    public static void reportNull(int index) {
        // Indices 13, 18 and 21 use the two-argument return-value message and every other index
        // uses the three-argument parameter message, e.g. index 7 yields "Argument for @NotNull
        // parameter 'name' of
        // kotlin/reflect/jvm/internal/impl/load/java/descriptors/JavaMethodDescriptor.createJavaMethod
        // must not be null".
        String format = index != 13 && index != 18 && index != 21 ? "Argument for @NotNull parameter '%s' of %s.%s must not be null"
                : "@NotNull method %s.%s must not return null";
        Object[] args = new Object[index != 13 && index != 18 && index != 21 ? 3 : 2];
        // This switch picks the parameter name, or the class path for the return-value cases;
        // unlisted indices 0 and 5 fall to containingDeclaration.
        switch (index) {
            case 1:
            case 6:
            case 16:
                args[0] = "annotations";
                break;
            case 2:
            case 7:
                args[0] = "name";
                break;
            case 3:
            case 15:
                args[0] = "kind";
                break;
            case 4:
            case 8:
            case 17:
                args[0] = "source";
                break;
            case 9:
                args[0] = "contextReceiverParameters";
                break;
            case 10:
                args[0] = "typeParameters";
                break;
            case 11:
                args[0] = "unsubstitutedValueParameters";
                break;
            case 12:
                args[0] = "visibility";
                break;
            case 13:
            case 18:
            case 21:
                args[0] = "kotlin/reflect/jvm/internal/impl/load/java/descriptors/JavaMethodDescriptor";
                break;
            case 14:
                args[0] = "newOwner";
                break;
            case 19:
                args[0] = "enhancedValueParameterTypes";
                break;
            case 20:
                args[0] = "enhancedReturnType";
                break;
            default:
                args[0] = "containingDeclaration";
                break;
        }
        // Slot 1 holds the class path for parameter messages but the method name for return-value
        // ones, so index 21 gives "@NotNull method
        // kotlin/reflect/jvm/internal/impl/load/java/descriptors/JavaMethodDescriptor.enhance must
        // not return null".
        if (index != 13) {
            if (index != 18) {
                if (index != 21) {
                    args[1] = "kotlin/reflect/jvm/internal/impl/load/java/descriptors/JavaMethodDescriptor";
                } else {
                    args[1] = "enhance";
                }
            } else {
                args[1] = "createSubstitutedCopy";
            }
        } else {
            args[1] = "initialize";
        }
        // Only parameter messages fill slot 2; indices 0 to 4, the constructor's arguments, fall
        // to <init>.
        switch (index) {
            case 5:
            case 6:
            case 7:
            case 8:
                args[2] = "createJavaMethod";
                break;
            case 9:
            case 10:
            case 11:
            case 12:
                args[2] = "initialize";
                break;
            case 13:
            case 18:
            case 21:
                break;
            case 14:
            case 15:
            case 16:
            case 17:
                args[2] = "createSubstitutedCopy";
                break;
            case 19:
            case 20:
                args[2] = "enhance";
                break;
            default:
                args[2] = "<init>";
                break;
        }
        String message = String.format(format, args);
        // Parameter failures become IllegalArgumentException and missing return values become
        // IllegalStateException.
        throw index != 13 && index != 18 && index != 21 ? new IllegalArgumentException(message) : new IllegalStateException(message);
    }

    /**
     * Only owner and name are checked here; the constructor then rejects null annotations. The
     * result has no original and a kind fixed at 1.
     */
    public static JavaMethodImpl createJavaMethod(j_2 owner, S6.c_2 annotations, e7.f_2 name, M6.g_2 source, boolean withContext) {
        if (owner == null) {
            reportNull(5);
            throw null;
        }
        if (name == null) {
            reportNull(7);
            throw null;
        }
        return new JavaMethodImpl(owner, null, annotations, name, 1, source, withContext);
    }

    /**
     * Only returnType must be non-null: a null receiverType yields a copy without a receiver, and
     * a null userData attaches nothing.
     */
    @Override
    public final DescriptorEnhancer enhance(v_2 receiverType, ArrayList valueParameterTypes, v_2 returnType, Pair userData) {
        if (returnType == null) {
            reportNull(20);
            throw null;
        }
        // k8.a_2.h combines the new parameter types with the result of t1() into the parameter
        // list that the copy uses.
        ArrayList types = k8.a_2.h(valueParameterTypes, t1(), this);
        y_2 receiver = receiverType == null ? null : o_2.k(this, receiverType, I6.g_2.a);
        // The builder from f2 is filled field by field and built through c2 on its e0 field; the
        // cast throws ClassCastException if that result is not a JavaMethodImpl.
        w_2 builder = f2(V_2.b);
        builder.N = types;
        builder.R = returnType;
        builder.P = receiver;
        builder.W = true;
        builder.V = true;
        JavaMethodImpl impl = (JavaMethodImpl) builder.e0.c2(builder);
        // The pair's first element is the key and its second the value passed to g2 on the new
        // copy, not on this instance.
        if (userData != null) {
            impl.g2((H6.a_2) userData.first, userData.second);
        }
        if (impl == null) {
            reportNull(21);
            throw null;
        }
        return impl;
    }

    /**
     * Copies this descriptor under a new owner, keeps flagged, and falls back to this name when
     * name is null; newOwner, kind and annotations are required, and kind 0 counts as missing.
     */
    @Override
    public final x_2 b2(int kind, j_2 newOwner, t_2 original, H6.N_2 source, I6.h_2 annotations, e7.f_2 name) {
        if (newOwner == null) {
            reportNull(14);
            throw null;
        }
        if (kind == 0) {
            reportNull(15);
            throw null;
        }
        if (annotations == null) {
            reportNull(16);
            throw null;
        }
        JavaMethodImpl javaMethodImpl = new JavaMethodImpl(newOwner, (N_2) original, annotations, (name == null ? getName() : name), kind, source, this.flagged);
        // Modes 2 and 4 give hasDefault true and modes 1 and 3 give false; any other value,
        // including the initial 0, throws, so setFlags must run before a copy is made.
        int mode = this.mode;
        boolean hasDefault = false;
        if (mode != 1) {
            if (mode != 2) {
                if (mode != 3) {
                    if (mode != 4) {
                        throw null;
                    }
                    hasDefault = true;
                }
            } else {
                hasDefault = true;
            }
        }
        // The copy's mode is rebuilt through setFlags from hasDefault and A.e_2.d(mode).
        javaMethodImpl.setFlags(hasDefault, A.e_2.d(mode));
        return javaMethodImpl;
    }

    /**
     * Completes initialization in the superclass first, then classifies the method by its name and
     * stores the a field of the chosen result in T.
     */
    @Override
    public final N_2 n2(y_2 extensionReceiver, y_2 dispatchReceiver, List contextReceiverParameters, List typeParameters, List valueParameters, v_2 returnType, int modality, n_2 visibility, g6.t_2 userData) {
        if (contextReceiverParameters == null) {
            reportNull(9);
            throw null;
        }
        if (typeParameters == null) {
            reportNull(10);
            throw null;
        }
        if (valueParameters == null) {
            reportNull(11);
            throw null;
        }
        if (visibility == null) {
            reportNull(12);
            throw null;
        }
        super.n2(extensionReceiver, dispatchReceiver, contextReceiverParameters, typeParameters, valueParameters, returnType, modality, visibility, userData);
        // The first check matching this method's name decides the result
        Iterator iterator = B7.r_2.a.iterator();
        B7.g_2 result;
        while (true) {
            // When no check matches, the default result B7.f_2.b is used.
            if (!iterator.hasNext()) {
                result = B7.f_2.b;
                break;
            }
            B7.i check = (B7.i) iterator.next();
            e7.f_2 checkName = check.a;
            // Each filter (the exact name, the pattern tested on getName().b(), and the name set)
            // is skipped when null; a failing filter moves on to the next check.
            if (checkName != null && !s6.w_2.a(getName(), checkName)) {
                continue;
            }
            H7.f_2 pattern = check.b;
            if (pattern != null && !pattern.a(getName().b())) {
                continue;
            }
            Collection names = check.c;
            if (names != null && !names.contains(getName())) {
                continue;
            }
            B7.e_2[] conditions = check.e;
            int length = conditions.length;
            int index = 0;
            // Conditions run in order, and the first one that returns non-null ends with new
            // B7.f_2(false). If none does, check.d decides: a non-null String gives f_2(false) and
            // null gives f_2.c.
            while (true) {
                if (index >= length) {
                    result = (String) check.d.d(this) != null ? new B7.f_2(false) : B7.f_2.c;
                    break;
                }
                if (conditions[index].b(this) != null) {
                    result = new B7.f_2(false);
                    break;
                }
                index++;
            }
            // This point is reached only for the first check whose filters all pass, so later
            // checks are never tried.
            break;
        }
        T = result.a;
        return this;
    }

    /**
     * Reports A.e_2.d of the current mode, the same value that b2 passes as the second flag to a
     * copy.
     */
    @Override
    public final boolean r0() {
        return A.e_2.d(this.mode);
    }

    /**
     * Packs the two flags into mode: neither gives 1, only hasDefault gives 2, only the second
     * flag gives 3, and both give 4. For example, setFlags(true, false) stores 2, which b2 maps
     * back to hasDefault true.
     */
    public final void setFlags(boolean hasDefault, boolean isSuspend) {
        int newMode;
        if (hasDefault) {
            if (isSuspend) {
                newMode = 4;
            } else {
                newMode = 2;
            }
        } else {
            if (isSuspend) {
                newMode = 3;
            } else {
                newMode = 1;
            }
        }
        this.mode = newMode;
    }
}
