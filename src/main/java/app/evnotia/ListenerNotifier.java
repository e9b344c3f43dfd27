/*
 * Coroutine body that Command.complete launches on AppState.scope to call DataListener.onResult
 * with the stored outcome. It captures the listener, the command and the flag. create copies them
 * into a new instance for the given continuation, and invoke runs that instance's body at once.
 * The body has no suspension point, so it finishes in one step.
 */
package app.evnotia;

public final class ListenerNotifier extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final DataListener listener;
    public final Command command;
    public final boolean ok;

    public ListenerNotifier(DataListener dataListener, Command command, boolean z10, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.listener = dataListener;
        this.command = command;
        this.ok = z10;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ListenerNotifier(this.listener, this.command, this.ok, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ListenerNotifier listenerNotifier = (ListenerNotifier) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        listenerNotifier.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        this.listener.onResult(this.ok);
        return kotlin.Unit.INSTANCE;
    }
}
