package app.ads;

import app.util.AppSettings;

import app.util.AppState;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.A_2;
import androidx.lifecycle.e_2;

import com.google.android.gms.internal.measurement.g1_2;

import tasks.Task;

import tasks.TaskCompletionSource;

import activity.LifecycleActivity;

import compat.LifecycleComponent;

import channels.ChannelQueue;

import appupdate.AppUpdateHolder;

import appupdate.AppUpdateManager;

import appupdate.AppUpdateDependencies;

import appupdate.UpdateInfoTask;

import appupdate.AppUpdateService;

import updateservice.AppUpdateManagerSupplier;

import updateservice.UpdateServiceConnection;

import updatelog.UpdateLogger;

import apierrors.TaskException;

import persistence.SwitchedTask;

/**
 * Lifecycle observer that requests update info at most once per process.
 */
public final class UpdatePrompt implements e_2 {
    public static long updateTimestamp;
    public static boolean updateChecked;

    @Override
    public void s(A_2 owner) {
        // Only LifecycleComponent owners continue; the cast below throws unless such an owner is
        // also a LifecycleActivity.
        boolean onCreate = owner instanceof LifecycleComponent;
        if (updateChecked || !onCreate)
            return;
        ((LifecycleActivity) owner)
                .lifecycle
                .addObserver(this);
        // The default is 0, so with nothing stored the value stays 0 and prefs are read again on
        // every call.
        if (updateTimestamp == 0) {
            updateTimestamp = AppSettings.prefs.getLong(
                    "appUpdate", 0);
        }

        // Only a stored time later than the current clock skips the check; zero or any past time
        // continues.
        if (System.currentTimeMillis() - updateTimestamp < 0L) {
            return;
        }
        // Set before the request, so a failure is not retried in this process.
        updateChecked = true;

        Context ctx = AppState.context;

        ChannelQueue holder;
        // The holder is created lazily under the class lock, so concurrent callers share one
        // ChannelQueue.
        synchronized (AppUpdateHolder.class) {
            if (AppUpdateHolder.instance == null) {
                Context applicationContext = ctx.getApplicationContext();
                AppUpdateDependencies dependencies = new AppUpdateDependencies(
                        applicationContext != null ? applicationContext : ctx);
                AppUpdateHolder.instance = new ChannelQueue(dependencies);
            }
            holder = AppUpdateHolder.instance;
        }
        AppUpdateManager manager = (AppUpdateManager) ((AppUpdateManagerSupplier) holder.supplier).get();
        String packageName = manager.context.getPackageName();
        UpdateLogger logger = AppUpdateService.logger;
        AppUpdateService service = manager.service;
        UpdateServiceConnection connection = service.connection;
        Task task;
        // With no connection, onError(-9) is logged and a task carrying -9 is used instead of
        // posting a request.
        if (connection == null) {
            if (Log.isLoggable("PlayCore", 6)) {
                Log.e("PlayCore", UpdateLogger.format(logger.tag, "onError(%d)", new Object[]{-9}));
            }
            task = g1_2.k(new TaskException(-9));
        } else {
            logger.info("requestUpdateInfo(%s)", packageName);
            TaskCompletionSource source = new TaskCompletionSource();
            UpdateInfoTask request = new UpdateInfoTask(service, source, packageName, source);
            UpdateInfoTask connectionTask = new UpdateInfoTask(connection, source, source, request);
            connection.getHandler().post(connectionTask);
            task = source.task;
        }
        task.addOnCompleteListener(new SwitchedTask(owner,  6, manager));

    }

    @Override
    public void a(A_2 owner) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void g() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
