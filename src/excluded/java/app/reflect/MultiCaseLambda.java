/*
 * Runs one of several single-argument callbacks chosen by caseId, each casting the captured owner
 * and the argument to the types that case serves. Most cases of invoke work on a type model:
 * pairing type parameters with their arguments, indexing a Java class's member annotations through
 * reflection, finding a package, deserializing a class from its record, substituting into
 * supertypes and intersection types, and computing a type parameter's bound. Two cases work on
 * collections, one turning an element into text and one adding it to a collector. invoke49 serves
 * two screen callbacks, one passing a chosen filter on and one handing a copied trip to a screen
 * manager.
 */
package app.reflect;

// Library-only parts of app.reflect.MultiCaseLambda, cut from src/main/java/app/reflect/MultiCaseLambda.java:
// kotlin-reflect (type system context, member annotations from reflection, deserialized classes and
// packages, supertypes, intersection types, bounds; cases 0, 5, 15-22) and kotlin collections internals
// (cases 13, 14). No app caller creates these cases.

import util.text.TextBuilders;
import types.serialization.DecodingContext;
import types.descriptors.ClassNode;
import types.descriptors.ModuleNode;
import types.descriptors.PackageFragment;
import types.descriptors.PackageFragments;
import types.descriptors.SourceInfo;
import types.descriptors.TypeParameter;
import types.java.ResolverSettings;
import types.metadata.ClassProto;
import types.metadata.TypeTable;
import com.google.android.gms.internal.ads.Jo;
import com.google.android.gms.internal.measurement.f1_2;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import types.visitors.ArgumentVisitor;
import runtime.internal.ClassRef;
import runtime.internal.ReflectionLookup;
import app.signature.TypeMapping;
import app.ui2.TypeParameterCollector;
import runtime.collections.CollectionBase;
import runtime.collections.CollectionOps;
import runtime.collections.EmptyItems;
import runtime.collections.IterableSizes;
import runtime.collections.MapSizing;
import runtime.collections.SetOps;
import runtime.collections.builders.SetAccumulator;
import runtime.jvm.JvmClasses;
import types.annotations.AnnotationVisitor;
import types.annotations.MemberAnnotations;
import types.annotations.MemberSignature;
import types.attributes.TypeKey;
import types.binary.NameTable;
import types.binary.VersionInfo;
import types.binary.VersionTable;
import types.builtins.PrimitiveKind;
import types.checker.Refiner;
import types.checker.TypeChecks;
import types.checker.TypeRegistry;
import types.core.BoundRequest;
import types.core.BoundsOptions;
import types.core.IntersectionConstructor;
import types.core.LazySupertypes;
import types.core.ProjectionFactory;
import types.core.SimpleTypeRef;
import types.core.SubstitutionMap;
import types.core.Substitutor;
import types.core.SupertypeSet;
import types.core.TypeArgument;
import types.core.TypeBase;
import types.core.TypeRef;
import types.deserialization.ClassKey;
import types.deserialization.ClassRecord;
import types.deserialization.ClassResolver;
import types.deserialization.ComponentSet;
import types.deserialized.ClassNameScope;
import types.deserialized.DeserializedClass;
import types.factories.ClassFactory;
import types.fragments.DeserializedPackage;
import types.java.lazy.LazyContext;
import types.lazy.LazyHolder;
import types.loading.AnnotationLoader;
import types.model.TypeContext;
import types.naming.ClassIdentity;
import types.naming.Identifier;
import types.naming.QualifiedName;
import types.naming.SpecialNames;
import types.packages.PackageProvider;
import types.projections.ProjectionUtils;
import types.reflect.ReflectAnnotation;
import types.reflect.ReflectClass;
import types.scopes.MemberScope;
import types.signatures.ReflectUtils;
import types.tables.TypeLookup;
import types.usage.ErrorType;
import types.usage.TypeUsage;
import types.visiting.MemberVisitor;

