/*
 * Ties one banner ad to the lifecycle of the activity it observes. onCreate subscribes to
 * AppSettings.adFree and schedules refreshRunnable on the main handler. onPause and onResume pause
 * and resume the AdView, while onStop and onDestroy tear it down. checkActivity is the gate
 * BannerLoadJob runs before building a view: it destroys any ad and reports false when adFree is
 * true or the activity is no longer usable. AdsInitJob and BannerLoadJob read and write this
 * controller's fields directly.
 */
package app.ads;

import app.adapter.DispatchTask;

import app.util.AppState;

import android.os.Handler;
import android.view.ViewGroup;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import android.app.Activity;

import com.google.android.gms.ads.AdView;

import com.pelderex.vespasnoop.R;


import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Shows a banner ad in an activity and removes it when ads are turned off or the activity goes away.
 */
public final class BannerController implements DefaultLifecycleObserver {
    /**
     * Static and shared by every controller; AdsInitJob reads and sets it while holding the lock
     * on BannerController.class.
     */
    public static boolean initialized;
    public AdView adView;
    public boolean adLoaded;
    public BannerVisibilityListener listener;
    /**
     * Held weakly so the controller does not keep a finished activity alive. It is cleared
     * explicitly when adFree turns true or the activity is destroyed.
     */
    public WeakReference activityRef = new WeakReference(null);
    /**
     * Once nulled, isAttached reports false and scheduleRefresh posts nothing further.
     */
    public DispatchTask refreshRunnable = new DispatchTask(20, this);
    public final int containerId;

    public BannerController(app.permissions.PermissionActivity activity) {
        this.activityRef = new WeakReference(activity);
        this.containerId = R.id.banner_container;
        activity.getLifecycle().addObserver(this);
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        MutableLiveData adFreeState = app.util.AppSettings.adFree;
        signaturecheck.DispatchLambda dispatchLambda = new signaturecheck.DispatchLambda(18, this);
        CallbackWrapper callbackWrapper = new CallbackWrapper(dispatchLambda, 0);
        // Observing with the activity as owner ties delivery to its lifecycle, and LiveData
        // removes the observer when that lifecycle is destroyed.
        adFreeState.observe(owner, callbackWrapper);
        scheduleRefresh();
    }

    public final boolean isAttached() {
        Reference reference = this.activityRef;
        return reference.get() != null
                && !((Activity) reference.get()).isFinishing()
                && this.refreshRunnable != null
                && ((Activity) reference.get()).findViewById(containerId) != null;
    }

    public final boolean checkActivity() {
        Boolean bool = (Boolean) app.util.AppSettings.adFree.getValue();
        // hasAds holds the adFree value, with null read as false. When it is true, the reference
        // and refreshRunnable are dropped, so this controller stays inactive from then on.
        boolean hasAds = bool != null ? bool.booleanValue() : false;

        if (hasAds) {
            destroyAd();
            Reference reference = this.activityRef;
            if (reference.get() != null) {
                reference.clear();
            }
            this.refreshRunnable = null;
            return false;
        }
        // A finishing activity or a missing container only destroys the current ad and keeps the
        // reference, so a later check can pass again.
        if (!isAttached()) {
            destroyAd();
            return false;
        }
        return true;
    }

    /**
     * Removing first keeps at most one run queued. It is reposted after 10 ms only when
     * billing has answered (ServiceController.failed) and still attached.
     */
    public final void scheduleRefresh() {
        if (!checkActivity()) {
            return;
        }

        Runnable runnable = this.refreshRunnable;
        if (runnable != null) {
            Handler handler = AppState.mainHandler;
            ((handler == null ? null : handler)).removeCallbacks(runnable);
            if (ServiceController.failed) {
                if (isAttached()) {
                    Handler handler2 = AppState.mainHandler;
                    ((handler2 == null ? null : handler2)).postDelayed(runnable, 10);
                }
            }
        }
    }

    public final void destroyAd() {
        AdView bannerView = this.adView;
        if (bannerView != null) {
            ViewGroup parent = (ViewGroup) bannerView.getParent();
            if (parent != null) {
                parent.removeView(bannerView);
            }
            // The view is paused before it is destroyed, after being detached from its parent.
            bannerView.pause();
            bannerView.destroy();
            this.adView = null;
        }
        BannerVisibilityListener bannerVisibilityListener = this.listener;
        if (bannerVisibilityListener != null) {
            // Detaching the listener's owner turns any late load callbacks into no-ops.
            bannerVisibilityListener.owner = null;
            this.listener = null;
        }
        Runnable runnable = this.refreshRunnable;
        if (runnable != null) {
            Handler handler = AppState.mainHandler;
            handler = handler != null ? handler : null;
            handler.removeCallbacks(runnable);
        }
        this.adLoaded = false;
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        destroyAd();
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        destroyAd();
        Reference reference = this.activityRef;
        if (reference.get() != null) {
            reference.clear();
        }
        this.refreshRunnable = null;
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        AdView myAdView = this.adView;
        if (myAdView != null) {
            myAdView.pause();
        }
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        // Restarts the refresh that onStop's destroyAd unscheduled, then resumes any existing
        // view.
        scheduleRefresh();
        AdView myAdView = this.adView;
        if (myAdView != null) {
            myAdView.resume();
        }
    }
}
