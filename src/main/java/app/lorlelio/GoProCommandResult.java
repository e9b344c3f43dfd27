/*
 * Coroutine step that acts on the outcome of the stream-start request, read from a shared boolean
 * holder. On success it launches player setup on the activity's lifecycle scope. On failure it
 * shows a short toast and releases the activity's resources. create copies the captured holder and
 * activity into a fresh instance, and invoke builds one and runs its body at once.
 */
package app.lorlelio;

import android.widget.Toast;

import com.pelderex.vespasnoop.ui.prefs.ActPrefsGoPro;

public final class GoProCommandResult extends kotlin.coroutines.jvm.internal.SuspendLambda
        implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final kotlin.jvm.internal.Ref.BooleanRef result;
    public final ActPrefsGoPro prefs;

    public GoProCommandResult(
            final kotlin.jvm.internal.Ref.BooleanRef result,
            final ActPrefsGoPro prefs,
            final kotlin.coroutines.Continuation c) {
        super(2, c);
        this.result = result;
        this.prefs = prefs;
    }

    @Override public final Object invokeSuspend(Object result2) {
        // A failed resumed result is rethrown before any UI work runs.
        kotlin.ResultKt.throwOnFailure(result2);

        if(result.element) {
            // start the player on the activity's lifecycle scope
            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(prefs), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new GoProPlayerSetup(prefs, null));
        }
        else {
            // The activity is the toast context, so this must run where UI calls are allowed.
            Toast.makeText(
                            prefs,
                            "failed gopro command",
                            Toast.LENGTH_SHORT)
                    .show();
            prefs.releaseResources();
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override public final kotlin.coroutines.Continuation create(Object p2, kotlin.coroutines.Continuation c) {
        // Each run gets its own instance sharing the same holder, so it reads the value set by the
        // request step.
        return new GoProCommandResult(result, prefs, c);
    }

    @Override public final Object invoke(Object p1, Object p2) {
        ((GoProCommandResult)create(p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }
}
