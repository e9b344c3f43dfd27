/*
 * Reflected function identified by a container, a JVM signature and an optional bound receiver;
 * its name is read back from its descriptor. The descriptor sits in a soft lazy value seeded with
 * the given descriptor, whose loader is SwitchLambda body 0. Two lazy values built by
 * CallerSupplier hold the main caller, which also gives the arity, and the default caller. The
 * invoke overloads pass their arguments straight to call. createConstructorCaller chooses a
 * constructor caller from the bound state and the constructor's parameter types.
 */
package app.core;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public final class ReflectFunction extends KCallableImpl implements jvmsupport.ArityFunction, reflected.ReflectedFunction, ReflectFunctionBase {
    public static final reflected.ReflectedProperty[] DELEGATED_PROPERTIES;
    public final ClassContainer container;
    /**
     * Compared in equals and hashCode, and matched by SwitchLambda body 0 against each candidate
     * member's mapped signature.
     */
    public final String signature;
    /**
     * NoReceiver.INSTANCE means unbound; any other value is the receiver that bound callers get
     * after coerceReceiver, and equals compares it.
     */
    public final Object boundReceiver;
    public final LazySoftValue descriptorLazy$delegate;
    /**
     * Holds the FunctionCaller from CallerSupplier kind 0, which getCaller returns and getArity
     * counts.
     */
    public final Object lazyArity$delegate;
    /**
     * Holds the FunctionCaller from CallerSupplier kind 1, which getDefaultCaller returns.
     */
    public final Object lazyGetter$delegate;

    static {
        // Runs once at class load and builds the descriptor property reference against this
        // class's reflected class.
        jvmsupport.ReflectFactory factory = jvmsupport.ReflectionRegistry.factory;
        reflected.ReflectedClass ownerClass = factory.classFor(ReflectFunction.class);
        DELEGATED_PROPERTIES = new reflected.ReflectedProperty[]{factory.property1(new jvmsupport.PropertyRef1(ownerClass, "descriptor",
                "getDescriptor()Lorg/jetbrains/kotlin/descriptors/FunctionDescriptor;"))};
    }

    public ReflectFunction(ClassContainer h_, String str, String str2, decl.FunctionDesc callableDescriptor, Object obj) {
        this.container = h_;
        this.signature = str2;
        this.boundReceiver = obj;
        // The name str is kept only by the descriptor loader; getName always reads the name from
        // the descriptor instead.
        this.descriptorLazy$delegate = lazyprops.LazyProps.softLazy(callableDescriptor, new SwitchLambda(this, 0, str));
        this.lazyArity$delegate = lazyutil.ReflectUtil.lazyOf(2, new CallerSupplier(this, 0));
        this.lazyGetter$delegate = lazyutil.ReflectUtil.lazyOf(2, new CallerSupplier(this, 1));
    }

    /**
     * Builds the caller for a constructor. Kind 0 callers are chosen only when z is false and the
     * descriptor is a non-private ClassCtorDesc whose owner is neither inline nor sealed and which
     * has a parameter needing mangling; when unbound, they drop the last generic parameter type.
     * Every other case uses kind 1 callers. Bound functions get a BoundConstructorCaller over the
     * coerced receiver either way.
     */
    public static final callers.MemberCaller createConstructorCaller(ReflectFunction reflectFunction, Constructor constructor,
            decl.FunctionDesc callableDescriptor, boolean z) {
        Class noOuterClass = null;
        hidden: {
            if (!z) {
                reflectFunction.getClass();
                declimpl.ClassCtorDesc classConstructor;
                if (callableDescriptor instanceof declimpl.ClassCtorDesc) {
                    classConstructor = (declimpl.ClassCtorDesc) callableDescriptor;
                } else {
                    classConstructor = null;
                }
                if (classConstructor != null) {
                    declimpl.FunctionDescImpl classDescriptor = (declimpl.FunctionDescImpl) classConstructor;
                    if (!decl.Visibilities.isPrivate(classDescriptor.getVisibility())
                            && !classkinds.ValueClasses.isInlineClass(classConstructor.getOwnerClass())
                            && !classkinds.ClassKinds.isSealed(classConstructor.getOwnerClass())) {
                        List params = classDescriptor.getValueParams();
                        if (!params.isEmpty()) {
                            // Only a parameter whose type needs mangling selects the callers that drop the last parameter type.
                            Iterator iterator = params.iterator();
                            // The do-while breaks out of the hidden block when the parameters run
                            // out with no mangled type, so control falls through to the kind 1
                            // callers.
                            do {
                                if (!iterator.hasNext()) {
                                    break hidden;
                                }
                            } while (!reflected.ValueTypes.needsMangling(((declimpl.ValueParamImpl) (declimpl.ValueParam) iterator.next()).getType()));
                            if (reflectFunction.isBound()) {
                                decl.FunctionDesc descriptor = reflectFunction.getDescriptor();
                                Object receiver = lazyutil.ReflectUtil.coerceReceiver(reflectFunction.boundReceiver, descriptor);
                                return new callers.BoundConstructorCaller(constructor, receiver, 0);
                            }
                            Class declaringClass2 = constructor.getDeclaringClass();
                            Type[] genericParameterTypes = constructor.getGenericParameterTypes();
                            // Example: generic types (A, B, M) become (A, B). With zero or one
                            // type the result is empty, which also keeps copyOfRange from getting
                            // an end index of -1.
                            Type[] parameterType = (Type[]) (genericParameterTypes.length <= 1 ? new Type[0]
                                    : collect.ArrayOps.copyOfRange(genericParameterTypes, 0, genericParameterTypes.length - 1));
                            return new callers.ConstructorCaller(constructor, declaringClass2, null, parameterType, 0);
                        }
                    }
                }
            }
        }
        callers.MemberCaller caller;
        if (reflectFunction.isBound()) {
            decl.FunctionDesc descriptor2 = reflectFunction.getDescriptor();
            Object receiver2 = lazyutil.ReflectUtil.coerceReceiver(reflectFunction.boundReceiver, descriptor2);
            caller = new callers.BoundConstructorCaller(constructor, receiver2, 1);
        } else {
            Class declaringClass4 = constructor.getDeclaringClass();
            Class declaringClass5 = constructor.getDeclaringClass();
            // An inner, non-static class gets its enclosing class as the outer class; a top-level
            // or static nested class gets null.
            Class enclosingClass = declaringClass5.getDeclaringClass();
            Class cls = enclosingClass != null && !Modifier.isStatic(declaringClass5.getModifiers()) ? enclosingClass
                    : noOuterClass;
            Type[] genericParameterTypes2 = constructor.getGenericParameterTypes();
            caller = new callers.ConstructorCaller(constructor, declaringClass4, cls, genericParameterTypes2, 1);
        }
        return caller;
    }

    @Override
    public final ClassContainer getContainer() {
        return this.container;
    }

    @Override
    public final callers.FunctionCaller getDefaultCaller() {
        return (callers.FunctionCaller) ((basics.LazyValue) this.lazyGetter$delegate).getValue();
    }

    @Override
    public final boolean isBound() {
        jvmsupport.NoReceiver noReceiver = jvmsupport.NoReceiver.INSTANCE;
        // The function counts as bound when the stored receiver is anything other than
        // NoReceiver.INSTANCE, compared with Checks.equal.
        return !jvmsupport.Checks.equal(this.boundReceiver, noReceiver);
    }

    @Override
    public final decl.FunctionDesc getDescriptor() {
        reflected.ReflectedProperty property = DELEGATED_PROPERTIES[0];
        return (decl.FunctionDesc) this.descriptorLazy$delegate.invoke();
    }

    @Override
    public final Object invoke(Object obj) {
        return call(obj);
    }

    @Override
    public final Object invoke() {
        return call();
    }

    @Override
    public final boolean equals(Object other) {
        ReflectFunction k_ = FunctionCasts.asReflectFunction(other);
        // Equal only when asReflectFunction yields a function with the same container, name,
        // signature and bound receiver; a null result gives false.
        return k_ != null && jvmsupport.Checks.equal(this.container, k_.container) && getName().equals(k_.getName())
                && jvmsupport.Checks.equal(this.signature, k_.signature) && jvmsupport.Checks.equal(this.boundReceiver, k_.boundReceiver);
    }

    @Override
    public final int getArity() {
        // Forces the main caller's lazy value and counts its parameter types, so the arity follows
        // the caller rather than the descriptor.
        return getCaller().getParameterTypes().size();
    }

    @Override
    public final String getName() {
        return ((declimpl.NamedDesc) getDescriptor()).getName().asString();
    }

    @Override
    public final int hashCode() {
        // Example: container hash c, name hash n and signature hash s give (n + 31c) * 31 + s,
        // wrapping on int overflow. The bound receiver is left out, which still gives equal
        // functions equal hashes.
        int containerHash = this.container.hashCode() * 31;
        int nameHash = (getName().hashCode() + containerHash) * 31;
        return this.signature.hashCode() + nameHash;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return call(obj, obj2, obj3);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return call(obj, obj2);
    }

    @Override
    public final Object invoke(List list, Object obj, Object obj2, Integer integer, Integer integer1, String s, Integer integer2) {
        return call(list, obj, obj2, integer, integer1, s, integer2);
    }

    @Override
    public final String toString() {
        rendering.TextRenderer renderer = Renderers.RENDERER;
        return Renderers.renderFunction(getDescriptor());
    }

    @Override
    public final boolean isSuspend() {
        return getDescriptor().isSuspend();
    }

    @Override
    public final callers.FunctionCaller getCaller() {
        return (callers.FunctionCaller) ((basics.LazyValue) this.lazyArity$delegate).getValue();
    }

    /**
     * Unbound form: the name and the mapped JVM signature are derived from the descriptor, and
     * NoReceiver.INSTANCE marks that there is no receiver.
     */
    public ReflectFunction(ClassContainer h_, decl.FunctionDesc callableDescriptor) {
        this(h_, ((declimpl.NamedDesc) callableDescriptor).getName().asString(),
                SignatureMapper.mapSignature(callableDescriptor).asString(), callableDescriptor, jvmsupport.NoReceiver.INSTANCE);
    }
}
