/*
 * Coroutine body run with the BillingResult of a connection attempt. It first sets
 * ServiceController.failed. On a non-zero response code it logs the debug message, saves state
 * false and notifies closure. On code 0 it sets ServiceController.state to 2 and starts a
 * SwitchedSupplier wrapping CONNECTED_HANDLER on ServiceController.instance.
 */
package app.ads;

import com.android.billingclient.api.BillingResult;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import app.core.SwitchedSupplier;

public final class ConnectHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BillingResult result;

    public ConnectHandler(BillingResult result, Continuation completion) {
        super(2, completion);
        this.result = result;
    }

    @Override
    public Object invokeSuspend(Object param) {
        ResultKt.throwOnFailure(param);
        ServiceController.failed = true;
        // 0 is the Play Billing OK response code, and any other code takes the failure path and
        // returns early.
        if (result.getResponseCode() != 0) {
            String message = result.getDebugMessage();
            ServiceController.logMessage("Error " + message);
            ServiceController.saveState(false);
            ServiceController.notifyClosed();

            return Unit.INSTANCE;
        }

        ServiceController.state = 2;
        ServiceController.instance.start(new SwitchedSupplier(19, BillingRefresher.CONNECTED_HANDLER));
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // create copies only the stored result, and the scope argument is not kept.
        ConnectHandler handler = (ConnectHandler) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend is called directly with Unit, so the body runs on the caller's thread
        // before invoke returns.
        handler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Continuation create(Object result, Continuation completion) {
        return new ConnectHandler(this.result, completion);
    }
}
