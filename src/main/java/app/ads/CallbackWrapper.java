/*
 * Adapts a Kotlin lambda to a LiveData Observer, casting target by kind in every method. onChanged
 * forwards each value to invoke, and getFunctionDelegate exposes the lambda. equals and hashCode
 * delegate to the lambda, so two wrappers around the same lambda compare equal and LiveData treats
 * them as one observer. kind must match the lambda's actual class, or the first call fails with
 * ClassCastException.
 */
package app.ads;

import kotlin.Function;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.Observer;

/**
 * Wraps a Lambda as an Observer. kind picks the cast: 0 to 2 DispatchLambda, 3 PairingFailureAction,
 * anything else MultiCaseLambda.
 */
public final class CallbackWrapper implements Observer, FunctionAdapter {
    /**
     * Fixed at construction; BannerController passes 0 with its DispatchLambda.
     */
    public final int kind;
    public final Lambda target;

    public CallbackWrapper(Lambda callback, int kind) {
        this.kind = kind;
        this.target = callback;
    }

    @Override
    public final Function getFunctionDelegate() {
        // Cases 0 to 2 make the same cast. The result is what equals on another wrapper compares
        // against.
        switch (kind) {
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

    @Override
    public final void onChanged(Object obj) {
        // LiveData calls this with each new value, which is passed unchanged to the target's
        // invoke.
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
     * Equal when the other object is both an Observer and a FunctionAdapter and its delegate equals
     * this target. kind plays no part.
     */
    @Override
    public final boolean equals(Object obj) {
        // Any FunctionAdapter Observer whose delegate equals target matches. Because the other
        // side's kind is never read, equality between two wrappers holds in both directions.
        switch (kind) {
            case 0: {
                if (!(obj instanceof Observer) || !(obj instanceof FunctionAdapter)) {
                    return false;
                }
                return ((signaturecheck.DispatchLambda) target).equals(((FunctionAdapter) obj).getFunctionDelegate());
            }
            case 1: {
                if (!(obj instanceof Observer) || !(obj instanceof FunctionAdapter)) {
                    return false;
                }
                return ((signaturecheck.DispatchLambda) target).equals(((FunctionAdapter) obj).getFunctionDelegate());
            }
            case 2: {
                if (!(obj instanceof Observer) || !(obj instanceof FunctionAdapter)) {
                    return false;
                }
                return ((signaturecheck.DispatchLambda) target).equals(((FunctionAdapter) obj).getFunctionDelegate());
            }
            case 3: {
                if (!(obj instanceof Observer) || !(obj instanceof FunctionAdapter)) {
                    return false;
                }
                return ((app.permissions.PairingFailureAction) target).equals(((FunctionAdapter) obj).getFunctionDelegate());
            }
            default: {
                if (!(obj instanceof Observer) || !(obj instanceof FunctionAdapter)) {
                    return false;
                }
                return ((app.reflect.MultiCaseLambda) target).equals(((FunctionAdapter) obj).getFunctionDelegate());
            }
        }
    }

    @Override
    public final int hashCode() {
        // Taken from target alone, so wrappers that are equal under equals also share a hash,
        // keeping them consistent in hash-based observer sets.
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
