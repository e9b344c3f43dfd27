/*
 * Kotlin no-argument lambda that returns the app-wide SharedPreferences file named videoOverlay,
 * opened in private mode; DEFAULT is a shared instance built with arity 0.
 */
package app.video.overlay;

import app.util.AppState;

import android.content.Context;

public final class OverlayPrefs extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    /* @returns SharedPreferences */
    @Override
    public final Object invoke() {
        // Init prefs
        Context app = AppState.app;
        return app.getSharedPreferences("videoOverlay", Context.MODE_PRIVATE);
    }

    public static final OverlayPrefs DEFAULT = new OverlayPrefs(0);

    public OverlayPrefs(int arity) {
        super(arity);
    }

}
