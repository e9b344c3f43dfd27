package app.ads;

import java.util.ArrayList;
import java.util.Iterator;

import suspending.SuspendLambda;

import functions.Function2;

import continuations.Continuation;

import results.CoroutineUtils;

import coroutines.CoroutineScope;

import lambdas.Objects2;

import billing.BillingResult;

import billing.SkuDetails;

import text.StringUtils;

import app.evnotia.MultiStepCallback;

import units.UnitValue;

/**
 * Passes the first SkuDetails whose productId is "pro" to the callback, or null after logging why.
 */
public final class ProSkuLookup extends SuspendLambda implements Function2 {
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
        CoroutineUtils.throwOnFailure(result);

        Iterator iterator = skuDetails.iterator();
        Object item;

        // Skips non-"pro" entries and stops at the first match; item is null when the list runs
        // out.
        while (true) {
            if (iterator.hasNext()) {
                item = iterator.next();
                SkuDetails it = (SkuDetails) item;
                if (!Objects2.areEqual(it.productId, "pro")) {
                    continue;
                }
            } else {
                item = null;
            }
            break;
        }
        SkuDetails match = (SkuDetails) item;

        // The callback is called exactly once on either path.
        if (match == null) {
            String errorMessage = "No sku";
            int code = billingResult.responseCode;
            // With code 0 the message stays "No sku"; otherwise it is built from the code, "code:"
            // and the debug message.
            if (code != 0) {
                String msgCode = "code:";
                // An empty debug message adds nothing; a null one would throw here.
                String joinedMessage = billingResult.debugMessage.length() == 0 ? "" : StringUtils.join(" ", billingResult.debugMessage);
                errorMessage = StringUtils.formatCode(code, msgCode, joinedMessage);
            }
            ServiceController.logMessage("Error " + errorMessage);
            callback.onResult(null);
        } else {
            callback.onResult(match);
        }

        return UnitValue.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        ProSkuLookup lookup = (ProSkuLookup) create((Continuation) continuation, coroutineScope);
        UnitValue unit = UnitValue.INSTANCE;
        lookup.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Continuation create(Continuation continuation, Object object) {
        MultiStepCallback callback = this.callback;
        return new ProSkuLookup(skuDetails, billingResult, callback, continuation);
    }
}
