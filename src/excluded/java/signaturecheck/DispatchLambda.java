/*
 * Routes one-argument callbacks by the stored kind code; each kind casts the input and the target
 * to its own types and returns a result specific to that kind. The kinds advance a counter,
 * cancel, finish or release something when a failure arrives, and post work to a view's handler.
 * Others filter reflected methods, map annotations, build lazy fragments, scopes and type
 * parameters, pick the closest-key map entry, and flag a cache as errored. The constructor shown
 * fixes the kind at 29, and invoke9 acts only for kind 9, returning null otherwise.
 */
package signaturecheck;

// Library-only parts of signaturecheck.DispatchLambda, cut from src/main/java/signaturecheck/DispatchLambda.java:
// kotlin-reflect (descriptors, scopes, annotations, type refiners, kind 29 default), media3/paging/
// coroutine internals and a disk cache (kinds 0-3, 10-17, 22-27). No app caller reaches these kinds.

import app.adapter.DispatchTask;
import app.media.MediaStateHelper;
import flow.FlowController;
import model.TypeParameter;
import declarations.FragmentFactory;
import declarations.LazyFragment;
import declarations.NamedDeclaration;
import app.sync.CoroutineDispatcher;
import reflection.ReflectValueParameter;
import signature.EmptyBlock;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import nodes.NodeSource;
import app.evnotia.Command;

