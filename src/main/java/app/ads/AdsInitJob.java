/*
 * A coroutine body that initializes the Mobile Ads SDK once per process, then launches
 * BannerLoadJob in the lifecycle scope of the controller's activity. invoke makes a fresh instance
 * through create and runs invokeSuspend directly, so nothing suspends. The static
 * BannerController.initialized flag, guarded by a lock on BannerController.class, is shared by
 * every controller.
 */
package app.ads;

import app.util.AppState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.pelderex.vespasnoop.MyApp;


import java.util.ArrayList;

public final class AdsInitJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final BannerController owner;

    public AdsInitJob(BannerController bannerController, Continuation continuation) {
        super(2, continuation);
        this.owner = bannerController;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AdsInitJob(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        AdsInitJob adsInitJob = (AdsInitJob) create(coroutineScope, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        adsInitJob.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        synchronized (BannerController.class) {
            if (!BannerController.initialized) {
                // The flag is set before the SDK calls, so if they throw, the swallowed exception
                // still leaves it true and initialization is not tried again.
                BannerController.initialized = true;
                try {
                    MyApp myApp = AppState.app;
                    if (myApp == null) {
                        myApp = null;
                    }
                    MobileAds.initialize(myApp);
                    ArrayList arrayList = new ArrayList();
                    // Applies a request configuration with an empty test device id list.
                    MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(arrayList).build());
                } catch (Throwable ignored) {
                }
            }
        }
        // The weak reference may already be cleared by onDestroy, by checkActivity or by the
        // collector, and then no banner load is launched.
        LifecycleOwner activity = (LifecycleOwner) this.owner.activityRef.get();
        if (activity != null) {
            kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new BannerLoadJob(this.owner, null));
        }
        return Unit.INSTANCE;
    }
}
