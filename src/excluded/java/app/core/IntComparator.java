/*
 * m casts both arguments to H6.n_2, compares them with H6.o_2.b and returns an int; INSTANCE is a
 * shared instance of arity 2.
 */
package app.core;

public final class IntComparator extends s6.j_2 implements r6.c_2 {
   public static final IntComparator INSTANCE = new IntComparator(2);

   public IntComparator(int arity) {
      super(arity);
   }

   // a null comparison result counts as equal
   @Override
   public final Object m(Object first, Object second) {
      Integer result = H6.o_2.b((H6.n_2) first, (H6.n_2) second);
      return result == null ? 0 : result.intValue();
   }
}
