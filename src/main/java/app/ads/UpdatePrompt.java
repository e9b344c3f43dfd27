/*
 * Lifecycle observer that checks once per process for an app update through Play's app update API.
 * onStart acts only for an AppCompatActivity owner and only until updateChecked is set. It
 * registers itself with that owner's lifecycle, loads the stored "appUpdate" timestamp and
 * requests update info. The completed task goes to a SwitchedTask holding the owner and manager.
 */
package app.ads;

import app.util.AppSettings;

import app.util.AppState;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import androidx.appcompat.app.AppCompatActivity;

import persistence.SwitchedTask;

public final class UpdatePrompt implements DefaultLifecycleObserver {
    public static long updateTimestamp;
    public static boolean updateChecked;

    @Override
    public void onStart(LifecycleOwner owner) {
        // Only AppCompatActivity owners continue on to register this observer with their lifecycle.
        boolean onCreate = owner instanceof AppCompatActivity;
        // Owners that are not AppCompatActivity, and any call after a check has started, return
        // before registering or requesting.
        if (updateChecked || !onCreate)
            return;
        ((AppCompatActivity) owner)
                .getLifecycle()
                .addObserver(this);
        // 0 means not loaded, and a missing key also yields 0, so the value stays 0 until a
        // timestamp is stored.
        if (updateTimestamp == 0) {
            updateTimestamp = AppSettings.prefs.getLong(
                    "appUpdate", 0);
        }

        // The difference is negative only when the stored timestamp lies in the future, so a zero
        // or past timestamp always proceeds.
        if (System.currentTimeMillis() - updateTimestamp < 0L) {
            return;
        }
        // Set before the request, so every later onStart returns at the first check whatever the
        // request's outcome.
        updateChecked = true;

        Context ctx = AppState.app;

        // Uses AppState.app directly, without the application-context fallback used in
        // ReviewPrompt.
        AppUpdateManager manager = AppUpdateManagerFactory.create(ctx);
        // Without the Play Store the task fails, and the listener handles that too.
        Task task = manager.getAppUpdateInfo();
        // addOnCompleteListener fires on success and on failure, so SwitchedTask sees both
        // outcomes.
        task.addOnCompleteListener(new SwitchedTask(owner,  6, manager));

    }

    @Override
    public void onCreate(LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {

    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }

    @Override
    public void onPause(LifecycleOwner owner) {

    }

    @Override
    public void onResume(LifecycleOwner owner) {

    }
}
