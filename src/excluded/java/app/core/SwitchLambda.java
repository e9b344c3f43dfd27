/*
 * Runs one of many bodies chosen by switching_field, casting the captured first and second values
 * to whatever that body needs. Each body returns a computed value, null, or VoidResult.INSTANCE.
 * Body 0 resolves a function or constructor by matching mapped JVM signatures and requires exactly
 * one match. The other reflection bodies build type argument projections, annotation text,
 * built-in and Java class descriptors, type alias constructors, qualifiers and refined supertypes.
 * Bodies 21 to 24 detach constraint callbacks and run work database steps, and invoke18 runs only
 * body 18, which reloads a series on an ActTrip screen.
 */
package app.core;

// Library-only parts of app.core.SwitchLambda, cut from src/main/java/app/core/SwitchLambda.java:
// kotlin-reflect lazies (bodies 0-7, 9, 11-15, 25-27, default 28: reflected functions, built-ins, lazy Java
// classes, annotations, supertypes) and WorkManager internals (21-24: constraint trackers, work database).

import androidx.work.impl.WorkDatabase;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import holders.PairHolder;
import androidx.lifecycle.LifecycleOwnerKt;
import com.pelderex.vespasnoop.repos.entities.RecTripExtras;
import com.pelderex.vespasnoop.ui.trips.ActTrip;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class SwitchLambda extends jvmsupport.LambdaBase implements functional.Func0 {
    /**
     * Always selects body 15, with scope as first and holder as second; member is not stored.
     */
    public SwitchLambda(lazyjava.LazyPropertyScope scope, javamodel.JavaMember member, jvmsupport.ObjectHolder holder) {
        super(0);
        this.switching_field = 15;
        this.first = scope;
        this.second = holder;
    }

    /**
     * Body 22: first holds the tracker holder and second the callback to drop; returns
     * VoidResult.INSTANCE.
     */
    private final Object unregisterCallback() {
        trackers.CallbackDispatcherHolder callbackDispatcherHolder = ((constraintctl.CallbackHolder) this.first).tracker;
        constraintctl.Callback callback = (constraintctl.Callback) this.second;
        synchronized (callbackDispatcherHolder.lock) {
            // Because of the && order, stopTracking runs only when remove succeeded and left the
            // listener set empty, all under the holder's lock. Removing an absent callback never
            // stops tracking.
            if (callbackDispatcherHolder.listeners.remove(callback) && callbackDispatcherHolder.listeners.isEmpty()) {
                callbackDispatcherHolder.stopTracking();
            }
        }
        return basics.VoidResult.INSTANCE;
    }
    public final Object invoke() {
        // index counts arguments in body 1; substitutedReceiver and created carry body 7's result
        // and stay null in every other body.
        int index = 0;
        declimpl.ReceiverParam substitutedReceiver = null;
        declimpl.NamedDesc created = null;
        switch (this.switching_field) {
            // Body 0: first is the ReflectFunction and second its name; the name <init> switches
            // the search from named functions to constructors.
            case 0:
                {
                    ReflectFunction function = (ReflectFunction) this.first;
                    ClassContainer container = function.container;
                    // Throws NullPointerException for a null container before any lookup.
                    container.getClass();
                    String name = (String) this.second;
                    boolean isConstructor = name.equals("<init>");
                    String signature = function.signature;
                    ArrayList list;
                    Iterable members;
                    if (isConstructor) {
                        // Constructors are matched by the same mapped-signature comparison as
                        // functions, keeping every candidate whose signature equals the stored
                        // one.
                        members = collect.CollectionOps.toList(container.getConstructorDescriptors());
                        list = new ArrayList<>();
                        for (Object member : members) {
                            decl.ConstructorDesc constructor = (decl.ConstructorDesc) member;
                            String memberSignature;
                            // A primary constructor of a value class maps to a constructor-impl
                            // signature ending in V. That trailing V is swapped for the class's
                            // JVM descriptor so it can equal the stored signature. Example:
                            // constructor-impl(I)V with class descriptor D becomes
                            // constructor-impl(I)D.
                            if (constructor.isPrimary() && classkinds.ValueClasses.isValueClass(constructor.getConstructedClass())) {
                                String mapped = SignatureMapper.mapSignature(constructor).asString();
                                // Any other shape for such a constructor fails with
                                // IllegalArgumentException naming the constructor and its mapped
                                // signature.
                                if (!mapped.startsWith("constructor-impl") || !mapped.endsWith(")V")) {
                                    throw new IllegalArgumentException("Invalid signature of " + constructor + ": " + mapped);
                                }
                                memberSignature = shared.StringOps.removeSuffix(mapped, "V")
                                        + jvmnames.JvmDescriptors.descriptorOf(classids.ClassIds.classIdOf(constructor.getConstructedClass()).toClassName());
                            } else {
                                memberSignature = SignatureMapper.mapSignature(constructor).asString();
                            }
                            if (jvmsupport.Checks.equal(memberSignature, signature)) {
                                list.add(member);
                            }
                        }
                    } else {
                        // Only functions with this exact name are candidates, so overloads are
                        // told apart by signature alone.
                        members = container.getFunctions(naming.Identifier.of(name));
                        list = new ArrayList<>();
                        for (Object member : members) {
                            if (jvmsupport.Checks.equal(SignatureMapper.mapSignature((decl.FunctionDesc) member).asString(), signature)) {
                                list.add(member);
                            }
                        }
                    }
                    // Zero matches and several matches both fail with ReflectionError. The message
                    // lists every scanned member on its own line, or says no members found when
                    // that rendering is empty.
                    if (list.size() != 1) {
                        String rendered = collect.CollectionOps.joinToString(members, "\n", null, null, DescriptorLambdas.RENDER_MEMBER, 30);
                        String message = textutil.StringConcat.builder("Function '", name, "' (JVM signature: ", signature, ") not resolved in ")
                                .append(container).append(':').append(rendered.length() == 0 ? " no members found" : "\n".concat(rendered))
                                .toString();
                        throw new ReflectionError(message);
                    }
                    // The size check above ensures single sees exactly one element.
                    return (decl.FunctionDesc) collect.CollectionOps.single(list);
                }
            case 1:
                {
                    // Body 1: turns the type arguments of first's type into reflected projections.
                    // When second is non-null, each argument holder also carries a supplier for
                    // its own type.
                    SeriesHolder holder = (SeriesHolder) this.first;
                    List arguments = holder.type.getArguments();
                    Object result;
                    // A type with no arguments returns NoElements.INSTANCE and never creates the
                    // lazy parameterized type.
                    if (arguments.isEmpty()) {
                        result = collect.NoElements.INSTANCE;
                    } else {
                        // One lazy parameterized type, from TypeSupplier kind 0 over this holder,
                        // is shared by the suppliers of all arguments.
                        basics.LazyValue parameterizedType = lazyutil.ReflectUtil.lazyOf(2, new TypeSupplier(0, holder));
                        int capacity = collect.Sizes.sizeOrDefault(arguments, 10);
                        ArrayList projections = new ArrayList<>(capacity);
                        for (Object item : arguments) {
                            int next = index + 1;
                            // index turns negative only after int overflow, which
                            // throwIndexOverflow reports.
                            if (index < 0) {
                                collect.IndexErrors.throwIndexOverflow();
                                throw null;
                            }
                            types.TypeArgument argument = (types.TypeArgument) item;
                            reflected.TypeArg projection;
                            // Star arguments become TypeArg.STAR and get no holder of their own.
                            if (argument.isStar()) {
                                projection = reflected.TypeArg.STAR;
                            } else {
                                Object properties = SeriesHolder.DELEGATED_PROPERTIES;
                                types.TypeModel argumentType = argument.getType();
                                // The supplier knows the parent holder, this argument's position
                                // and the shared lazy type; when second is null the argument
                                // holder has no supplier.
                                typeresolve.ArgumentTypeSupplier supplier = (functional.Func0) this.second == null ? null
                                        : new typeresolve.ArgumentTypeSupplier(holder, index, parameterizedType);
                                SeriesHolder argumentHolder = new SeriesHolder(argumentType, supplier);
                                // Projection ordinals 0, 1 and 2 map to TypeArg kinds 1, 2 and 3,
                                // and any other ordinal throws NoBranchError. Example: ordinal 1
                                // gives new TypeArg(2, argumentHolder).
                                int kind = enums.EnumOrdinals.ordinalOf(argument.getProjectionKind());
                                if (kind != 0) {
                                    if (kind != 1) {
                                        if (kind != 2) {
                                            throw new async.NoBranchError(0);
                                        }
                                        projection = new reflected.TypeArg(3, argumentHolder);
                                    } else {
                                        projection = new reflected.TypeArg(2, argumentHolder);
                                    }
                                } else {
                                    projection = new reflected.TypeArg(1, argumentHolder);
                                }
                            }
                            projections.add(projection);
                            // index advances for star arguments too, so each supplier gets the
                            // argument's position in the full list.
                            index = next;
                        }
                        result = projections;
                    }
                    return result;
                }
            case 2:
                {
                    // Body 2: renders first's canonical class name after @, then the entries of
                    // the map in second. The entries are joined by comma and space between the
                    // given parentheses, each rendered through ENTRY_TO_STRING.
                    StringBuilder sb = new StringBuilder();
                    sb.append('@');
                    sb.append(((Class) this.first).getCanonicalName());
                    collect.CollectionOps.joinTo(((Map) this.second).entrySet(), sb, ", ", "(", ")", callers.CallerLambdas.ENTRY_TO_STRING, 48);
                    return sb.toString();
                }
            case 3:
                {
                    // Body 3: builds a SimpleClassDesc named CLASS_NAME in the declaration that
                    // containingDeclaration returns for the module, with the module's Any type as
                    // its only supertype.
                    builtins.BuiltInClassSetup setup = (builtins.BuiltInClassSetup) this.first;
                    functional.Func1 containingDeclaration = setup.containingDeclaration;
                    declimpl.ModuleImpl module = setup.module;
                    decl.DeclarationDesc declaration = (decl.DeclarationDesc) containingDeclaration.invoke(module);
                    naming.Identifier className = builtins.BuiltInClassSetup.CLASS_NAME;
                    List supertypes = Collections.singletonList(module.builtIns.getAnyType());
                    storage.StoreManager storeManager = (storage.StoreManager) this.second;
                    declimpl.SimpleClassDesc classDescriptorBase = new declimpl.SimpleClassDesc(declaration, className, 4, 2, supertypes, storeManager);
                    // Members are attached after construction, since the BuiltInMemberScope takes
                    // the descriptor itself as an argument.
                    classDescriptorBase.setupMembers(new builtins.BuiltInMemberScope(storeManager, classDescriptorBase), collect.NoEntries.INSTANCE, null);
                    return classDescriptorBase;
                }
            case 4:
                {
                    // Body 4: creates BuiltInsSettings from the built-ins module of first, the
                    // store manager in second and a SwitchedSupplier of kind 8 over the same
                    // built-ins.
                    Object properties = builtins.BuiltInsSettings.DELEGATED_PROPERTIES;
                    builtinsbase.BuiltInsBase builtin = (builtins.RuntimeBuiltIns) this.first;
                    declimpl.ModuleImpl module = builtin.getBuiltInsModule();
                    SwitchedSupplier supplier = new SwitchedSupplier(8, builtin);
                    storage.StoreManager storeManager = (storage.StoreManager) this.second;
                    return new builtins.BuiltInsSettings(module, storeManager, supplier);
                }
            case 5:
                {
                    // Body 5: finds CLASS_ID in the settings module, passing MissingClasses built
                    // from the store manager in second and the same module, and returns that
                    // class's default type.
                    builtins.BuiltInsSettings vector = (builtins.BuiltInsSettings) this.first;
                    declimpl.ModuleImpl module = vector.getSettings().module;
                    builtins.BuiltInClassSetup.COMPANION.getClass();
                    naming.ClassKey classId = builtins.BuiltInClassSetup.CLASS_ID;
                    declimpl.ModuleImpl lookupModule = vector.getSettings().module;
                    storage.StoreManager storeManager = (storage.StoreManager) this.second;
                    return decl.ClassLookup.findClass(module, classId, new lookup.MissingClasses(storeManager, lookupModule)).getDefaultType();
                }
            case 6:
                {
                    // Body 6: rebuilds first with a copy of its context. Every ModuleContext field
                    // is read and passed to a new ModuleContext, which is wrapped with the same
                    // type resolver and defaults lazy in a new ItemEditBinding.
                    lazyjava.LazyClassDesc resolver = (lazyjava.LazyClassDesc) this.first;
                    containers.ItemEditBinding itemEditBinding = resolver.context;
                    app.resolution.ModuleContext moduleContext = (app.resolution.ModuleContext) itemEditBinding.components;
                    storage.StoreManager storeManager = moduleContext.storeManager;
                    typecheck.TypeChecker typeChecker = moduleContext.typeChecker;
                    annotations.EnhancementState enhancementState = moduleContext.enhancementState;
                    finders.ClassSource classSource = moduleContext.classSource;
                    binaryclasses.BinaryClassFinder binaryClassFinder = moduleContext.binaryClassFinder;
                    deserial.DeserializedResolver deserializedResolver = moduleContext.deserializedResolver;
                    javaparts.JavaCache classCache = moduleContext.classCache;
                    binaryclasses.ErrorSink errorSink = moduleContext.errorSink;
                    javaparts.JavaCache propertyCache = moduleContext.propertyCache;
                    components.SharedComponent sharedComponent = moduleContext.sharedComponent;
                    binaryclasses.ErrorSink resolutionSink = moduleContext.resolutionSink;
                    sources.SourceFactory sourceFactory = moduleContext.sourceFactory;
                    deserial.PartProvider partProvider = moduleContext.partProvider;
                    decl.CycleChecker cycleChecker = moduleContext.cycleChecker;
                    lookuptrack.LookupTracker lookupTracker = moduleContext.lookupTracker;
                    declimpl.ModuleImpl module = moduleContext.module;
                    builtinsbase.BuiltInTypes builtInTypes = moduleContext.builtInTypes;
                    annotations.AnnotationResolver annotationResolver = moduleContext.annotationResolver;
                    tracking.ClassesTracker classesTracker = moduleContext.classesTracker;
                    annotations.SignatureEnhancer signatureEnhancer = moduleContext.signatureEnhancer;
                    javaresolve.ResolverSettings resolverSettings = moduleContext.resolverSettings;
                    deserial.PartProvider extraPartProvider = moduleContext.extraPartProvider;
                    // The constructor takes the fields in its own order, not the order they are
                    // read above, so a field added to ModuleContext must be read and passed in the
                    // matching position.
                    app.resolution.ModuleContext contextCopy = new app.resolution.ModuleContext(storeManager, classSource, binaryClassFinder,
                            deserializedResolver, classCache, errorSink, propertyCache, sharedComponent, resolutionSink, sourceFactory,
                            partProvider, cycleChecker, lookupTracker, module, builtInTypes, annotationResolver, classesTracker,
                            signatureEnhancer, resolverSettings, typeChecker, enhancementState, extraPartProvider);
                    Object defaultsLazy = itemEditBinding.defaultsLazy;
                    javaresolve.JavaTypeResolver typeResolver = (javaresolve.JavaTypeResolver) itemEditBinding.typeResolver;
                    containers.ItemEditBinding bindingCopy = new containers.ItemEditBinding(contextCopy, typeResolver, (basics.LazyValue) defaultsLazy);
                    decl.DeclarationDesc containing = resolver.getContainingDeclaration();
                    decl.ClassifierDesc outer = (decl.ClassifierDesc) this.second;
                    javamodel.JavaClassModel javaClass = resolver.javaClass;
                    // The copy keeps the Java class and containing declaration of first and takes
                    // second as the outer classifier.
                    return new lazyjava.LazyClassDesc(bindingCopy, containing, javaClass, outer);
                }
            case 7:
                {
                    Object companion = declimpl.TypeAliasCtorDesc.COMPANION;
                    // Body 7: builds a type alias constructor from the TypeAliasCtorDesc in first
                    // and the class constructor in second. It takes that constructor's annotations
                    // and kind, and the alias's source.
                    declimpl.TypeAliasCtorDesc original = (declimpl.TypeAliasCtorDesc) this.first;
                    storage.LockingStore lockingStore = original.lockingStore;
                    declimpl.ClassCtorDesc constructor = (declimpl.ClassCtorDesc) this.second;
                    annotated.AnnotationSet primaryConstructorAnnotations = ((sharedapi.HasAnnotations) constructor).getAnnotations();
                    declimpl.FunctionDescImpl constructorImpl = (declimpl.FunctionDescImpl) (declimpl.ClassCtorDesc) this.second;
                    int kindOrdinal = constructorImpl.getKindOrdinal();
                    decl.TypeAliasDesc typeAlias = original.typeAlias;
                    decl.SourceElement source = ((declimpl.DeclBase) typeAlias).getSource();
                    decl.TypeAliasDesc copyAlias = original.typeAlias;
                    declimpl.FunctionDescImpl aliasConstructor = new declimpl.TypeAliasCtorDesc(lockingStore, copyAlias, constructor, original,
                            primaryConstructorAnnotations, kindOrdinal, source);
                    declimpl.TypeAliasCtorDesc.COMPANION.getClass();
                    deserialized.DeserializedAlias alias = (deserialized.DeserializedAlias) typeAlias;
                    types.Substitution substitution;
                    // An alias whose findClass result is null gets no substitution, and body 7
                    // then returns null because created is set only inside the branch below.
                    if (alias.findClass() == null) {
                        substitution = null;
                    } else {
                        types.SimpleTypeModel expandedType = alias.expandedType;
                        substitution = types.Substitution.of(expandedType == null ? null : expandedType);
                    }
                    if (substitution != null) {
                        declimpl.ReceiverParam dispatchReceiver = constructorImpl.dispatchReceiver;
                        // Without a dispatch receiver, substitutedReceiver stays null and
                        // initializeFrom receives null for it.
                        if (dispatchReceiver != null) {
                            substitutedReceiver = dispatchReceiver.substitute(substitution);
                            created = substitutedReceiver;
                        }
                        Iterable contextReceivers = constructorImpl.getContextReceivers();
                        int capacity = collect.Sizes.sizeOrDefault(contextReceivers, 10);
                        ArrayList substituted = new ArrayList<>(capacity);
                        // Context receivers are substituted one by one in order, so the new list
                        // matches the original in length and position.
                        for (declimpl.ReceiverParam receiver : (Iterable<declimpl.ReceiverParam>) contextReceivers) {
                            substituted.add(receiver.substitute(substitution));
                        }
                        declimpl.AliasBase aliasBase = (declimpl.AliasBase) typeAlias;
                        // Visibility and modality come from the alias, while the value parameters
                        // and return type come from the original alias constructor.
                        aliasConstructor.initializeFrom(null, substitutedReceiver, substituted, aliasBase.getUnderlyingVisibility(),
                                original.getValueParams(), original.returnType, 1, aliasBase.aliasModality);
                        created = aliasConstructor;
                    }
                    return created;
                }
            // Body 9: looks up the built-in class named by the BuiltInRef in second through the
            // binding's module and returns its default type.
            case 9:
                return ((app.resolution.ModuleContext) ((containers.ItemEditBinding) this.first).components).module.builtIns
                        .getBuiltInClass(((javaparts.BuiltInRef) this.second).name).getDefaultType();
            case 11:
                {
                    // Body 11: resolves qualifiers for the annotations of the declaration in
                    // second, against the qualifier defaults held lazily by the binding in first.
                    annotated.AnnotationSet annotationSet = ((decl.AnnotatedDesc) this.second).getAnnotations();
                    containers.ItemEditBinding itemEditBinding = (containers.ItemEditBinding) this.first;
                    app.resolution.ModuleContext moduleContext = (app.resolution.ModuleContext) itemEditBinding.components;
                    annotations.QualifierDefaults value = (annotations.QualifierDefaults) ((basics.LazyValue) itemEditBinding.qualifiersLazy).getValue();
                    return moduleContext.annotationResolver.resolveQualifiers(value, annotationSet);
                }
            case 12:
                {
                    // Body 12: the same resolution as body 11, except that second is already the
                    // annotation set.
                    containers.ItemEditBinding itemEditBinding = (containers.ItemEditBinding) this.first;
                    app.resolution.ModuleContext moduleContext = (app.resolution.ModuleContext) itemEditBinding.components;
                    annotations.QualifierDefaults value = (annotations.QualifierDefaults) ((basics.LazyValue) itemEditBinding.qualifiersLazy).getValue();
                    return moduleContext.annotationResolver.resolveQualifiers(value, (annotated.AnnotationSet) this.second);
                }
            case 13:
                {
                    // Body 13: creates a new LazyPackage for the Java package in second, using the
                    // factory's context.
                    Object properties = lazyjava.LazyPackage.DELEGATED_PROPERTIES;
                    containers.ItemEditBinding context = ((javaresolve.PackageFragmentFactory) this.first).context;
                    javamodel.JavaPackageModel javaPackage = (javamodel.JavaPackageModel) this.second;
                    return new lazyjava.LazyPackage(context, javaPackage);
                }
            case 14:
                {
                    // Body 14: only null-checks the scope owner and the class source, throwing
                    // NullPointerException if either is null, and returns null.
                    finders.ClassSource classSource = ((app.resolution.ModuleContext) ((containers.ItemEditBinding) this.first).components).classSource;
                    ((lazyjava.LazyClassScope) this.second).owner.getClass();
                    classSource.getClass();
                    return null;
                }
            case 15:
                {
                    // Body 15: reads the property from the holder and null-checks the property
                    // cache, then returns null.
                    app.resolution.ModuleContext moduleContext = (app.resolution.ModuleContext) ((lazyjava.LazyPropertyScope) this.first).context.components;
                    decl.PropertyDesc property = (decl.PropertyDesc) ((jvmsupport.ObjectHolder) this.second).value;
                    moduleContext.propertyCache.getClass();
                    return null;
                }
            case 21:
                // Body 21: logs the step, then unregisters the network callback in second from the
                // connectivity manager of first.
                worklog.Logger.get().debug(constraints.LogTags.TAG, "NetworkRequestConstraintController unregister callback");
                ((constraints.NetworkHolder) this.first).connectivityManager.unregisterNetworkCallback((constraints.ConstraintNetworkCallback) this.second);
                return basics.VoidResult.INSTANCE;
            case 22:
                return unregisterCallback();
            case 23:
                {
                    // Body 23: runs SwitchRunnable kind 29 for the UUID inside a database
                    // transaction. Only after runInTransaction returns does it schedule work with
                    // the manager's configuration, database and schedulers.
                    workops.WorkManagerCore workManager = (workops.WorkManagerCore) this.first;
                    dbexec.TransactionRunner workDatabase = workManager.database;
                    UUID uuid = (UUID) this.second;
                    workDatabase.runInTransaction(new adapters.SwitchRunnable(workManager, 29, uuid));
                    workops.WorkScheduling.schedule(workManager.configuration, workManager.database, workManager.schedulers);
                    return basics.VoidResult.INSTANCE;
                }
            case 24:
                // Body 24: runs the action in first on the WorkDatabase in second and returns the
                // action's own result.
                return ((shared.DatabaseAction) this.first).runOn((WorkDatabase) this.second);
            case 25:
                {
                    // Body 25: loads the annotations of the class proto in second, using the
                    // annotation loader and name table of the pair's primary context.
                    pairs.ContextPair w = (pairs.ContextPair) ((PairHolder) this.first).primary;
                    return ((typeresolve.DeserializationParts) w.components).annotationLoader.loadClassAnnotations((protos.ProtoClass) this.second,
                            (nameres.NameTable) w.nameTable);
                }
            case 26:
                {
                    // Body 26: loads the annotations of the proto type in second for the owner's
                    // proto container and copies them into a list.
                    deserialized.DeserializedClass owner = (deserialized.DeserializedClass) this.first;
                    typeresolve.AnnotationLoader annotationLoader = ((typeresolve.DeserializationParts) owner.context.components).annotationLoader;
                    protos.ProtoType protoType = (protos.ProtoType) this.second;
                    return collect.CollectionOps.toList(annotationLoader.loadTypeAnnotations(owner.protoContainer, protoType));
                }
            case 27:
                {
                    // Body 27: computes the lazy type in second by invoking its computation and
                    // returns that result as a TypeModel; first is only null-checked.
                    typemodel.TypeMarker marker = (typemodel.TypeMarker) ((functional.Func0) ((types.LazyTypeRef) this.second).computation).invoke();
                    ((typecheck.TypeRefiner) this.first).getClass();
                    return (types.TypeModel) marker;
                }
            default:
                {
                    // Every value not matched above lands here: each supertype of the captured
                    // constructor in first is refined with the refiner in second. A null supertype
                    // list gives an empty result.
                    Iterable iterable = (List) ((basics.LazyValue) ((typecheck.CapturedConstructor) this.first).supertypesLazy).getValue();
                    if (iterable == null) {
                        iterable = collect.NoElements.INSTANCE;
                    }
                    int capacity = collect.Sizes.sizeOrDefault(iterable, 10);
                    ArrayList refined = new ArrayList<>(capacity);
                    for (types.UnwrappedType supertype : (Iterable<types.UnwrappedType>) iterable) {
                        refined.add(supertype.refine((typecheck.TypeRefiner) this.second));
                    }
                    return refined;
                }
        }
    }

// Body 18 (ActTrip series reload): no caller creates it any more; ActTrip.kt reloads its series itself
// (requestSeries ... reloadSeriesWithKey), and the members named here are not in ActTrip.kt.

    public final Object invoke18() {
        // Only body 18 is handled; any other switching_field returns null.
        switch (this.switching_field) {
            case 18:
                {
                    // Body 18: first is the ActTrip screen and second the series key; the graph
                    // views are synced before the series reloads.
                    ActTrip activity = (ActTrip) this.first;
                    ActTrip.syncGraphViews(activity);
                    String series = (String) this.second;
                    activity.reloadSeries(series);
                    // Only the series "gps:*" goes on to the title check, the summary refresh and
                    // the marker update.
                    if (jvmsupport.Checks.equal(series, "gps:*")) {
                        // The title is rewritten only for a current trip whose status is -1 while
                        // cursorTime differs from Long.MIN_VALUE.
                        if (activity.getViewModel().current != null && activity.getViewModel().current.status == -1
                                && activity.getViewModel().cursorTime != Long.MIN_VALUE) {
                            RecTripExtras recTripExtras = activity.getViewModel().current.extras;
                            TimeZone timeZone = app.util.DurationFormat.utcZone;
                            long start = activity.getViewModel().current.startTime;
                            ThreadLocal dateFormat = app.util.DurationFormat.dateFormat;
                            String strFormat = ((DateFormat) dateFormat.get()).format(new Date(start));
                            long end = activity.getViewModel().current.lastPoint.time;
                            // Example: with start and last-point times formatted as f(start) and
                            // f(end), the title becomes f(start) - f(end), both formatted through
                            // the same thread-local DateFormat.
                            recTripExtras.title = textutil.StringConcat.concat(strFormat, " - ", ((DateFormat) dateFormat.get()).format(new Date(end)));
                        }
                        activity.refreshSummary();
                        // The marker update runs as a coroutine in the activity's lifecycle scope,
                        // using a TripMarkerUpdater built for this activity with false passed to
                        // it.
                        async.Launcher.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, 0, new app.trips.TripMarkerUpdater(activity, false, null), 3);
                    }
                    return basics.VoidResult.INSTANCE;
                }
        }
        return null;
    }
}
