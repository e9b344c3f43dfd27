/*
 * A `ClassFinder` that finds nothing: `findClass` returns null. `INSTANCE` and `EMPTY` are
 * distinct objects.
 */
package app.resolution;

import H6.S_2;

import N6.A_2;

public final class NullClassFinder implements ClassFinder {
   public static final NullClassFinder INSTANCE = new NullClassFinder();
   public static final NullClassFinder EMPTY = new NullClassFinder();

   @Override
   public S_2 findClass(A_2 request) {
      return null;
   }
}
