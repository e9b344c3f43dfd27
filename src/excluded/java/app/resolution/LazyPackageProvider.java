/*
 * Hands out package fragments for one module, creating one per fully qualified name through a
 * cache backed by a concurrent map from the module's storage manager. `getLazyPackage` is the
 * shared path: `a` returns the fragment's `R.e()` list, `c` wraps the fragment in a list and `d`
 * adds it to the caller's list. `b` always answers false.
 */
package app.resolution;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class LazyPackageProvider implements H6.G_2 {
   public final K2.o_2 context;
   public final u7.e_2 cache;

   public LazyPackageProvider(ModuleContext moduleContext) {
      // The context pairs the module with `NullClassFinder.EMPTY`, whose `findClass` returns null
      // for every request.
      this.context = new K2.o_2(moduleContext, NullClassFinder.EMPTY, new f6.b_2());
      u7.l_2 storageManager = moduleContext.storageManager;
      // `getClass()` acts as a null check, so a missing storage manager fails here before the
      // cache is built.
      storageManager.getClass();
      // Map sized for 3 entries, load factor 1.0, concurrency level 2.
      this.cache = new u7.e_2(storageManager, new ConcurrentHashMap<>(3, 1.0F, 2), new u7.f_2(), 0);
   }

   public final T6.r_2 getLazyPackage(e7.c_2 fqName) {
      ((ModuleContext)this.context.I).componentsContainer.getClass();
      N6.w_2 javaPackage = new N6.w_2(fqName);
      B6.J computation = new B6.J(this, 13, javaPackage);
      u7.j_2 packages = this.cache;
      packages.getClass();
      // The name and the computation go to the cache together, with the name as the key.
      Object fragment = packages.d(new u7.g_2(fqName, computation));
      if (fragment == null) {
         // A null fragment is handed to `u7.e_2.a(3)`; if that returns, `throw null` raises a
         // `NullPointerException`.
         u7.e_2.a(3);
         throw null;
      }
      return (T6.r_2)fragment;
   }

   @Override
   public final Collection a(e7.c_2 fqName, r6.b_2 nameFilter) {
      List fragments = (List)this.getLazyPackage(fqName).R.e();
      // A null list becomes `g6.s_2.H`, so callers never receive null.
      return fragments == null ? g6.s_2.H : fragments;
   }

   @Override
   public final String toString() {
      return "LazyJavaPackageFragmentProvider of module " + ((ModuleContext)this.context.I).module;
   }

   @Override
   public final List c(e7.c_2 fqName) {
      return g6.l_2.L(this.getLazyPackage(fqName));
   }

   @Override
   public final boolean b(e7.c_2 fqName) {
      ((ModuleContext)this.context.I).componentsContainer.getClass();
      // Only null-checks `componentsContainer`; the answer is false for every name.
      return false;
   }

   @Override
   public final void d(e7.c_2 fqName, ArrayList packageFragments) {
      E7.l_2.b(packageFragments, this.getLazyPackage(fqName));
   }
}
