// Stand-in for the Mobile Ads SDK (its API artifact is not served by the registries reached here,
// and no ad service is reachable): only the members the app calls. Nothing is shown; see AdView.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private static RequestConfiguration requestConfiguration;

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
