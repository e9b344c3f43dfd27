package app.video.overlay;

import app.util.AppState;

import android.content.Context;

public final class OverlayPrefs extends s6.j_2 implements r6.a_2 {
    /* @returns SharedPreferences */
    @Override
    public final Object e() {
        // Init prefs
        Context app = AppState.app;
        // MODE_PRIVATE keeps the "videoOverlay" preferences file readable only by this app.
        return app.getSharedPreferences("videoOverlay", Context.MODE_PRIVATE);
    }

    public static final OverlayPrefs DEFAULT = new OverlayPrefs(0);

    public OverlayPrefs(int arity) {
        super(arity);
    }

}
