package app.ads;

import billing.BillingResult;

import suspending.SuspendLambda;

import functions.Function2;

import continuations.Continuation;

import results.CoroutineUtils;

import coroutines.CoroutineScope;

import units.UnitValue;

import app.core.SwitchedSupplier;

/**
 * Handles the billing setup result.
 */
public final class ConnectHandler extends SuspendLambda implements Function2 {
    public final BillingResult result;

    public ConnectHandler(BillingResult result, Continuation completion) {
        super(2, completion);
        this.result = result;
    }

    @Override
    public Object invokeSuspend(Object param) {
        CoroutineUtils.throwOnFailure(param);
        // failed is set on both the success and error paths.
        ServiceController.failed = true;
        // On error, state is left unchanged, false is saved and the close notification is sent.
        if (result.responseCode != 0) {
            String message = result.debugMessage;
            ServiceController.logMessage("Error " + message);
            ServiceController.saveState(false);
            ServiceController.notifyClosed();

            return UnitValue.INSTANCE;
        }

        // State becomes 2 first; CONNECTED_HANDLER (mode 1) then sends the same close notification
        // as the error path.
        ServiceController.state = 2;
        ServiceController.instance.start(new SwitchedSupplier(19, BillingRefresher.CONNECTED_HANDLER));
        return UnitValue.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        ConnectHandler handler = (ConnectHandler) create((Continuation) continuation, coroutineScope);
        UnitValue unit = UnitValue.INSTANCE;
        handler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Continuation create(Continuation completion, Object result) {
        return new ConnectHandler(this.result, completion);
    }
}
