/*
 * Coroutine step that starts observing the TPMS results LiveData for the TPMS settings activity.
 * The activity is the lifecycle owner, so updates reach the wrapped callback only while it is
 * active, and the observer is removed when it is destroyed. create builds a fresh instance with
 * the same activity, and invoke runs its body at once.
 */
package app.lorlelio;

import app.ads.CallbackWrapper;
import app.reflect.MultiCaseLambda;
import app.storage.TpmsTracker;

import com.pelderex.vespasnoop.ui.prefs.ActPrefsTpms;

public final class TpmsObserverStarter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final ActPrefsTpms prefs;

    public TpmsObserverStarter(
            final ActPrefsTpms prefs,
            final kotlin.coroutines.Continuation c) {
        super(2, c);
        this.prefs = prefs;
    }

    @Override public final kotlin.coroutines.Continuation create(
            Object p2, kotlin.coroutines.Continuation c) {
        // Each run gets a new instance tied to the same activity.
        return new TpmsObserverStarter(prefs, c);
    }

    @Override public final Object invoke(Object p1, Object p2) {
        ((TpmsObserverStarter)create(
                (kotlinx.coroutines.CoroutineScope) p1,
                (kotlin.coroutines.Continuation)p2)).invokeSuspend(kotlin.Unit.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }

    @Override public final Object invokeSuspend(Object result) {
        // A failed resumed result is rethrown before the observer is registered.
        kotlin.ResultKt.throwOnFailure(result);

        // observe the tpms results while the activity is alive
        TpmsTracker.resultsLiveData.observe(
                prefs,
                new CallbackWrapper(
                        new MultiCaseLambda(2, prefs), 4));

        return kotlin.Unit.INSTANCE;
    }
}
