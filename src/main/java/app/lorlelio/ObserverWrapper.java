/*
 * Lets a Kotlin function be registered as a LiveData Observer while comparing equal to any other
 * Observer adapter that wraps the same function. Equality and hashing both go through the
 * delegate, so removing an observer through a fresh wrapper around the same lambda finds the
 * registered one. The kind field only selects among switch branches.
 */
package app.lorlelio;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Lambda;

/**
 * Adapts a Function1 to the lifecycle Observer and forwards every value to it. All kind values
 * take identical branches.
 */
public final class ObserverWrapper implements Observer, FunctionAdapter {
    public final int kind;
    /**
     * Kept as a Lambda so it serves both as the Function returned by getFunctionDelegate and as
     * the Function1 that onChanged invokes.
     */
    public final Lambda delegate;

    /**
     * function1 must be a Lambda, or this cast throws ClassCastException.
     */
    public ObserverWrapper(int i, Function1 function1) {
        // kind is stored before the switch, and every branch assigns delegate, as a final field
        // requires.
        this.kind = i;
        switch (i) {
            case 1:
                this.delegate = (Lambda) function1;
                return;
            case 2:
                this.delegate = (Lambda) function1;
                return;
            case 3:
                this.delegate = (Lambda) function1;
                return;
            default:
                this.delegate = (Lambda) function1;
                return;
        }
    }

    @Override
    public final Function getFunctionDelegate() {
        switch (this.kind) {
            case 0:
                return this.delegate;
            case 1:
                return this.delegate;
            case 2:
                return this.delegate;
            default:
                return this.delegate;
        }
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                ((Function1) this.delegate).invoke(obj);
                return;
            case 1:
                ((Function1) this.delegate).invoke(obj);
                return;
            case 2:
                ((Function1) this.delegate).invoke(obj);
                return;
            default:
                ((Function1) this.delegate).invoke(obj);
                return;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        Function functionType;
        switch (this.kind) {
            case 0:
                // The other object must be both an Observer and a FunctionAdapter; a plain
                // Observer, or null, is never equal.
                if (!(obj instanceof Observer) || !(obj instanceof FunctionAdapter)) {
                    return false;
                }
                functionType = ((FunctionAdapter) obj).getFunctionDelegate();
                // Compares delegates, not wrappers, so two wrappers with different kind values
                // around the same lambda are equal.
                return this.delegate.equals(functionType);
            case 1:
                if (!(obj instanceof Observer) || !(obj instanceof FunctionAdapter)) {
                    return false;
                }
                functionType = ((FunctionAdapter) obj).getFunctionDelegate();
                return this.delegate.equals(functionType);
            case 2:
                if (!(obj instanceof Observer) || !(obj instanceof FunctionAdapter)) {
                    return false;
                }
                functionType = ((FunctionAdapter) obj).getFunctionDelegate();
                return this.delegate.equals(functionType);
            default:
                if (!(obj instanceof Observer) || !(obj instanceof FunctionAdapter)) {
                    return false;
                }
                functionType = ((FunctionAdapter) obj).getFunctionDelegate();
                return this.delegate.equals(functionType);
        }
    }

    @Override
    public final int hashCode() {
        switch (this.kind) {
            case 0:
                // Hashes the delegate, so wrappers that are equal under equals share a hash code.
                return this.delegate.hashCode();
            case 1:
                return this.delegate.hashCode();
            case 2:
                return this.delegate.hashCode();
            default:
                return this.delegate.hashCode();
        }
    }
}