import util.collect.ItemCollector;
import app.filters.FilterPrefsFragment;
import app.trips.TripPickerDialog;
import support.Screen;
import support.ScreenManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import com.pelderex.vespasnoop.repos.entities.RecTrip;
import app.permissions.PermissionActivity;
import app.ui2.ViewUtils;

public final class MultiCaseLambda extends runtime.internal.LambdaImpl implements runtime.functions.SingleArgFunction {
    /**
     * Returns null for any caseId without a branch here. Branches that only act return
     * UnitValue.INSTANCE; the rest return the object they computed, or typeEntry when they stop
     * early.
     */
    public final Object invoke(Object arg) {
        // Set only by case 21, and only when the intersection has an alternative type to
        // substitute.
        TypeRef substitutedAlternative = null;
        // Set only by case 17, and only when the package provider has components; otherwise the
        // found package is given null.
        ComponentSet context = null;
        switch (caseId) {
            case 0: {
                // typeContext is the type to expand, and typeMapping is the mapping that each
                // resolved argument's mapping is derived from.
                TypeEntry entry = (TypeEntry) arg;
                ResolverSettings spec = (ResolverSettings) owner;
                // When skipErrorTypes is set, a type that is not a TypeRef is rejected up front,
                // and an ErrorType returns early before any registry lookup.
                boolean z = spec.skipErrorTypes;
                TypeContext kotlinTypeMarker = entry.typeContext;
                if (z && kotlinTypeMarker != null) {
                    if (!(kotlinTypeMarker instanceof TypeRef)) {
                        // The message names the unhandled value and then its class, which
                        // appendClassName adds to the same builder.
                        StringBuilder builder = new StringBuilder("ClassicTypeSystemContext couldn't handle: ")
                                .append(kotlinTypeMarker).append(", ");
                        Class markerClass = kotlinTypeMarker.getClass();
                        String message = TextBuilders.appendClassName(ReflectionLookup.DEFAULT, markerClass, builder).toString();
                        throw new IllegalArgumentException(message);
                    }
                    if (kotlinTypeMarker instanceof ErrorType) {
                        return typeEntry;
                    }
                }
                // A null type, or one with no TypeBase in TypeRegistry, skips expansion and
                // returns typeEntry as it is.
                if (kotlinTypeMarker != null) {
                    TypeBase typeBase = TypeRegistry.INSTANCE.lookupTypeBase(kotlinTypeMarker);
                    if (typeBase != null) {
                        Iterable parameters = typeBase.getParameters();
                        // Checked again because this path is also reached when skipErrorTypes is
                        // off.
                        if (!(kotlinTypeMarker instanceof TypeRef)) {
                            StringBuilder builder = new StringBuilder("ClassicTypeSystemContext couldn't handle: ")
                                    .append(kotlinTypeMarker).append(", ");
                            Class markerClass = kotlinTypeMarker.getClass();
                            String message = TextBuilders.appendClassName(ReflectionLookup.DEFAULT, markerClass, builder).toString();
                            throw new IllegalArgumentException(message);
                        }
                        Iterable arguments = ((TypeRef) kotlinTypeMarker).getArguments();
                        Iterator it1 = parameters.iterator();
                        Iterator it2 = arguments.iterator();
                        // Capacity is the smaller of the two size hints, each with 10 as the
                        // fallback, because no more pairs than that can be made. Example:
                        // parameters K and V against the single argument String give one entry,
                        // for K.
                        List lAdd = new ArrayList(Math.min(IterableSizes.sizeOrDefault(parameters, 10), IterableSizes.sizeOrDefault(arguments, 10)));
                        // Pair each type parameter with its argument, stopping at the shorter side.
                        while (it1.hasNext() && it2.hasNext()) {
                            TypeParameter parameter = (TypeParameter) it1.next();
                            TypeArgument argument = (TypeArgument) it2.next();
                            TypeEntry resolved;
                            // A star projection has no concrete type, so its entry keeps a null
                            // type and the caller's mapping unchanged.
                            if (TypeChecks.isStarProjection(argument)) {
                                resolved = new TypeEntry(null, entry.typeMapping, parameter);
                            } else {
                                TypeRef type = TypeChecks.typeOf(argument);
                                // The lazy context is read from the holder for each argument; its
                                // typeResolver derives this argument's mapping from the entry's
                                // mapping and the type's key.
                                LazyContext lazyContext = (LazyContext) ((LazyHolder) spec.contextHolder).value;
                                TypeKey key = type.getTypeKey();
                                TypeMapping mapping = lazyContext.typeResolver.resolveTypeMapping(entry.typeMapping, key);
                                resolved = new TypeEntry(type, mapping, parameter);
                            }
                            // Example: arguments String and * for parameters K and V give (String,
                            // derived mapping, K) and then (null, entry.typeMapping, V).
                            lAdd.add(resolved);
                        }
                        typeEntry = lAdd;
                    }
                }
                return typeEntry;
            }
            case 5: {
                // Only the class's own declared methods, constructors and fields are scanned,
                // because the getDeclared calls leave out inherited members.
                ReflectClass classVisitor = (ReflectClass) arg;
                AnnotationLoader annotationLoader = (AnnotationLoader) owner;
                annotationLoader.getClass();

                // The three maps go to MemberAnnotations at the end, in constructor, field and
                // method order.
                HashMap constructorIndex = new HashMap();
                HashMap fieldIndex = new HashMap();
                HashMap methodIndex = new HashMap();
                f1_2 annotationVisitor = new f1_2();
                annotationVisitor.H = annotationLoader;
                annotationVisitor.I = constructorIndex;

                Class<?> clazz = classVisitor.clazz;
                // A method's key is its name, then its parameter descriptors in parentheses, then
                // its return descriptor, so method m with parameter descriptors a and b and return
                // r gives m(ab)r.
                for (Method method : clazz.getDeclaredMethods()) {
                    Identifier methodName = Identifier.of(method.getName());
                    StringBuilder sb = new StringBuilder();
                    sb.append("(");
                    for (Class<?> paramType : method.getParameterTypes()) {
                        sb.append(ReflectUtils.descriptorOf(paramType));
                    }
                    sb.append(")");
                    sb.append(ReflectUtils.descriptorOf(method.getReturnType()));
                    String signature = sb.toString();
                    MemberSignature methodSig = new MemberSignature(methodName.asString() + signature);
                    MemberVisitor memberVisitor = new MemberVisitor(annotationVisitor, methodSig);
                    // Each annotation's class becomes a ClassIdentity, and its arguments are
                    // loaded only when visitAnnotation returns a visitor.
                    for (Annotation annotation : method.getDeclaredAnnotations()) {
                        Class annoClass = ((ClassRef) JvmClasses.annotationClassOf(annotation)).getJavaClass();
                        ClassIdentity classId = ReflectUtils.classIdOf(annoClass);
                        AnnotationVisitor annoVisitor = memberVisitor.visitAnnotation(classId, new ReflectAnnotation(annotation));
                        if (annoVisitor != null) {
                            Helpers.loadAnnotation(annoVisitor, annotation, annoClass);
                        }
                    }
                    // paramIndex advances once per parameter, even for a parameter with no
                    // annotations, so each index stays equal to the parameter's position.
                    Annotation[][] paramAnnotations = method.getParameterAnnotations();
                    int paramIndex = 0;
                    for (Annotation[] annotations : paramAnnotations) {
                        for (Annotation annotation : annotations) {
                            Class annoClass = ((ClassRef) JvmClasses.annotationClassOf(annotation)).getJavaClass();
                            ClassIdentity classId = ReflectUtils.classIdOf(annoClass);
                            ArgumentVisitor annoVisitor = memberVisitor.visitParameterAnnotation(paramIndex, classId, new ReflectAnnotation(annotation));
                            if (annoVisitor != null) {
                                Helpers.loadAnnotation(annoVisitor, annotation, annoClass);
                            }
                        }
                        paramIndex++;
                    }
                    // finish closes this member before the next one is visited, and it runs for
                    // every method, including those with no annotations.
                    memberVisitor.finish();
                }

                // Constructors share the INIT name and their key always ends in V, so a
                // constructor with parameter descriptors a and b gets INIT followed by (ab)V.
                for (Constructor<?> constructor : clazz.getDeclaredConstructors()) {
                    Identifier ctorName = SpecialNames.INIT;
                    StringBuilder sb = new StringBuilder();
                    sb.append("(");
                    for (Class<?> paramType : constructor.getParameterTypes()) {
                        sb.append(ReflectUtils.descriptorOf(paramType));
                    }
                    sb.append(")V");
                    String signature = sb.toString();
                    MemberSignature ctorSig = new MemberSignature(ctorName.asString() + signature);
                    MemberVisitor memberVisitor = new MemberVisitor(annotationVisitor, ctorSig);
                    for (Annotation annotation : constructor.getDeclaredAnnotations()) {
                        Class annoClass = ((ClassRef) JvmClasses.annotationClassOf(annotation)).getJavaClass();
                        ClassIdentity classId = ReflectUtils.classIdOf(annoClass);
                        AnnotationVisitor annoVisitor = memberVisitor.visitAnnotation(classId, new ReflectAnnotation(annotation));
                        if (annoVisitor != null) {
                            Helpers.loadAnnotation(annoVisitor, annotation, annoClass);
                        }
                    }
                    Annotation[][] paramAnnotations = constructor.getParameterAnnotations();
                    if (paramAnnotations.length != 0) {
                        // Annotations may cover fewer parameters than the constructor declares.
                        int paramOffset = constructor.getParameterTypes().length - paramAnnotations.length;
                        int paramIndex = 0;
                        for (Annotation[] annotations : paramAnnotations) {
                            for (Annotation annotation : annotations) {
                                Class annoClass = ((ClassRef) JvmClasses.annotationClassOf(annotation)).getJavaClass();
                                ClassIdentity classId = ReflectUtils.classIdOf(annoClass);
                                ArgumentVisitor annoVisitor = memberVisitor.visitParameterAnnotation(paramIndex + paramOffset, classId, new ReflectAnnotation(annotation));
                                if (annoVisitor != null) {
                                    Helpers.loadAnnotation(annoVisitor, annotation, annoClass);
                                }
                            }
                            paramIndex++;
                        }
                    }
                    memberVisitor.finish();
                }

                // Fields get no MemberVisitor; their key is the name, then #, then the type
                // descriptor, such as x#d for field x with descriptor d.
                for (Field field : clazz.getDeclaredFields()) {
                    Identifier fieldName = Identifier.of(field.getName());
                    String descriptor = ReflectUtils.descriptorOf(field.getType());
                    MemberSignature fieldSig = new MemberSignature(fieldName.asString() + "#" + descriptor);
                    ArrayList annotations = new ArrayList();
                    for (Annotation annotation : field.getDeclaredAnnotations()) {
                        Class annoClass = ((ClassRef) JvmClasses.annotationClassOf(annotation)).getJavaClass();
                        ClassIdentity classId = ReflectUtils.classIdOf(annoClass);
                        ReflectAnnotation javaAnnotation = new ReflectAnnotation(annotation);
                        // loadFieldAnnotation is given the list to collect into, and any visitor
                        // it returns is filled with the annotation's arguments.
                        ArgumentVisitor annoVisitor = ((AnnotationLoader) annotationVisitor.H).loadFieldAnnotation(classId, javaAnnotation, annotations);
                        if (annoVisitor != null) {
                            Helpers.loadAnnotation(annoVisitor, annotation, annoClass);
                        }
                    }
                    // A field with nothing collected is not recorded, so a missing key means the
                    // field has no annotations.
                    if (!annotations.isEmpty()) {
                        ((HashMap) annotationVisitor.I).put(fieldSig, annotations);
                    }
                }
                return new MemberAnnotations(constructorIndex, fieldIndex, methodIndex);
            }
            case 13: {
                Object value = arg;
                CollectionBase collection = (CollectionBase) owner;
                // When the owning collection appears as its own element, it is written as (this
                // Collection) instead of going through String.valueOf; a null element gives the
                // text null.
                String stringValue = value == collection ? "(this Collection)" : String.valueOf(value);
                return stringValue;
            }
            case 14: {
                Object element = arg;
                ItemCollector builder = (ItemCollector) owner;
                // Adds each element it is called with to the captured collector; the Unit result
                // carries nothing.
                builder.add(element);
                return UnitValue.INSTANCE;
            }
            case 15: {
                ModuleNode typeProvider = (ModuleNode) arg;
                PrimitiveKind owningResolver = (PrimitiveKind) owner;
                // The captured primitive kind is resolved by the type system of the module passed
                // in.
                return typeProvider.getTypeSystem().resolveWith(owningResolver);
            }
            case 16: {
                ModuleNode resolver = (ModuleNode) arg;
                TypeRef owningType = (TypeRef) owner;
                // The module argument is ignored, and the same captured type is returned for every
                // module.
                return owningType;
            }
            case 17: {
                QualifiedName fqName = (QualifiedName) arg;
                PackageProvider resolver = (PackageProvider) owner;
                // When the lookup by fully qualified name finds nothing, typeEntry is returned
                // untouched and no context is set.
                DeserializedPackage classDescriptor = resolver.findClass(fqName);
                if (classDescriptor != null) {
                    ComponentSet scopeProvider = resolver.components;
                    if (scopeProvider != null) {
                        context = scopeProvider;
                    }
                    // The found package gets the provider's components, or null when the provider
                    // has none.
                    classDescriptor.setContext(context);
                    typeEntry = classDescriptor;
                }
                return typeEntry;
            }
            case 18: {
                ClassKey fileRequest = (ClassKey) arg;
                ClassResolver resolver = (ClassResolver) owner;
                resolver.getClass();
                ComponentSet ctx = resolver.components;
                // The registered class factories get the first chance to create the class.
                Iterator it = ctx.classFactories.iterator();
                ClassNode created;
                // Each pass first checks for another factory, and the first factory that returns
                // non-null ends the loop with its class. Once the factories run out, the class is
                // deserialized from the request's own data or from the finder.
                do {
                    boolean hasNext = it.hasNext();
                    ClassIdentity classId = fileRequest.classId;
                    if (!hasNext) {
                        // An id listed in skipIds is never deserialized here and gives typeEntry
                        // back.
                        if (!ClassResolver.skipIds.contains(classId)) {
                            ClassRecord classProto = fileRequest.classData;
                            // Data carried in the request is preferred; otherwise the class finder
                            // is asked, and when neither has data, typeEntry is returned.
                            if (classProto == null) {
                                classProto = ctx.classFinder.find(classId);
                                if (classProto == null) {
                                    return typeEntry;
                                }
                            }
                            ClassIdentity parentId = classId.getOuterClass();
                            VersionInfo metadataVersion = classProto.version;
                            NameTable nameSignature = classProto.nameTable;
                            ClassProto classProtoData = classProto.proto;
                            DecodingContext typeTree;
                            // A top-level class needs a package fragment to hold it, while a
                            // nested class reuses its outer class's decoding context.
                            if (parentId == null) {
                                QualifiedName packageFq = classId.getPackageName();
                                ArrayList packageDescriptors = new ArrayList();
                                PackageFragments.collect(ctx.packageFragments, packageFq, packageDescriptors);
                                Iterator pkgIter = packageDescriptors.iterator();
                                Object pendingFragment;
                                Identifier shortName;
                                MemberScope scope;
                                // Takes the first fragment that is not a DeserializedPackage
                                // without checking names, or the first DeserializedPackage whose
                                // ClassNameScope lists the class's short name.
                                do {
                                    if (!pkgIter.hasNext()) {
                                        pendingFragment = null;
                                        break;
                                    }
                                    pendingFragment = pkgIter.next();
                                    PackageFragment packageDescriptor = (PackageFragment) pendingFragment;
                                    if (!(packageDescriptor instanceof DeserializedPackage)) {
                                        break;
                                    }
                                    DeserializedPackage packageDescImpl = (DeserializedPackage) packageDescriptor;
                                    shortName = classId.getShortName();
                                    scope = packageDescImpl.getMemberScope();
                                } while (!(scope instanceof ClassNameScope) || !((ClassNameScope) scope).getClassNames().contains(shortName));
                                PackageFragment packageFragment = (PackageFragment) pendingFragment;
                                // With no fitting fragment the class has nowhere to go, so nothing
                                // is created.
                                if (packageFragment == null) {
                                    return typeEntry;
                                }
                                TypeTable pendingStub = classProtoData.typeTable;
                                TypeLookup featureLinker = new TypeLookup(pendingStub);
                                // The shared EMPTY table is used when the proto has no version
                                // requirements; otherwise a new VersionTable is made.
                                VersionTable codeAttributes = classProtoData.versionRequirements.entries.size() == 0 ? VersionTable.EMPTY : new VersionTable();
                                ctx.getClass();
                                EmptyItems pendingNames = EmptyItems.INSTANCE;
                                typeTree = new DecodingContext(ctx, nameSignature, packageFragment, featureLinker, codeAttributes, metadataVersion, null, null, pendingNames);
                            } else {
                                // The outer class is requested by id alone, with no class data
                                // attached, and only a DeserializedClass result is accepted.
                                ClassNode parentDescriptor = (ClassNode) resolver.deserializer.resolve(new ClassKey(parentId, null));
                                DeserializedClass parentClass = parentDescriptor instanceof DeserializedClass ? (DeserializedClass) parentDescriptor : null;
                                if (parentClass == null) {
                                    return typeEntry;
                                }

                                Identifier innerName = classId.getShortName();
                                // The inner class must be listed in the outer class's scope;
                                // otherwise nothing is created.
                                if (!parentClass.getScope().getClassNames().contains(innerName)) {
                                    return typeEntry;
                                }
                                typeTree = parentClass.context;
                            }

                            SourceInfo attributes = classProto.source;
                            // Both branches end here, building the class from the chosen decoding
                            // context together with the record's proto, name table, version and
                            // source.
                            typeEntry = new DeserializedClass(typeTree, classProtoData, nameSignature, metadataVersion, attributes);
                        }
                        return typeEntry;
                    }
                    created = ((ClassFactory) it.next()).createClass(classId);
                } while (created == null);
                typeEntry = created;
                return typeEntry;
            }
            case 19: {
                ClassIdentity classId = (ClassIdentity) arg;
                DeserializedPackage descriptor = (DeserializedPackage) owner;
                descriptor.getClass();
                SourceInfo emptyAttributes = SourceInfo.EMPTY;
                // classId is not used, so every class asked about in this package gets the empty
                // source info.
                return emptyAttributes;
            }
            case 20: {
                SupertypeSet argument = (SupertypeSet) arg;
                LazySupertypes mapper = (LazySupertypes) owner;
                mapper.getOwnerType().getClass();
                Collection arguments = argument.arguments;
                // An empty supertype list is replaced by the mapper's default type as a single
                // entry, or by an empty list when there is no default.
                if (arguments.isEmpty()) {
                    TypeRef fallbackType = mapper.getDefaultType();
                    if (fallbackType != null) {
                        arguments = Collections.singletonList(fallbackType);
                    } else {
                        arguments = null;
                    }
                    if (arguments == null) {
                        arguments = EmptyItems.INSTANCE;
                    }
                }
                // A List is used as it is; any other collection is copied with toList before
                // substitution.
                if (arguments instanceof List) {
                    list = (List) arguments;
                    typeEntry = list;
                }
                if (typeEntry == null) {
                    list = CollectionOps.toList(arguments);
                    typeEntry = list;
                }
                // The result is stored on the argument itself, and the Unit return carries
                // nothing.
                argument.substituted = mapper.substitute(list);
                return UnitValue.INSTANCE;
            }
            case 21: {
                Refiner mapper = (Refiner) arg;
                IntersectionConstructor owningType = (IntersectionConstructor) owner;
                Iterable intersectedTypes = owningType.types;
                int capacity = IterableSizes.sizeOrDefault(intersectedTypes, 10);
                ArrayList intersectedArgs = new ArrayList(capacity);
                boolean rebuilt = false;
                // Each intersected type is substituted with the refiner in iteration order, and
                // rebuilt records that there was at least one type.
                for (TypeRef child : (Iterable<TypeRef>) intersectedTypes) {
                    rebuilt = true;
                    TypeRef substitutedArg = child.substitute(mapper);
                    intersectedArgs.add(substitutedArg);
                }
                if (rebuilt) {
                    IntersectionConstructor intersectedType = null;
                    TypeRef alternativeType = owningType.alternative;
                    if (alternativeType != null) {
                        alternativeType = alternativeType.substitute(mapper);
                        substitutedAlternative = alternativeType;
                    }
                    // Passing the list through the constructor's LinkedHashSet keeps one copy of
                    // results that are equal, in first-seen order; for example, if A<T> with T
                    // mapped to Int equals an existing A<Int>, one A<Int> remains.
                    LinkedHashSet uniqueTypes = new IntersectionConstructor(intersectedArgs).types;
                    intersectedType = new IntersectionConstructor(uniqueTypes);
                    // The new constructor gets the substituted alternative, or null when the owner
                    // had none.
                    intersectedType.alternative = substitutedAlternative;
                    typeEntry = intersectedType;
                }
                // simplify runs on the rebuilt constructor; when nothing was rebuilt and typeEntry
                // is null, it runs on the owner.
                return ((IntersectionConstructor) (typeEntry != null ? typeEntry : owningType)).simplify();
            }
            case 22: {
                BoundRequest typeTask = (BoundRequest) arg;
                TypeParameter descriptor = typeTask.typeParameter;
                Jo owningInference = (Jo) owner;
                owningInference.getClass();

                // The usage's visitedParameters set, which may be null, decides which parameters
                // are handled without going deeper.
                TypeUsage typeUsage = typeTask.usage;
                Set rejectedTypes = typeUsage.visitedParameters;
                TypeRef computedType;
                // A parameter whose origin is already in that set goes straight to
                // owningInference.f.
                if (rejectedTypes != null && rejectedTypes.contains(descriptor.getOrigin())) {
                    computedType = owningInference.f(typeUsage);
                } else {
                    SimpleTypeRef rootType = descriptor.getDefaultType();
                    LinkedHashSet expandedTypes = new LinkedHashSet();
                    // Collects the type parameters reached from the default type into an
                    // insertion-ordered set, passing the visited set along.
                    TypeParameterCollector.collectSupertypes(rootType, rootType, expandedTypes, rejectedTypes);

                    int mapCapacity = MapSizing.mapCapacity(IterableSizes.sizeOrDefault(expandedTypes, 10));
                    // Capacity is what mapCapacity gives for the size hint, with a floor of 16.
                    if (mapCapacity < 16) {
                        mapCapacity = 16;
                    }
                    Map upperBoundsMap = new LinkedHashMap(mapCapacity);
                    for (TypeParameter typeParam : (LinkedHashSet<TypeParameter>) expandedTypes) {
                        TypeArgument argument;
                        // Visited parameters go to ProjectionFactory.substitute. Each of the
                        // others is projected from owningInference.j on a derived usage whose
                        // visited set also holds descriptor, so deeper calls treat it as visited.
                        if (rejectedTypes != null && rejectedTypes.contains(typeParam)) {
                            argument = ProjectionFactory.substitute(typeParam, typeUsage);
                        } else {
                            Set visitedTypes = typeUsage.visitedParameters;
                            argument = ProjectionUtils.create(
                                    typeParam,
                                    typeUsage,
                                    owningInference.j(
                                            typeParam,
                                            TypeUsage.derive(
                                                    typeUsage,
                                                    0,
                                                    false,
                                                    visitedTypes != null
                                                            ? SetOps.plus(visitedTypes, descriptor)
                                                            : Collections.singleton(descriptor),
                                                    null,
                                                    47
                                            )
                                    )
                            );
                        }
                        upperBoundsMap.put(typeParam.getKey(), argument);
                    }
                    SubstitutionMap upperBoundsProjection = new SubstitutionMap(upperBoundsMap, false);
                    Substitutor boundsTypeConstructor = new Substitutor(upperBoundsProjection);
                    SetAccumulator commonUpperBounds = owningInference.r(boundsTypeConstructor, descriptor.getUpperBounds(), typeUsage);
                    // A non-empty result must hold exactly one bound or an
                    // IllegalArgumentException is thrown: one bound gives that type, two bounds
                    // throw, and no bound falls back to owningInference.f.
                    if (!commonUpperBounds.backing.isEmpty()) {
                        ((BoundsOptions) owningInference.I_3).getClass();
                        if (commonUpperBounds.backing.size != 1) {
                            throw new IllegalArgumentException("Should only be one computed upper bound if no need to intersect all bounds");
                        }
                        computedType = (TypeRef) CollectionOps.single(commonUpperBounds);
                    } else {
                        computedType = owningInference.f(typeUsage);
                    }
                }
                return computedType;
            }
        }
        return null;
    }

// Cases 4 (a filter prefs fragment) and 9 (a trip picker dialog): no caller creates them, and the classes they
// name (FilterPrefsFragment, TripPickerDialog, Screen, ScreenManager) are in no file.

