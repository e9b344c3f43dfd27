/*
 * Holds two public static int arrays of attribute ids, with two and seven entries.
 */
package resources.attrs;

/** Attribute IDs. */
public abstract class AttributeIds {

  public static final int[] compatAttrs =
      new int[] {
        2130969225,
        2130969660,
      };

  public static final int[] styleableAttrs =
      new int[] {
        16842931,
        2130969237,
        2130969238,
        2130969239,
        2130969288,
        2130969298,
        2130969299,
      };

}
