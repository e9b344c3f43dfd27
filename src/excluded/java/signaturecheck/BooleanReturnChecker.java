/*
 * Supplies a shared checker that requires a method's return type to equal the built-in Boolean
 * type, with the message "must return Boolean".
 */
package signaturecheck;

/**
 * Ensures that a function returns Boolean.
 */
public final class BooleanReturnChecker extends ReturnTypeChecker {
    /**
     * The getter passed here maps a method's built-ins to the expected Boolean type.
     */
    public static final BooleanReturnChecker BOOLEAN = new BooleanReturnChecker("Boolean", BuiltinTypeGetters.BOOLEAN_TYPE);

    public BooleanReturnChecker(String str, functions.Function1 function1) {
        super(str, function1);
    }
}
