package app.permissions;

import android.content.DialogInterface;

import app.util.AppSettings;

/** OK on the first-time "Connect" information: it is not shown again, and the connect action runs. */
public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Runnable action;

    public ActionClickListener(int kind, Runnable action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings.shownConnect = true;
        AppSettings.saveGeneralPrefs();
        action.run();
    }
}
