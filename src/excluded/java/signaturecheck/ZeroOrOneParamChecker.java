/*
 * Provides two shared parameter-count checks chosen by mode: mode 0 passes only methods with no
 * value parameters, and any other mode passes only methods with exactly one.
 */
package signaturecheck;

import loader.descriptors.JavaMethodImpl;

/**
 * Ensures that a function has no or one value parameter.
 */
public final class ZeroOrOneParamChecker extends AbstractCheck {
    public static final ZeroOrOneParamChecker NO_VALUE_PARAMS = new ZeroOrOneParamChecker("must have no value parameters", 0);
    public static final ZeroOrOneParamChecker SINGLE_VALUE_PARAM = new ZeroOrOneParamChecker("must have a single value parameter", 1);
    public final int mode;

    public ZeroOrOneParamChecker(String str, int i) {
        super(str, 1);
        this.mode = i;
    }

    @Override
    public final boolean check(JavaMethodImpl method) {
        switch (this.mode) {
            case 0:
                return method.getValueParameters().isEmpty();
            // Any nonzero mode, not only 1, takes the single-parameter test.
            default:
                return method.getValueParameters().size() == 1;
        }
    }
}
