/*
 * Puts two spaces in front of a character sequence and returns the resulting String; the shared
 * INSTANCE is built with arity 1.
 */
package app.permissions;

public final class IndentPrefixFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final IndentPrefixFunction INSTANCE = new IndentPrefixFunction(1);

    @Override
    public final Object invoke(Object arg) {
        return "  " + ((CharSequence) arg);
    }

    public IndentPrefixFunction(int arity) {
        super(arity);
    }
}
