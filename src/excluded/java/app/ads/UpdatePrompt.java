// Parts cut from app/ads/UpdatePrompt.java that stay out of the build (library-only or inlined library code
// replaced by the library's public API); kept as they were in the first commit.

// first commit, from line 15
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

// first commit, from line 79
        ChannelQueue holder;
        /**
         * The shared holder is created lazily under a lock on AppUpdateHolder.class, so concurrent
         * callers build at most one ChannelQueue. The instance is read inside the same block, so
         * each caller sees the one that was stored.
         */
        synchronized (AppUpdateHolder.class) {
            if (AppUpdateHolder.instance == null) {
                // The application context is preferred, and ctx itself is used only when
                // getApplicationContext returns null.
                Context applicationContext = ctx.getApplicationContext();
                AppUpdateDependencies dependencies = new AppUpdateDependencies(
                        applicationContext != null ? applicationContext : ctx);
                AppUpdateHolder.instance = new ChannelQueue(dependencies);
            }
            holder = AppUpdateHolder.instance;
        }
        /**
         * The manager comes from the holder's supplier, and its context supplies the package name
         * that is logged and sent with the request.
         */
        AppUpdateManager manager = (AppUpdateManager) ((AppUpdateManagerSupplier) holder.supplier).get();
        String packageName = manager.context.getPackageName();
        UpdateLogger logger = AppUpdateService.logger;
        AppUpdateService service = manager.service;
        UpdateServiceConnection connection = service.connection;
        Task task;
        /**
         * Without a service connection the method logs onError with code -9. It then returns a
         * task built from a TaskException carrying that same code, instead of posting a request.
         */
        if (connection == null) {
            if (Log.isLoggable("PlayCore", 6)) {
                Log.e("PlayCore", UpdateLogger.format(logger.tag, "onError(%d)", new Object[]{-9}));
            }
            task = g1_2.k(new TaskException(-9));
        } else {
            logger.info("requestUpdateInfo(%s)", packageName);
            // One completion source is handed to both the inner request and the wrapper posted on
            // the connection's handler. source.task is returned at once, before the posted work
            // runs.
            TaskCompletionSource source = new TaskCompletionSource();
            UpdateInfoTask request = new UpdateInfoTask(service, source, packageName, source);
            UpdateInfoTask connectionTask = new UpdateInfoTask(connection, source, source, request);
            connection.getHandler().post(connectionTask);
            task = source.task;
        }