    public final Object invoke49(Object arg) {
        // Returns null for any caseId other than 4 and 9.
        switch (caseId) {
            case 4: {
                FilterPrefsFragment prefs = (FilterPrefsFragment) owner;
                NotiFilter notiFilter = (NotiFilter) arg;
                // Passes the chosen filter to the prefs fragment's handler.
                prefs.onFilterSelected(notiFilter);
                return Unit.INSTANCE;
            }
            case 9: {
                RecTrip trip = (RecTrip) arg;
                Screen dialog = (TripPickerDialog) owner;
                ScreenManager fragmentManager = dialog.getManager();
                Bundle bundle = new Bundle();
                // Copy the trip through a Parcel before handing it on.
                Parcel parcelWrapper = Parcel.obtain();
                Parcelable tripParcelable;
                // Writing with flags 0 and then rewinding to position 0 lets readParcelable
                // rebuild the object from the start, using the trip class's loader; recycle in
                // finally returns the parcel even when a step throws.
                try {
                    parcelWrapper.writeParcelable(trip, 0);
                    parcelWrapper.setDataPosition(0);
                    tripParcelable = parcelWrapper.readParcelable(trip.getClass().getClassLoader());
                } finally {
                    parcelWrapper.recycle();
                }
                // The copy goes under the key trip in a new bundle, which becomes the manager's
                // arguments before the dialog is dismissed.
                bundle.putParcelable("trip", tripParcelable);
                fragmentManager.setArguments(bundle);
                int resultCode = PermissionActivity.CODE_DEFAULT;
                ViewUtils.dismissDialog(dialog);
                return Unit.INSTANCE;
            }
        }
        return null;
    }
}
