/*
 * Rejects every constructor handed to v by throwing an IllegalStateException that names it; the
 * data argument is ignored.
 */
package app.core;

public final class ConstructorRejector extends b2.k_2 {
   @Override
   public final Object v(K6.l_2 constructor, Object data) {
      throw new IllegalStateException("No constructors should appear here: " + constructor);
   }

   public ConstructorRejector(Object owner) {
      super(owner);
   }
}
