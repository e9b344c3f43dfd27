package app.ads;

import logging.Logger2;

import com.android.billingclient.api.Purchase;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import suspending.SuspendLambda;

import functions.Function2;

import continuations.Continuation;

import results.CoroutineUtils;

import coroutines.CoroutineScope;

import billing.BillingCallback;

import billing.BillingResult;

import units.UnitValue;

import persistence.DispatchTask;

/**
 * Handles a purchase-query result: saves the pro state, acknowledges unacknowledged purchases and
 * notifies listeners.
 */
public final class PurchaseQuery extends SuspendLambda implements Function2 {
    public final BillingResult result;
    public final AbstractCollection purchases;

    public PurchaseQuery(Continuation continuation, List purchases, BillingResult result) {
        super(2, continuation);
        this.result = result;
        this.purchases = (AbstractCollection) purchases;
    }

    @Override
    public Object invokeSuspend(Object param) {
        CoroutineUtils.throwOnFailure(param);
        BillingCallback billingClient = ServiceController.player;
        boolean purchased = false;
        String code;
        // paused is cleared on every outcome, including errors.
        ServiceController.paused = false;
        // A non-zero code logs, saves false and returns without notifying listeners.
        if (result.responseCode != 0) {
            code = result.debugMessage;
            ServiceController.logMessage("Query purchases " + code);
            ServiceController.saveState(false);
            return UnitValue.INSTANCE;
        }
        if (((List) purchases).size() != 0) {
            Iterator iterator = purchases.iterator();

            while (iterator.hasNext()) {
                Purchase purchase = (Purchase) iterator.next();
                boolean hasPro = purchase.a().contains("pro");
                JSONObject json = purchase.c;
                // A missing purchaseState counts as 1, so only an explicit 4 gives state 2.
                int state = json.optInt("purchaseState", 1) != 4 ? 1 : 2;
                // This is overwritten on each pass, so the saved value reflects only the last
                // purchase in the list.
                purchased = hasPro && state == 1 && json.optBoolean("acknowledged", true);
                // A missing "acknowledged" field counts as acknowledged.
                boolean unacknowledged = !json.optBoolean("acknowledged", true);
                if (unacknowledged && billingClient != null) {
                    String token = purchase.b();
                    // A null token throws mid-loop, skipping saveState and the listener dispatch.
                    if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }

                    Logger2 params = new Logger2(10);
                    params.text = token;

                    billingClient.acknowledge(params, new DispatchTask(28));
                }
            }
        }
        // An empty list saves false.
        ServiceController.saveState(purchased);
        ServiceController.dispatchListeners((List) purchases);
        return UnitValue.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        PurchaseQuery query = (PurchaseQuery) create((Continuation) continuation, coroutineScope);
        UnitValue unit = UnitValue.INSTANCE;
        // Runs the fresh instance synchronously and always returns Unit.
        query.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Continuation create(Continuation continuation, Object object) {
        return new PurchaseQuery(continuation, (List) purchases, result);
    }
}
