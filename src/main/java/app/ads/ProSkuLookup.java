/*
 * Coroutine body that searches product details for the entry whose id is exactly "pro". It passes
 * that entry to the MultiStepCallback, or passes null when there is no match. On no match it also
 * logs an error text built from the stored BillingResult.
 */
package app.ads;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.internal.Intrinsics;

import com.android.billingclient.api.BillingResult;

import com.android.billingclient.api.ProductDetails;


import app.evnotia.MultiStepCallback;

import kotlin.Unit;

public final class ProSkuLookup extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The list is searched in iteration order, so the first "pro" entry wins if there are several.
     */
    public final ArrayList skuDetails;
    public final BillingResult billingResult;
    public final MultiStepCallback callback;

    public ProSkuLookup(ArrayList skuDetails, BillingResult result,
                               MultiStepCallback callback, Continuation continuation) {
        super(2, continuation);
        this.skuDetails = skuDetails;
        this.billingResult = result;
        this.callback = callback;
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        Iterator iterator = skuDetails.iterator();
        Object item;

        // Linear search: non-matching items continue the loop, and the break leaves item as the
        // first match, or null once the iterator is exhausted.
        while (true) {
            if (iterator.hasNext()) {
                item = iterator.next();
                ProductDetails it = (ProductDetails) item;
                // Intrinsics.areEqual is null-safe, so a null product id simply does not match.
                if (!Intrinsics.areEqual(it.getProductId(), "pro")) {
                    continue;
                }
            } else {
                item = null;
            }
            break;
        }
        ProductDetails match = (ProductDetails) item;

        if (match == null) {
            String errorMessage = "No sku";
            int code = billingResult.getResponseCode();
            // With response code 0 the text stays "No sku". Otherwise it becomes "code:" plus the
            // code, plus a space and the debug message when that is non-empty. For example, code 3
            // with message "x" gives "code:3 x", and code 3 with "" gives "code:3".
            if (code != 0) {
                String msgCode = "code:";
                String joinedMessage = billingResult.getDebugMessage().length() == 0 ? "" : " " + billingResult.getDebugMessage();
                errorMessage = msgCode + code + joinedMessage;
            }
            ServiceController.logMessage("Error " + errorMessage);
            // The failure path still calls the callback, with null, so callers must accept null.
            callback.invoke(null);
        } else {
            callback.invoke(match);
        }

        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // create copies the list, result and callback, and invokeSuspend then runs synchronously
        // with Unit.
        ProSkuLookup lookup = (ProSkuLookup) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lookup.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Continuation create(Object object, Continuation continuation) {
        MultiStepCallback callback = this.callback;
        return new ProSkuLookup(skuDetails, billingResult, callback, continuation);
    }
}
