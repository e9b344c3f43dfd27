package app.ads;

import adapters.DelegatingFunction;
import adapters.LambdaImpl;
import base.FunctionBase;

import androidx.lifecycle.J;

/**
 * Wraps a LambdaImpl as a J. kind picks the cast: 0 to 2 DispatchLambda, 3 PairingFailureAction,
 * anything else MultiCaseLambda.
 */
public final class CallbackWrapper implements J, DelegatingFunction {
    public final int kind;
    public final LambdaImpl target;

    /**
     * kind must match the target's real class, or every method below throws ClassCastException.
     */
    public CallbackWrapper(LambdaImpl callback, int kind) {
        this.kind = kind;
        this.target = callback;
    }

    @Override
    public final FunctionBase getDelegate() {
        switch (kind) {
            // Cases 0 to 2 behave identically.
            case 0: {
                return (signaturecheck.DispatchLambda) target;
            }
            case 1: {
                return (signaturecheck.DispatchLambda) target;
            }
            case 2: {
                return (signaturecheck.DispatchLambda) target;
            }
            case 3: {
                return (app.permissions.PairingFailureAction) target;
            }
            default: {
                return (app.reflect.MultiCaseLambda) target;
            }
        }
    }

    /**
     * Forwards the value unchanged to the target's invoke.
     */
    @Override
    public final void b(Object obj) {
        switch (kind) {
            case 0: {
                ((signaturecheck.DispatchLambda) target).invoke(obj);
                return;
            }
            case 1: {
                ((signaturecheck.DispatchLambda) target).invoke(obj);
                return;
            }
            case 2: {
                ((signaturecheck.DispatchLambda) target).invoke(obj);
                return;
            }
            case 3: {
                ((app.permissions.PairingFailureAction) target).invoke(obj);
                return;
            }
            default: {
                ((app.reflect.MultiCaseLambda) target).invoke(obj);
                return;
            }
        }
    }

    /**
     * Equal when the other object is both a J and a DelegatingFunction and its delegate equals
     * this target. kind plays no part.
     */
    @Override
    public final boolean equals(Object obj) {
        switch (kind) {
            case 0: {
                if (!(obj instanceof J) || !(obj instanceof DelegatingFunction)) {
                    return false;
                }
                return ((signaturecheck.DispatchLambda) target).equals(((DelegatingFunction) obj).getDelegate());
            }
            case 1: {
                if (!(obj instanceof J) || !(obj instanceof DelegatingFunction)) {
                    return false;
                }
                return ((signaturecheck.DispatchLambda) target).equals(((DelegatingFunction) obj).getDelegate());
            }
            case 2: {
                if (!(obj instanceof J) || !(obj instanceof DelegatingFunction)) {
                    return false;
                }
                return ((signaturecheck.DispatchLambda) target).equals(((DelegatingFunction) obj).getDelegate());
            }
            case 3: {
                if (!(obj instanceof J) || !(obj instanceof DelegatingFunction)) {
                    return false;
                }
                return ((app.permissions.PairingFailureAction) target).equals(((DelegatingFunction) obj).getDelegate());
            }
            default: {
                if (!(obj instanceof J) || !(obj instanceof DelegatingFunction)) {
                    return false;
                }
                return ((app.reflect.MultiCaseLambda) target).equals(((DelegatingFunction) obj).getDelegate());
            }
        }
    }

    /**
     * Uses the target's hash, which stays consistent with equals comparing targets.
     */
    @Override
    public final int hashCode() {
        switch (kind) {
            case 0: {
                return ((signaturecheck.DispatchLambda) target).hashCode();
            }
            case 1: {
                return ((signaturecheck.DispatchLambda) target).hashCode();
            }
            case 2: {
                return ((signaturecheck.DispatchLambda) target).hashCode();
            }
            case 3: {
                return ((app.permissions.PairingFailureAction) target).hashCode();
            }
            default: {
                return ((app.reflect.MultiCaseLambda) target).hashCode();
            }
        }
    }

}
