/*
 * Holds two static one-element int arrays, named for checked and pressed states.
 */
package app.ui3;

public abstract class Attrs {

    public static final int[] checkedStateAttrs = {2130969399};
    public static final int[] pressedStateAttrs = {2130969405};
}
