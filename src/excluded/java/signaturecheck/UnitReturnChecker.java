/*
 * Supplies a shared checker that requires a method's return type to equal the built-in Unit type,
 * with message "must return Unit".
 */
package signaturecheck;

/**
 * Ensures that a function returns Unit.
 */
public final class UnitReturnChecker extends ReturnTypeChecker {
    public static final UnitReturnChecker UNIT = new UnitReturnChecker("Unit", BuiltinTypeGetters.UNIT_TYPE);

    public UnitReturnChecker(String str, functions.Function1 function1) {
        super(str, function1);
    }
}