public final class DispatchLambda extends runtime.LambdaImpl implements functions.Function1 {
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0: {
                String name = (String) input;
                // Returns the counter's previous value and advances it by one, so successive calls
                // yield 0, 1, 2 when it starts at zero.
                return ((AtomicInteger) ((app.importer.ImportTask) this.target).state).getAndIncrement();
            }
            case 1: {
                Throwable cause = (Throwable) input;
                ((CoroutineDispatcher) ((ads.callback.ReminderItemBinding) this.target).target).cancel(null);
                return core.UnitValue.INSTANCE;
            }
            case 2: {
                Throwable cause = (Throwable) input;
                ((FlowController) this.target).state.finish(null, false);
                return core.UnitValue.INSTANCE;
            }
            case 3: {
                Void unused = (Void) input;
                widget.ViewController controller = (widget.ViewController) this.target;
                widget.CustomView view = controller.view;
                // The view and its handler can each be null, for example before the view is
                // attached, and then nothing is posted.
                if (view != null) {
                    Handler handler = view.getHandler();
                    if (handler != null) {
                        // Posts a task of kind 0xb bound to the controller, so the work runs on
                        // the view's handler thread instead of the caller's.
                        handler.post(new DispatchTask(0xb, controller));
                    }
                }
                return core.UnitValue.INSTANCE;
            }
            case 10: {
                // Resolves the target's fully qualified name within the package view of the module
                // passed in.
                return ((model.ModuleHolder) input).packageView().resolve(((names.FqNameHolder) this.target).fqName());
            }
            case 11: {
                nodes.TypeNode nodeSource = (NodeSource) input;
                model.Classifier classifier;
                boolean matches = true;
                // The result is true only when the node is not special, its constructor's
                // descriptor is a type parameter, and that parameter belongs to a declaration
                // other than the target owner; any failed condition gives false.
                if (nodes.TypeChecks.isSpecial(nodeSource) || !((classifier = nodeSource.getConstructor().getDescriptor()) instanceof TypeParameter) || runtime.Objects2.equal(((TypeParameter) classifier).getContainingDeclaration(), (declarations.DeclarationOwner) this.target)) {
                    matches = false;
                }
                return matches;
            }
            case 12: {
                naming.QualifiedId id = (naming.QualifiedId) input;
                FragmentFactory factory = (FragmentFactory) this.target;
                // Dereferencing settings makes a null value fail here with NullPointerException
                // before any fragment is built.
                factory.settings.getClass();
                Object defaults = LazyFragment.DEFAULTS;
                storage.Storage fragmentStorage = factory.storage;
                // A new lazy fragment is built from the factory, the id and the factory's storage
                // on every call.
                return new LazyFragment(factory, id, fragmentStorage);
            }
            case 13: {
                Throwable th = (Throwable) input;
                core.UnitValue unit = core.UnitValue.INSTANCE;
                ((signals.Signal) this.target).send(unit);
                return unit;
            }
            case 14: {
                Method method = (Method) input;
                boolean keep = true;
                // Synthetic methods are always rejected, and the enum-specific filtering below
                // applies only to non-synthetic methods of enum classes.
                if (!method.isSynthetic()) {
                    if (((reflection.ReflectClass) this.target).klass.isEnum()) {
                        String name = method.getName();
                        boolean generated;
                        if (runtime.Objects2.equal(name, "values")) {
                            // A values method that takes any parameters is not treated as
                            // generated and stays in.
                            generated = method.getParameterTypes().length == 0;
                        } else if (runtime.Objects2.equal(name, "valueOf")) {
                            // Arrays.equals compares parameter types element by element, so
                            // valueOf(String) matches but valueOf(String, int) does not.
                            generated = Arrays.equals(method.getParameterTypes(), new Class[]{String.class});
                        } else {
                            generated = false;
                        }
                        // the compiler-generated enum methods values() and valueOf(String) are skipped
                        if (generated) {
                            keep = false;
                        }
                    }
                } else {
                    keep = false;
                }
                return keep;
            }
            case 15: {
                model.CallableMember member = (model.CallableMember) input;
                // True exactly when the key derived from the target declaration is in the mapping,
                // so the answer is the same for every member passed in.
                return EmptyBlock.MAPPING.containsKey(util.KeyUtils.keyOf((NamedDeclaration) this.target));
            }
            case 16: {
                naming.QualifiedId id = (naming.QualifiedId) input;
                Object mappings = ((tasks.MappingTask) this.target).mappings;
                Map map = new LinkedHashMap<>();
                // Keeps entries whose key equals the id or the id's parent; for a root id the
                // parent side is null, so apart from an exact match only a null key qualifies.
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) mappings).entrySet()) {
                    naming.QualifiedId key = (naming.QualifiedId) entry.getKey();
                    if (!id.equals(key) && !runtime.Objects2.equal(id.isRoot() ? null : id.parent(), key)) {
                        continue;
                    }
                    map.put(entry.getKey(), entry.getValue());
                }
                // An empty filtered map becomes null, so the search below is skipped and null is
                // returned.
                if (map.isEmpty()) {
                    map = null;
                }
                Object found = null;
                if (map != null) {
                    Iterator it = map.entrySet().iterator();
                    Object best;
                    if (!it.hasNext()) {
                        best = null;
                    } else {
                        best = it.next();
                        if (it.hasNext()) {
                            // pick the entry with the shortest relative path
                            int length = paths.PathUtils.relativePath((naming.QualifiedId) ((Map.Entry) best).getKey(), id).asString().length();
                            do {
                                Object candidate = it.next();
                                int length2 = paths.PathUtils.relativePath((naming.QualifiedId) ((Map.Entry) candidate).getKey(), id).asString().length();
                                // The strict comparison keeps the earlier entry on ties, and
                                // iteration follows insertion order; for example, lengths 5, 3, 3
                                // select the second entry.
                                if (length > length2) {
                                    best = candidate;
                                    length = length2;
                                }
                            } while (it.hasNext());
                        }
                    }
                    Map.Entry entry = (Map.Entry) best;
                    if (entry != null) {
                        found = entry.getValue();
                    }
                }
                return found;
            }
            case 17: {
                Throwable th = (Throwable) input;
                ((handles.Handle) this.target).release();
                return core.UnitValue.INSTANCE;
            }
            case 22: {
                reflection.ReflectAnnotation classId = (reflection.ReflectAnnotation) input;
                naming.SimpleName name = annotations.AnnotationMapper.NAME;
                resolve.AnnotationContext annotationContext = (resolve.AnnotationContext) this.target;
                // Maps the reflected annotation using the context's owner and its resolution
                // context.
                return annotations.AnnotationMapper.map(annotationContext.owner, classId, annotationContext.context);
            }
            case 23: {
                reflection.ReflectTypeParameter typeParameter = (reflection.ReflectTypeParameter) input;
                MediaStateHelper mediaStateHelper = (MediaStateHelper) this.target;
                // A type parameter missing from the index map yields null instead of a lazy type
                // parameter.
                Number number = (Integer) ((LinkedHashMap) mediaStateHelper.indexMap).get(typeParameter);
                if (number != null) {
                    int intValue = number.intValue();
                    ads.callback.ReminderItemBinding parentBinding = (ads.callback.ReminderItemBinding) mediaStateHelper.binding;
                    resolve.ResolveComponents components = (resolve.ResolveComponents) parentBinding.components;
                    Object lazyValue = parentBinding.lazyValue;
                    // The child binding shares the parent's components and lazy value with the
                    // helper in its middle slot, and is then extended with the owner's
                    // annotations.
                    ads.callback.ReminderItemBinding childBinding = new ads.callback.ReminderItemBinding(components, mediaStateHelper, (core.LazyValue) lazyValue);
                    model.Annotated owner = (model.Annotated) mediaStateHelper.owner;
                    ads.callback.ReminderItemBinding extendedBinding = scoping.Bindings.extend(childBinding, owner.annotations());
                    // The index is the helper's base index plus the map position; for example,
                    // base 2 and map value 1 give index 3.
                    int index = mediaStateHelper.baseIndex + intValue;
                    return new members.LazyTypeParameter(extendedBinding, typeParameter, index, owner);
                }
                return null;
            }
            case 24: {
                reflection.ReflectMethod reflectMethod = (reflection.ReflectMethod) input;
                boolean include = true;
                // Methods the target's predicate rejects are excluded; accepted ones are excluded
                // only if declared on an interface and shaped like an Object method.
                if ((Boolean) ((functions.Function1) ((members.MemberFilter) this.target).predicate).invoke(reflectMethod)) {
                    int objectMember;
                    if (((Method) reflectMethod.getMember()).getDeclaringClass().isInterface()) {
                        // interface declarations of toString(), hashCode() and equals(Object) are skipped
                        String name = reflectMethod.getName().asString();
                        // Switches on the name's hash first and confirms with equals, so a hash
                        // collision alone never marks a method.
                        int hashCode = name.hashCode();
                        boolean isObjectMethod;
                        if (hashCode != -1776922004) {
                            if (hashCode == -1295482945) {
                                if (!name.equals("equals")) {
                                    isObjectMethod = false;
                                } else {
                                    // equals counts only when there is a single parameter whose
                                    // classifier is the class java.lang.Object; a missing
                                    // parameter or a non-class type gives false.
                                    ReflectValueParameter parameter = (ReflectValueParameter) collections.CollectionHelpers.singleOrNull(reflectMethod.getValueParameters());
                                    reflection.ReflectType type;
                                    if (parameter != null) {
                                        type = parameter.type;
                                    } else {
                                        type = null;
                                    }
                                    reflection.ReflectClassifierType classifierType = null;
                                    if (type instanceof reflection.ReflectClassifierType) {
                                        classifierType = (reflection.ReflectClassifierType) type;
                                    }
                                    if (classifierType == null) {
                                        isObjectMethod = false;
                                    } else {
                                        elements.Element classifier = classifierType.classifier;
                                        if (classifier instanceof reflection.ReflectClass) {
                                            isObjectMethod = ((reflection.ReflectClass) classifier).getFqName().asString().equals("java.lang.Object");
                                        } else {
                                            isObjectMethod = false;
                                        }
                                    }
                                }
                            } else if (hashCode != 147696667 || !name.equals("hashCode")) {
                                isObjectMethod = false;
                            } else {
                                // hashCode, like toString below, counts only with no parameters,
                                // so overloads that take arguments stay included.
                                isObjectMethod = ((ArrayList) reflectMethod.getValueParameters()).isEmpty();
                            }
                        } else if (!name.equals("toString")) {
                            isObjectMethod = false;
                        } else {
                            isObjectMethod = ((ArrayList) reflectMethod.getValueParameters()).isEmpty();
                        }
                        if (isObjectMethod) {
                            objectMember = 1;
                        } else {
                            objectMember = 0;
                        }
                    } else {
                        objectMember = 0;
                    }
                    if (objectMember != 0) {
                        include = false;
                    }
                } else {
                    include = false;
                }
                return include;
            }
            case 25: {
                refine.TypeRefiner kotlinType = (refine.TypeRefiner) input;
                members.LazyClass lazyClass = (members.LazyClass) this.target;
                ads.callback.ReminderItemBinding itemBinding = lazyClass.binding;
                boolean hasOuter = lazyClass.outer != null;
                reflection.ReflectClass reflectClass = lazyClass.reflectClass;
                members.ClassMemberScope scope = lazyClass.scope;
                // Each call builds a fresh member scope for the lazy class from its binding,
                // reflected class, whether an outer class exists, and its current scope.
                return new members.ClassMemberScope(itemBinding, lazyClass, reflectClass, hasOuter, scope);
            }
            case 26: {
                scopes.MemberScope memberScope = (scopes.MemberScope) input;
                lookup.LookupReason reason = lookup.LookupReason.WHEN_GET_SUPER_MEMBERS;
                // Finds functions with the target name in the given scope and tags the lookup as a
                // query for super members.
                return memberScope.findFunctions((naming.SimpleName) this.target, reason);
            }
            case 27: {
                IOException exception = (IOException) input;
                byte[] EMPTY_BYTE_ARRAY = bytes.ByteUtils.EMPTY;
                ((cache.JournalCache) this.target).hasErrors = true;
                return core.UnitValue.INSTANCE;
            }
            default: {
                refine.TypeRefiner refiner = (refine.TypeRefiner) input;
                model.ClassDescriptor descriptor = (model.ClassDescriptor) this.target;
                // A null target fails instanceof, so handleClassifier is skipped; this branch
                // always returns null.
                if (!(descriptor instanceof model.ClassDescriptor)) {
                    descriptor = null;
                }
                if (descriptor != null) {
                    types.TypeMapper.handleClassifier(descriptor);
                }
                return null;
            }
        }
    }


    public DispatchLambda(model.ClassDescriptor descriptor, erasure.ErasureContext context, nodes.TypeArgument argument, erasure.ErasureOptions options) {
        super(1);
        // No case label matches kind 29, so invoke sends this instance to the default branch with
        // the descriptor as target.
        this.kind = 0x1D;
        this.target = descriptor;
    }

// Kind 9 (a command's enabled flag): no caller creates it, and Command has no setEnabled/result.

    public final Object invoke9(Object input) {
        switch (this.kind) {
            case 9: {
                // Unboxing a null input throws NullPointerException before the command is touched.
                boolean booleanValue = (Boolean) input;
                Command command = (Command) this.target;
                command.setEnabled(booleanValue);
                return command.result;
            }
        }
        return null;
    }
}
