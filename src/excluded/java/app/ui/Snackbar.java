package app.ui;

import android.view.View;

/**
 * Short messages at the bottom of a screen, on Material's Snackbar.
 */
public final class Snackbar {
    private Snackbar() {
    }

    /** A snackbar under view's screen with text, for duration (LENGTH_SHORT is -1); call show(). */
    public static com.google.android.material.snackbar.Snackbar make(View view, CharSequence text, int duration) {
        return com.google.android.material.snackbar.Snackbar.make(view, text, duration);
    }
}
