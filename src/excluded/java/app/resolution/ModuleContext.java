/*
 * Holds the services one module's resolution code shares, all fixed in final fields in a single
 * constructor. `LazyClassScope` reaches it through its context to get `storageManager` for its
 * lookup object. `LazyPackageProvider` uses `storageManager` for its fragment cache, null-checks
 * `componentsContainer`, and prints `module` in `toString`. The constructor copies every argument
 * into a field of the same name. The only two fields not taken from arguments are
 * `defaultResolver` and `capabilityBase`, which are set from static values.
 */
package app.resolution;

import E6.m_2;

import H6.O_2;

import K6.D_2;

import N2.t_2;

import Q6.h_2;

import u7.l_2;

public final class ModuleContext {
   /**
    * Shared storage, so lookups created by different scopes and providers for one module go
    * through the same manager.
    */
   public final l_2 storageManager;
   public final o5.c_2 componentsContainer;
   public final M6.c_2 classLoader;
   public final X6.d_2 classFinder;
   public final h_2 annotationResolver;
   public final M6.e_2 signatureFactory;
   /**
    * Not a constructor argument: it is always `h_2.b`, unlike `annotationResolver` and
    * `defaultAnnotations`, which callers supply.
    */
   public final h_2 defaultResolver;
   public final h_2 defaultAnnotations;
   public final W3.e_2 externalAnnotations;
   public final M6.e_2 javaTypeFactory;
   public final t_2 languageSettings;
   public final X6.e_2 javaClassResolver;
   public final O_2 packageResolver;
   public final O6.a_2 sourceElements;
   public final D_2 module;
   public final m_2 annotationDeserializer;
   public final P6.c_2 constantResolver;
   public final W6.e_2 signatureResolver;
   public final P6.m_2 typeResolver;
   /**
    * Typed as `NullClassFinder`, so it holds one of that class's instances or null, and its
    * `findClass` returns null.
    */
   public final NullClassFinder classProvider;
   public final w7.l_2 threadLocalContext;
   public final P6.t_2 sourceHolder;
   public final X6.e_2 javaDeclarationSource;
   public final m7.e_2 capabilityBase;

   public ModuleContext(l_2 storageManager, o5.c_2 componentsContainer, M6.c_2 classLoader, X6.d_2 classFinder, h_2 annotationResolver, M6.e_2 signatureFactory, h_2 defaultAnnotations, W3.e_2 externalAnnotations, M6.e_2 javaTypeFactory, t_2 languageSettings, X6.e_2 javaClassResolver, O_2 packageResolver, O6.a_2 sourceElements, D_2 module, m_2 annotationDeserializer, P6.c_2 constantResolver, W6.e_2 signatureResolver, P6.m_2 typeResolver, NullClassFinder classProvider, w7.l_2 threadLocalContext, P6.t_2 sourceHolder, X6.e_2 javaDeclarationSource) {
      this.storageManager = storageManager;
      this.componentsContainer = componentsContainer;
      this.classLoader = classLoader;
      this.classFinder = classFinder;
      this.annotationResolver = annotationResolver;
      this.signatureFactory = signatureFactory;
      this.defaultResolver = h_2.b;
      this.defaultAnnotations = defaultAnnotations;
      this.externalAnnotations = externalAnnotations;
      this.javaTypeFactory = javaTypeFactory;
      this.languageSettings = languageSettings;
      this.javaClassResolver = javaClassResolver;
      this.packageResolver = packageResolver;
      this.sourceElements = sourceElements;
      this.module = module;
      this.annotationDeserializer = annotationDeserializer;
      this.constantResolver = constantResolver;
      this.signatureResolver = signatureResolver;
      this.typeResolver = typeResolver;
      this.classProvider = classProvider;
      this.threadLocalContext = threadLocalContext;
      this.sourceHolder = sourceHolder;
      this.javaDeclarationSource = javaDeclarationSource;
      // The `getClass()` call makes construction fail with a `NullPointerException` if `m7.e_2.a`
      // is null, before `capabilityBase` is set.
      m7.e_2.a.getClass();
      this.capabilityBase = m7.d_2.b;
   }
}
