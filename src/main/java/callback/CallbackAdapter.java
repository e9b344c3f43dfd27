package callback;

import app.evnotia.DataListener;

import kotlin.jvm.functions.Function1;

/**
 * Hands a command's result to a one-argument callback, so a lambda can stand where a command
 * takes a DataListener.
 */
public final class CallbackAdapter implements DataListener {
    public final Function1 callback;

    public CallbackAdapter(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(boolean z10) {
        this.callback.invoke(Boolean.valueOf(z10));
    }
}
