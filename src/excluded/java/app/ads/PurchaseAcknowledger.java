package app.ads;

import app.adapter.MultiAdapter;

import logging.Logger2;

import com.android.billingclient.api.Purchase;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;

import suspending.SuspendLambda;

import functions.Function2;

import continuations.Continuation;

import results.CoroutineUtils;

import coroutines.CoroutineScope;

import collections.ListHelper;

import collections.EmptyList;

import signaturecheck.DispatchLambda;

import app.core.SwitchedSupplier;

import billing.BillingResult;

import billing.BillingCallback;

import units.UnitValue;

/**
 * Acknowledges unacknowledged purchases and starts an update with the rest.
 */
public final class PurchaseAcknowledger extends SuspendLambda implements Function2 {
    public final AbstractCollection purchases;
    public final BillingResult result;

    public PurchaseAcknowledger(Continuation continuation, List purchases, BillingResult result) {
        super(2, continuation);
        this.purchases = (AbstractCollection) purchases;
        this.result = result;
    }

    @Override
    public Object invokeSuspend(Object param) {
        CoroutineUtils.throwOnFailure(param);
        AbstractCollection collection = purchases;
        if (collection != null && !collection.isEmpty()) {
            // Works on a copy, so removals do not disturb the loop over the original collection.
            ArrayList qualified = new ArrayList(collection);

            for (Purchase purchase : (AbstractCollection<Purchase>) collection) {
                if (!purchase.c.optBoolean("acknowledged", true)) {
                    // The purchase is removed even when player is null, so an unacknowledged
                    // purchase never reaches the update here.
                    ListHelper.removeAll(qualified, new DispatchLambda(20, purchase));
                    BillingCallback lib = ServiceController.player;
                    if (lib != null) {
                        String token = purchase.b();
                        if (token == null) {
                            // A null token throws after earlier acknowledgements were sent, and no
                            // update is started.
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        Logger2 ackParams = new Logger2(10);
                        ackParams.text = token;

                        lib.acknowledge(ackParams,
                                new MultiAdapter(13, purchase));
                    }
                }
            }
            // When every purchase was unacknowledged, no update starts, unlike null or empty
            // input.
            if (!qualified.isEmpty()) {
                DispatchLambda update = new DispatchLambda(19, qualified);
                ServiceController.instance.start(new SwitchedSupplier(19, update));
            }
            return UnitValue.INSTANCE;
        }
        else  {
            // Null or empty input still starts an update, with an empty list.
            DispatchLambda update = new DispatchLambda(19, EmptyList.INSTANCE);
            ServiceController.instance.start(new SwitchedSupplier(19, update));
            return UnitValue.INSTANCE;
        }
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        PurchaseAcknowledger acknowledger = (PurchaseAcknowledger) create((Continuation) continuation, coroutineScope);
        UnitValue unit = UnitValue.INSTANCE;
        acknowledger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Continuation create(Continuation continuation, Object object) {
        return new PurchaseAcknowledger(continuation, (List) purchases, result);
    }
}
