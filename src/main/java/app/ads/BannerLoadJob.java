/*
 * A coroutine body that creates a banner AdView in the controller's activity, attaches it to the
 * container view, and requests an ad. It does nothing unless checkActivity passes. invoke makes a
 * fresh instance through create and runs invokeSuspend directly. Any exception while building,
 * attaching or loading is swallowed and returns normally.
 */
package app.ads;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import android.app.Activity;

public final class BannerLoadJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final BannerController owner;

    public BannerLoadJob(BannerController bannerController, Continuation continuation) {
        super(2, continuation);
        this.owner = bannerController;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BannerLoadJob(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        BannerLoadJob bannerLoadJob = (BannerLoadJob) create(coroutineScope, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        bannerLoadJob.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        BannerController bannerController = this.owner;
        if (!bannerController.checkActivity()) {
            return Unit.INSTANCE;
        }
        try {
            AdView adView = new AdView((Context) bannerController.activityRef.get());
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            adView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            adView.setAdSize(AdSize.BANNER);
            // One BannerVisibilityListener per controller is reused across loads until destroyAd
            // clears it.
            if (bannerController.listener == null) {
                BannerVisibilityListener bannerVisibilityListener = new BannerVisibilityListener();
                bannerVisibilityListener.owner = bannerController;
                bannerController.listener = bannerVisibilityListener;
            }
            adView.setAdListener(bannerController.listener);
            ((ViewGroup) ((Activity) bannerController.activityRef.get()).findViewById(bannerController.containerId)).addView(adView);
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            // Keywords added to the ad request for targeting.
            requestBuilder.addKeyword("vespa");
            requestBuilder.addKeyword("scooter");
            requestBuilder.addKeyword("piaggio");
            requestBuilder.addKeyword("moped");
            requestBuilder.addKeyword("motorcycle");
            requestBuilder.addKeyword("motorbike");

            adView.loadAd(requestBuilder.build());

            // Stored only after loadAd returns. If an earlier step throws, this field keeps its
            // previous value.
            bannerController.adView = adView;
        } catch (Throwable ignored) {
        }
        return Unit.INSTANCE;
    }
}
