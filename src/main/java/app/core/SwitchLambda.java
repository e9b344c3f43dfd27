/*
 * Runs app behaviour through invoke. Body 8 caches and applies a reply for a CameraFinder, body 10
 * queries the billing client for one in-app product, and body 16 syncs the current bike's model
 * and may restart the service. Body 17 cancels a job before disconnecting, and bodies 19 and 20
 * count down a shared counter. The general constructor takes the body number, while the two typed
 * constructors fix it at 16 or 20. Each body returns Unit.INSTANCE, and a number with no case
 * throws IllegalArgumentException.
 */
package app.core;

import android.content.SharedPreferences;
import android.util.LruCache;


import com.pelderex.vespasnoop.openmaps.OpenMapsReply;
import com.pelderex.vespasnoop.tools.RecMyBike;

import java.util.Collections;


/* One lambda class for many bodies: switching_field selects the body, first and second hold the captured values. */
public final class SwitchLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int switching_field;
    public final Object first;
    public final Object second;


    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            // Body 8: a non-null reply is cached under the finder's key while holding the cache's
            // monitor. applyReply then gets the reply even when it is null.
            case 8:
                {
                    if (((kotlin.jvm.internal.Ref.ObjectRef) this.first).element != null) {
                        String key = ((app.camera2.CameraFinder) this.second).key;
                        OpenMapsReply value = (OpenMapsReply) ((kotlin.jvm.internal.Ref.ObjectRef) this.first).element;
                        LruCache cache = app.camera2.CameraFinder.cache;
                        synchronized (cache) {
                            OpenMapsReply previous = (OpenMapsReply) cache.put(key, value);
                        }
                    }
                    ((app.camera2.CameraFinder) this.second).applyReply((OpenMapsReply) ((kotlin.jvm.internal.Ref.ObjectRef) this.first).element);
                    return kotlin.Unit.INSTANCE;
                }
            case 10:
                {
                    com.android.billingclient.api.BillingClient billingCallback = app.ads.ServiceController.player;
                    int iState = app.ads.ServiceController.state;
                    app.evnotia.MultiStepCallback multiStepCallback = (app.evnotia.MultiStepCallback) this.second;
                    // Body 10: the query runs only when ServiceController.state is 2, first is not
                    // finishing and a billing client exists; otherwise the callback receives null
                    // right away.
                    if (iState == 2 && !((app.permissions.PermissionActivity) this.first).isFinishing() && billingCallback != null) {
                        try {
                            // Asks for product id pro of type inapp; the answer reaches the
                            // callback through MultiAdapter kind 12.
                            com.android.billingclient.api.QueryProductDetailsParams.Builder arrayHolder = com.android.billingclient.api.QueryProductDetailsParams.newBuilder();
                            com.android.billingclient.api.QueryProductDetailsParams.Product.Builder productBuilder = com.android.billingclient.api.QueryProductDetailsParams.Product.newBuilder();
                            productBuilder.setProductId("pro");
                            productBuilder.setProductType("inapp");
                            arrayHolder.setProductList(Collections.singletonList(productBuilder.build()));
                            // build() rejects a missing product list before the query is sent.
                            billingCallback.queryProductDetailsAsync(arrayHolder.build(), new app.adapter.MultiAdapter(12, multiStepCallback));
                        } catch (Throwable e) {
                            // A throw while building or sending the query is passed, together with
                            // the callback, to a QueryFailureHandler launched in AppState.scope.
                            kotlinx.coroutines.CoroutineScope dispatcher = app.util.AppState.scope;
                            kotlinx.coroutines.BuildersKt.launch(dispatcher == null ? null : dispatcher, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, 
                                    new app.ads.QueryFailureHandler(e, multiStepCallback, null));
                        }
                    } else {
                        multiStepCallback.invoke(null);
                    }
                    return kotlin.Unit.INSTANCE;
                }
            case 16:
                {
                    RecMyBike recMyBike = app.util.AppSettings.currentBike;
                    // Body 16: when the stored model differs from the catalog's vehicle key, the
                    // model is replaced and all bikes are saved.
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(recMyBike.getModel(), bike.model.ecu.BikeCatalog.findBike(recMyBike).vehicleKey)) {
                        recMyBike.setModel(bike.model.ecu.BikeCatalog.findBike(recMyBike).vehicleKey);
                        SharedPreferences sharedPreferences = app.util.AppSettings.prefs;
                        app.util.AppSettings.saveBikes();
                    }
                    // The service restarts only when the address in second no longer matches the
                    // current bike's address; onPermissionFlowDone runs either way.
                    if (!kotlin.jvm.internal.Intrinsics.areEqual((String) this.second, app.util.AppSettings.currentBike.getMac())) {
                        ((app.permissions.PermissionActivity) this.first).restartService(false);
                    }
                    ((app.permissions.PermissionActivity) this.first).onPermissionFlowDone();
                    return kotlin.Unit.INSTANCE;
                }
            case 17:
                {
                    kotlin.jvm.internal.Ref.ObjectRef index1 = (kotlin.jvm.internal.Ref.ObjectRef) this.first;
                    // Body 17: cancels any job held in the ref, clears the ref, then disconnects
                    // the connection in second.
                    kotlinx.coroutines.Job job = (kotlinx.coroutines.Job) index1.element;
                    if (job != null) {
                        job.cancel((java.util.concurrent.CancellationException) null);
                    }
                    index1.element = null;
                    ((app.evnotia.PmpConnection) this.second).disconnect();
                    return kotlin.Unit.INSTANCE;
                }
            case 19:
                // Bodies 19 and 20: each call decrements the shared counter and runs the callback
                // in second only when the counter hits zero. Example: starting at 3, the third
                // call fires the callback; a fourth makes the counter -1 and does not fire.
                if (--((kotlin.jvm.internal.Ref.IntRef) this.first).element == 0) {
                    ((kotlin.jvm.functions.Function0) this.second).invoke();
                }
                return kotlin.Unit.INSTANCE;
            case 20:
                if (--((kotlin.jvm.internal.Ref.IntRef) this.first).element == 0) {
                    ((kotlin.jvm.functions.Function0) this.second).invoke();
                }
                return kotlin.Unit.INSTANCE;
            default:
                throw new IllegalArgumentException("Unknown body " + this.switching_field);
        }
    }

    /**
     * General form: i picks the body, obj becomes first and obj2 becomes second.
     */
    public SwitchLambda(Object obj, int i, Object obj2) {
        super(0);
        this.switching_field = i;
        this.first = obj;
        this.second = obj2;
    }

    public SwitchLambda(String mac, app.permissions.PermissionActivity owner) {
        super(0);
        this.switching_field = 16;
        this.second = mac;
        this.first = owner;
    }

    /**
     * Fixes body 20, with the counter as first and the callback to run at zero as second.
     */
    public SwitchLambda(kotlin.jvm.internal.Ref.IntRef indexHolder, kotlin.jvm.functions.Function0 callback0) {
        super(0);
        this.switching_field = 20;
        this.first = indexHolder;
        this.second = callback0;
    }
}
