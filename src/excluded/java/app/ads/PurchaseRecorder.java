package app.ads;

import com.android.billingclient.api.Purchase;

import java.util.Collections;
import java.util.List;

import suspending.SuspendLambda;

import functions.Function2;

import continuations.Continuation;

import results.CoroutineUtils;

import coroutines.CoroutineScope;

import signaturecheck.DispatchLambda;

import app.core.SwitchedSupplier;

import billing.BillingResult;

import units.UnitValue;

/**
 * Wraps a single purchase in a list and starts the same update path used for queried purchases.
 */
public final class PurchaseRecorder extends SuspendLambda implements Function2 {
    public final BillingResult result;
    public final Purchase purchase;

    public PurchaseRecorder(BillingResult result, Purchase purchase, Continuation completion) {
        super(2, completion);
        this.result = result;
        this.purchase = purchase;
    }

    @Override
    public Object invokeSuspend(Object param) {
        CoroutineUtils.throwOnFailure(param);

        // The list is immutable and holds exactly this one purchase.
        List list = Collections.singletonList(purchase);
        DispatchLambda update = new DispatchLambda(19, list);
        // Same SwitchedSupplier(19, ...) path that PurchaseAcknowledger uses.
        ServiceController.instance.start(new SwitchedSupplier(19, update));
        return UnitValue.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        PurchaseRecorder recorder = (PurchaseRecorder) create((Continuation) continuation, coroutineScope);
        UnitValue unit = UnitValue.INSTANCE;
        recorder.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Continuation create(Continuation continuation, Object object) {
        return new PurchaseRecorder(result, purchase, continuation);
    }
}
