/*
 * Base for checks that compare a Java method's return type with a built-in type. The stored
 * function receives the method's built-ins and yields the expected type, and check passes only
 * when both are equal.
 */
package signaturecheck;

import types.TypeMapper;

import loader.descriptors.JavaMethodImpl;

import runtime.LambdaImpl;
import runtime.Objects2;

public abstract class ReturnTypeChecker implements DebugFlags {
    public final String message;
    public final LambdaImpl checkFn;

    public ReturnTypeChecker(String str, functions.Function1 function1) {
        this.checkFn = (LambdaImpl) function1;
        // The description is a fixed prefix plus the type name; for example, "Int" gives "must
        // return Int".
        this.message = "must return ".concat(str);
    }

    @Override
    public final boolean check(JavaMethodImpl javaMethodImpl) {
        // Equality is tested on the two type objects, so a return type that differs from the
        // built-in fails.
        return Objects2.equal(javaMethodImpl.returnType, ((functions.Function1) this.checkFn).invoke(TypeMapper.builtInsOf(javaMethodImpl)));
    }

    @Override
    public final String invalidReason(JavaMethodImpl javaMethodImpl) {
        return checks.CheckMessages.reasonFor(this, javaMethodImpl);
    }

    @Override
    public final String getDescription() {
        return this.message;
    }
}
