/*
 * Checks a method's value-parameter count in one of two modes set by the constructor used: mode 0
 * requires at least the given count, and mode 1 requires exactly two.
 */
package signaturecheck;

import loader.descriptors.JavaMethodImpl;

import strings.HashUtils;

/**
 * Checks the number of value parameters of a function.
 */
public final class ValueParamCountChecker extends AbstractCheck {
    public final int mode;
    public final int count;

    public ValueParamCountChecker(int i) {
        // The plural "s" is appended only when i is greater than 1, so counts of 0 or 1 keep the
        // singular wording.
        super(HashUtils.startBuilder(i, "must have at least ", " value parameter").append(i > 1 ? "s" : "").toString(), 1);
        this.mode = 0;
        this.count = i;
    }

    public ValueParamCountChecker() {
        super("must have exactly 2 value parameters", 1);
        this.mode = 1;
        this.count = 2;
    }

    @Override
    public final boolean check(JavaMethodImpl method) {
        switch (this.mode) {
            case 0:
                // For count 2, a method with 3 parameters passes here but would fail the
                // exact-count mode below.
                return method.getValueParameters().size() >= this.count;
            default:
                return method.getValueParameters().size() == this.count;
        }
    }
}
