package app.lorlelio;

import androidx.lifecycle.J;

import app.lang.FunctionType;
import app.functions.Function1;
import app.runtime.FunctionAdapter;
import app.runtime.LambdaImpl;

/**
 * Adapts a Function1 to the lifecycle observer J and forwards every value to it. All kind values
 * take identical branches.
 */
public final class ObserverWrapper implements J, FunctionAdapter {
    public final int kind;
    public final LambdaImpl delegate;

    /**
     * function1 must be a LambdaImpl, or this cast throws ClassCastException.
     */
    public ObserverWrapper(int i, Function1 function1) {
        this.kind = i;
        switch (i) {
            case 1:
                this.delegate = (LambdaImpl) function1;
                return;
            case 2:
                this.delegate = (LambdaImpl) function1;
                return;
            case 3:
                this.delegate = (LambdaImpl) function1;
                return;
            default:
                this.delegate = (LambdaImpl) function1;
                return;
        }
    }

    @Override
    public final FunctionType getFunctionDelegate() {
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
    public final void b(Object obj) {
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
        FunctionType functionType;
        switch (this.kind) {
            case 0:
                if (!(obj instanceof J) || !(obj instanceof FunctionAdapter)) {
                    return false;
                }
                functionType = ((FunctionAdapter) obj).getFunctionDelegate();
                return this.delegate.equals(functionType);
            case 1:
                if (!(obj instanceof J) || !(obj instanceof FunctionAdapter)) {
                    return false;
                }
                functionType = ((FunctionAdapter) obj).getFunctionDelegate();
                return this.delegate.equals(functionType);
            case 2:
                if (!(obj instanceof J) || !(obj instanceof FunctionAdapter)) {
                    return false;
                }
                functionType = ((FunctionAdapter) obj).getFunctionDelegate();
                return this.delegate.equals(functionType);
            default:
                if (!(obj instanceof J) || !(obj instanceof FunctionAdapter)) {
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
