/*
 * Dismisses a NotiFilterDialog with the command "cancel" from inside a coroutine body, so it can
 * be launched in the dialog's lifecycle scope. create copies the owner into a fresh instance for
 * each start, and invoke runs the body at once.
 */
package app.lorlelio;

public final class CancelCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final NotiFilterDialog owner;

    public CancelCoroutine(NotiFilterDialog notiFilterDialog, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = notiFilterDialog;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new CancelCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CancelCoroutine cancelCoroutine = (CancelCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        // The body's result is dropped and Unit is returned either way.
        cancelCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        this.owner.dismissWithCmd("cancel");
        return kotlin.Unit.INSTANCE;
    }
}
