/*
 * Shows or hides the controller's current AdView according to the load outcome: a failure sets it
 * GONE (8) and a success sets it VISIBLE (0). destroyAd clears owner, after which both callbacks
 * do nothing.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import android.view.View;

public final class BannerVisibilityListener extends AdListener {
    public BannerController owner;

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        View view;
        BannerController bannerController = this.owner;
        if (bannerController != null) {
            view = bannerController.adView;
        } else {
            view = null;
        }
        if (view != null) {
            view.setVisibility(8);
        }
    }

    @Override
    public final void onAdLoaded() {
        View view;
        BannerController bannerController = this.owner;
        if (bannerController != null) {
            view = bannerController.adView;
        } else {
            view = null;
        }
        if (view != null) {
            view.setVisibility(0);
        }
    }
}
