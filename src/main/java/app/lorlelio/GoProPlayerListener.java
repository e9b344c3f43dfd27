/*
 * Reports stream playback failures to the user with a short toast, then releases the activity's
 * resources.
 */
package app.lorlelio;

import android.widget.Toast;

import com.pelderex.vespasnoop.ui.prefs.ActPrefsGoPro;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

/**
 * Player listener for the GoPro stream. Only onPlayerError reacts; every other callback keeps
 * Player.Listener's empty default.
 */
public final class GoProPlayerListener implements Player.Listener {

    public final ActPrefsGoPro prefs;

    public GoProPlayerListener(final ActPrefsGoPro prefs) {
        this.prefs = prefs;
    }

    @Override public final void onPlayerError(final PlaybackException error) {
        // The toast text is the error's message, plus a newline and the cause's message when a
        // cause exists; e.g. "Source error" with cause "timeout" becomes "Source error\ntimeout".
        final String message = error.getMessage() + ((
                error.getCause() != null)
                ? ("\n" + (error.getCause() != null ? error.getCause().getMessage() : null))
                : "");

        Toast.makeText(prefs, message, Toast.LENGTH_SHORT).show();
        // Called after the toast is shown; the toast only needs the activity as its context.
        prefs.releaseResources();
    }

}
