/*
 * Presents the classes that `javaClass.s()` returns as a scope, turning each entry into a
 * descriptor through `lazyIndex`, a lookup object obtained from the module's storage manager.
 * Lookup by name tries `lazyIndex` first and falls back to `Q6.c_2.a` with the same name.
 * Iteration chains the resolved entries with one extra element computed for `E6.n_2.m`, then
 * flattens and filters the result.
 */
package app.resolution;

import java.util.Collection;
import java.util.Iterator;

public final class LazyClassScope implements I6.h_2 {
   public final boolean fromSource;
   public final K2.o_2 context;
   public final V6.b_2 javaClass;
   public final u7.j_2 lazyIndex;

   public LazyClassScope(K2.o_2 context, V6.b_2 javaClass, boolean fromSource) {
      this.context = context;
      this.javaClass = javaClass;
      this.fromSource = fromSource;
      // Built once per scope from the shared storage manager in `ModuleContext`; `r()` reads it
      // through `d()`.
      this.lazyIndex = ((ModuleContext)context.I).storageManager.c(new B7.x_2(22, this));
   }

   @Override
   public final boolean l(e7.c_2 name) {
      // Runs the full `r()` lookup, fallback included, so its result matches whatever `r()` would
      // return.
      return this.r(name) != null;
   }

   @Override
   public final Iterator iterator() {
      V6.b_2 source = this.javaClass;
      Collection classes = source.s();
      G7.p_2 classSequence = new G7.p_2(3, classes);
      G7.v_2 resolved = new G7.v_2(classSequence, this.lazyIndex);
      // There are two parts in order: the entries resolved through `lazyIndex`, then a one-element
      // sequence holding the `E6.n_2.m` result.
      G7.l_2 sequences = g6.i.F(new G7.l_2[]{resolved, g6.i.F(new Object[]{Q6.c_2.a(E6.n_2.m, source, this.context)})});
      G7.q_2 selector = G7.q_2.J;
      G7.i flattened;
      // A `G7.v_2` passes its own `a` and `b` to `G7.i` directly; any other sequence is flattened
      // with `G7.q_2.K`.
      if (sequences instanceof G7.v_2) {
         G7.v_2 mapped = (G7.v_2) sequences;
         flattened = new G7.i(mapped.a, mapped.b, selector);
      } else {
         flattened = new G7.i(sequences, G7.q_2.K, selector);
      }
      G7.g_2 filtered = G7.n_2.i0(flattened, G7.q_2.L);
      return new G7.f_2(filtered);
   }

   @Override
   public final boolean isEmpty() {
      return this.javaClass.s().isEmpty();
   }

   @Override
   public final I6.b_2 r(e7.c_2 name) {
      N6.d_2 entry = this.javaClass.a(name);
      I6.b_2 descriptor;
      if (entry != null) {
         // If `d()` gives null for an entry that exists, control falls through to the same
         // fallback used for unknown names.
         descriptor = (I6.b_2)this.lazyIndex.d(entry);
         if (descriptor != null) {
            return descriptor;
         }
      }

      descriptor = Q6.c_2.a(name, this.javaClass, this.context);
      return descriptor;
   }
}
