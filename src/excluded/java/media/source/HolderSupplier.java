package media.source;

import F4.e0_2;

import java.util.HashMap;

import app.importer.s_2;

import q0.B_2;

/**
 * Supplies the object it holds.
 */
public final class HolderSupplier implements v2.b_2 {

  public final Object value;

  /**
   * Each no-argument instance holds its own new Object, so two such instances never supply the
   * same value.
   */
  public HolderSupplier() {
    value = new Object();
  }

  /**
   * Always throws.
   *
   * @param input Input that must not be null.
   */
  public static e0_2 unsupportedCreate(q4.b_2 input) {
    // Never returns: a null input fails at getClass, and any other input reaches throw null.
    new s_2(23);
    input.getClass();
    new HashMap<>();
    throw null;
  }

  public MediaSourceApi resolve(B_2 f) {
    // Only f.b is checked for null; the result is always NONE.
    f.b.getClass();
    f.b.getClass();
    return MediaSourceApi.NONE;
  }
  @Override
  public Object get() {
    return value;
  }

  public HolderSupplier(Object value) {
    this.value = value;
  }
}
