/*
 * Coroutine body run over a purchase list. For each purchase not yet acknowledged, it drops the
 * elements matched by a DispatchLambda built from that purchase from a working copy. When
 * ServiceController.player is set, it also acknowledges the purchase through the billing client
 * using its token. Remaining elements, if any, go into a DispatchLambda update started on
 * ServiceController.instance inside a SwitchedSupplier. A null or empty input starts the same
 * update with an empty list.
 */
package app.ads;

import app.adapter.MultiAdapter;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;

import com.android.billingclient.api.Purchase;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.collections.CollectionsKt;


import signaturecheck.DispatchLambda;

import app.core.SwitchedSupplier;

import com.android.billingclient.api.BillingResult;


import kotlin.Unit;

public final class PurchaseAcknowledger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AbstractCollection purchases;
    public final BillingResult result;

    public PurchaseAcknowledger(Continuation continuation, List purchases, BillingResult result) {
        super(2, continuation);
        // The List is cast to AbstractCollection, so a list type outside that hierarchy fails here
        // with ClassCastException.
        this.purchases = (AbstractCollection) purchases;
        this.result = result;
    }

    @Override
    public Object invokeSuspend(Object param) {
        ResultKt.throwOnFailure(param);
        AbstractCollection collection = purchases;
        if (collection != null && !collection.isEmpty()) {
            // The loop iterates the original collection while removals hit only this copy, so
            // filtering does not disturb the iteration.
            ArrayList qualified = new ArrayList(collection);

            for (Purchase purchase : (AbstractCollection<Purchase>) collection) {
                if (!purchase.isAcknowledged()) {
                    CollectionsKt.removeAll(qualified, new DispatchLambda(20, purchase));
                    BillingClient lib = ServiceController.player;
                    // With no billing client the purchase is still filtered from the copy but not
                    // acknowledged.
                    if (lib != null) {
                        String token = purchase.getPurchaseToken();
                        // A null token throws IllegalArgumentException, which ends the body before
                        // later purchases are processed and before any update starts.
                        if (token == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        AcknowledgePurchaseParams ackParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();

                        // The acknowledgement is sent without waiting, and MultiAdapter receives
                        // its result together with the purchase.
                        lib.acknowledgePurchase(ackParams,
                                new MultiAdapter(13, purchase));
                    }
                }
            }
            // If filtering left nothing, no update is started, unlike the null or empty input
            // case, which starts one with an empty list.
            if (!qualified.isEmpty()) {
                DispatchLambda update = new DispatchLambda(19, qualified);
                ServiceController.instance.start(new SwitchedSupplier(19, update));
            }
            return Unit.INSTANCE;
        }
        else  {
            DispatchLambda update = new DispatchLambda(19, CollectionsKt.emptyList());
            ServiceController.instance.start(new SwitchedSupplier(19, update));
            return Unit.INSTANCE;
        }
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        PurchaseAcknowledger acknowledger = (PurchaseAcknowledger) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        acknowledger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Continuation create(Object object, Continuation continuation) {
        // create passes the same collection to the copy without copying it.
        return new PurchaseAcknowledger(continuation, (List) purchases, result);
    }
}
