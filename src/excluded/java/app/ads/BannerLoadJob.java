package app.ads;

import adsdk.AdRequest;
import adsdk.AdSizes;
import adsdk.BannerView;
import base.UnitValue;
import requests.RequestBuilder;
import runtime.CoroutineUtils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ui.LifecycleComponent;

/**
 * Creates the banner view, puts it in the activity's container and starts loading, but only when
 * checkActivity passes.
 */
public final class BannerLoadJob extends suspending.SuspendLambda implements functions.Function2 {

    public final BannerController owner;

    public BannerLoadJob(BannerController bannerController, coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = bannerController;
    }

    @Override
    public final coroutines.Continuation create(coroutines.Continuation continuation, Object obj) {
        return new BannerLoadJob(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        jobs.CoroutineScope coroutineScope = (jobs.CoroutineScope) obj;
        BannerLoadJob bannerLoadJob = (BannerLoadJob) create((coroutines.Continuation) obj2, coroutineScope);
        UnitValue unitValue = UnitValue.INSTANCE;
        bannerLoadJob.doWork(unitValue);
        return unitValue;
    }

    @Override
    public final Object doWork(Object obj) {
        CoroutineUtils.checkFailure(obj);
        BannerController bannerController = this.owner;
        // checkActivity has already destroyed any old ad when it returns false.
        if (!bannerController.checkActivity()) {
            return UnitValue.INSTANCE;
        }
        try {
            // Any throwable from here on is swallowed. adView stays unset unless every step,
            // including loadAd, succeeds.
            BannerView adView = new BannerView((Context) bannerController.activityRef.get());
            // Full width (MATCH_PARENT) and WRAP_CONTENT height.
            adView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            adView.setAdSize(AdSizes.STANDARD);
            // The listener is kept across loads; destroyAd clears it, so a new one is made next
            // time.
            if (bannerController.listener == null) {
                BannerVisibilityListener bannerVisibilityListener = new BannerVisibilityListener();
                bannerVisibilityListener.owner = bannerController;
                bannerController.listener = bannerVisibilityListener;
            }
            adView.setAdListener(bannerController.listener);
            ((ViewGroup) ((LifecycleComponent) bannerController.activityRef.get()).findViewById(bannerController.containerId)).addView(adView);
            RequestBuilder requestBuilder = new RequestBuilder(17);
            requestBuilder.addKeyword("vespa");
            requestBuilder.addKeyword("scooter");
            requestBuilder.addKeyword("piaggio");
            requestBuilder.addKeyword("moped");
            requestBuilder.addKeyword("motorcycle");
            requestBuilder.addKeyword("motorbike");

            adView.loadAd(new AdRequest(requestBuilder));

            // Set last, because destroyAd only removes the view it finds in this field.
            bannerController.adView = adView;
        } catch (Throwable ignored) {
        }
        return UnitValue.INSTANCE;
    }
}
