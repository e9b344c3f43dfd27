/*
 * Supplies a shared checker that requires a method's return type to equal the built-in Int type,
 * with message "must return Int".
 */
package signaturecheck;

/**
 * Ensures that a function returns Int.
 */
public final class IntReturnChecker extends ReturnTypeChecker {
    public static final IntReturnChecker INT = new IntReturnChecker("Int", BuiltinTypeGetters.INT_TYPE);

    public IntReturnChecker(String str, functions.Function1 function1) {
        super(str, function1);
    }
}
