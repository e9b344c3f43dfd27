package app.ads;

import adsdk.AdConfig;
import base.UnitValue;
import app.util.AppState;
import jobs.JobLauncher;
import runtime.CoroutineUtils;

import androidx.lifecycle.d0_2;

import com.google.android.gms.ads.MobileAds;
import com.pelderex.vespasnoop.MyApp;

import ui.LifecycleComponent;

import java.util.ArrayList;

/**
 * Initialises the ads SDK once per process, then launches BannerLoadJob while the activity is
 * still reachable.
 */
public final class AdsInitJob extends suspending.SuspendLambda implements functions.Function2 {
    public final BannerController owner;

    public AdsInitJob(BannerController bannerController, coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = bannerController;
    }

    @Override
    public final coroutines.Continuation create(coroutines.Continuation continuation, Object obj) {
        return new AdsInitJob(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        jobs.CoroutineScope coroutineScope = (jobs.CoroutineScope) obj;
        AdsInitJob adsInitJob = (AdsInitJob) create((coroutines.Continuation) obj2, coroutineScope);
        UnitValue unitValue = UnitValue.INSTANCE;
        adsInitJob.doWork(unitValue);
        return unitValue;
    }

    @Override
    public final Object doWork(Object obj) {
        CoroutineUtils.checkFailure(obj);
        // The class lock makes the check and set atomic across concurrent jobs. The flag is set
        // before the calls, so an initialisation that throws is never retried.
        synchronized (BannerController.class) {
            if (!BannerController.initialized) {
                BannerController.initialized = true;
                try {
                    MyApp myApp = AppState.app;
                    if (myApp == null) {
                        myApp = null;
                    }
                    MobileAds.a(myApp);
                    ArrayList arrayList = new ArrayList();
                    MobileAds.b(new AdConfig(arrayList));
                } catch (Throwable ignored) {
                }
            }
        }
        // If the weak reference has already been cleared, no banner is loaded.
        LifecycleComponent activity = (LifecycleComponent) this.owner.activityRef.get();
        if (activity != null) {
            JobLauncher.launch(d0_2.g(activity), null, 0, new BannerLoadJob(this.owner, null), 3);
        }
        return UnitValue.INSTANCE;
    }
}
