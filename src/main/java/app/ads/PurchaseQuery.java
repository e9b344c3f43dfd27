/*
 * Coroutine body that handles a purchase query result. It clears ServiceController.paused, then on
 * a non-zero response logs the debug message and saves false. Otherwise it scans each purchase and
 * acknowledges those whose JSON marks them unacknowledged, when a billing client exists. It then
 * saves the computed purchased flag and passes the original list to dispatchListeners.
 */
package app.ads;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;

import com.android.billingclient.api.Purchase;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;


import com.android.billingclient.api.BillingResult;

import kotlin.Unit;

import persistence.DispatchTask;

public final class PurchaseQuery extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BillingResult result;
    public final AbstractCollection purchases;

    public PurchaseQuery(Continuation continuation, List purchases, BillingResult result) {
        super(2, continuation);
        this.result = result;
        this.purchases = (AbstractCollection) purchases;
    }

    @Override
    public Object invokeSuspend(Object param) {
        ResultKt.throwOnFailure(param);
        BillingClient billingClient = ServiceController.player;
        boolean purchased = false;
        String code;
        // paused is cleared before the response check, so both the failure and success paths leave
        // it false.
        ServiceController.paused = false;
        if (result.getResponseCode() != 0) {
            code = result.getDebugMessage();
            ServiceController.logMessage("Query purchases " + code);
            ServiceController.saveState(false);
            return Unit.INSTANCE;
        }
        // An empty list skips the scan, so false is saved and listeners still get the empty list.
        if (((List) purchases).size() != 0) {
            Iterator iterator = purchases.iterator();

            // purchased is reassigned on every pass, so the saved value comes from the last
            // purchase in the list.
            while (iterator.hasNext()) {
                Purchase purchase = (Purchase) iterator.next();
                boolean hasPro = purchase.getProducts().contains("pro");
                JSONObject json;
                try {
                    // Malformed original JSON is rethrown as IllegalStateException, ending the
                    // body before saveState or dispatchListeners runs.
                    json = new JSONObject(purchase.getOriginalJson());
                } catch (org.json.JSONException e) {
                    throw new IllegalStateException(e);
                }
                // purchaseState 4 maps to 2, and any other value, including a missing one that
                // defaults to 1, maps to 1. For example, 0 gives 1 and 4 gives 2.
                int state = json.optInt("purchaseState", 1) != 4 ? 1 : 2;
                // A purchase counts only when its products include "pro", its state maps to 1, and
                // acknowledged is true or absent.
                purchased = hasPro && state == 1 && json.optBoolean("acknowledged", true);
                // A missing acknowledged field defaults to true, so only an explicit false leads
                // to acknowledgement.
                boolean unacknowledged = !json.optBoolean("acknowledged", true);
                if (unacknowledged && billingClient != null) {
                    String token = purchase.getPurchaseToken();
                    if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }

                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();

                    // The acknowledgement is sent without waiting, and DispatchTask receives its
                    // result.
                    billingClient.acknowledgePurchase(params, new DispatchTask(28));
                }
            }
        }
        ServiceController.saveState(purchased);
        // Listeners get the original list only on the success path, since a failed response
        // returns before this line.
        ServiceController.dispatchListeners((List) purchases);
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        PurchaseQuery query = (PurchaseQuery) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        query.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Continuation create(Object object, Continuation continuation) {
        return new PurchaseQuery(continuation, (List) purchases, result);
    }
}
