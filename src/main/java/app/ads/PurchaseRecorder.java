/*
 * Coroutine body that wraps its single purchase in a one-element list and starts a DispatchLambda
 * update for it on ServiceController.instance, inside a SwitchedSupplier. The stored BillingResult
 * is only carried into copies made by create, and invokeSuspend does not read it.
 */
package app.ads;

import com.android.billingclient.api.Purchase;

import java.util.Collections;
import java.util.List;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import signaturecheck.DispatchLambda;

import app.core.SwitchedSupplier;

import com.android.billingclient.api.BillingResult;

import kotlin.Unit;

public final class PurchaseRecorder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BillingResult result;
    public final Purchase purchase;

    public PurchaseRecorder(BillingResult result, Purchase purchase, Continuation completion) {
        super(2, completion);
        this.result = result;
        this.purchase = purchase;
    }

    @Override
    public Object invokeSuspend(Object param) {
        ResultKt.throwOnFailure(param);

        // Collections.singletonList returns an immutable list and accepts a null element.
        List list = Collections.singletonList(purchase);
        DispatchLambda update = new DispatchLambda(19, list);
        ServiceController.instance.start(new SwitchedSupplier(19, update));
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // invoke builds a copy through create and runs its body synchronously before returning
        // Unit.
        PurchaseRecorder recorder = (PurchaseRecorder) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        recorder.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Continuation create(Object object, Continuation continuation) {
        return new PurchaseRecorder(result, purchase, continuation);
    }
}
