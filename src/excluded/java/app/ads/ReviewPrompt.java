package app.ads;

import app.adapter.MultiAdapter;

import logging.Logger2;

import app.importer.BytesCache;

import app.util.AppSettings;

import app.util.AppState;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.A_2;
import androidx.lifecycle.e_2;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.measurement.g1_2;

import review.ReviewManager;

import review.ReviewRequestTask;

import reviewservice.ReviewService;

import reviewservice.ReviewServiceTask;

import reviewerrors.ReviewErrorCodes;

import apierrors.TaskException;

import tasks.Task;

import tasks.TaskCompletionSource;

import text.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;

/**
 * Lifecycle observer that requests an in-app review at most once per process, and only after a
 * week has passed since the stored "appReview" time.
 */
public final class ReviewPrompt implements e_2 {
    public static BytesCache reviewManager;
    public static long reviewTimestamp;
    public static boolean reviewRequested;
    public WeakReference ownerRef;

    @Override
    public void s(A_2 owner) {
        // The flag is static, so once a request has been made in this process every later call
        // returns here.
        if (reviewRequested)
            return;
        if (reviewTimestamp == 0) {
            // With no stored "appReview" value the default is the current time, so the week check
            // below fails and no review is requested on that run.
            reviewTimestamp = AppSettings.prefs.getLong(
                    "appReview", System.currentTimeMillis());
        }
        // once a week
        if (System.currentTimeMillis() - reviewTimestamp < 1000 * 60 * 60 * 24 * 7) {
            // ownerRef must already be set when this runs, or this line throws a
            // NullPointerException.
            ownerRef.clear();
            return;
        }

        if (reviewManager == null) {
            Context app = AppState.context;
            // Falls back to the raw context when no application context is returned.
            Context ctx = app.getApplicationContext();
            if (ctx == null)
                ctx = app;

            ReviewManager manager = new ReviewManager(ctx);
            reviewManager = new BytesCache(manager);
        }
        // Set before the request starts, so a failed request is not retried in this process.
        reviewRequested = true;

        ReviewManager manager = (ReviewManager) reviewManager.value;
        Logger2 logger = ReviewManager.logger;
        logger.info("requestInAppReview (%s)", new Object[]{manager.packageName});
        ReviewService service = manager.service;
        Task task;
        // Without a service, no request is posted; a task carrying a Status with code -1 is used
        // instead.
        if (service == null) {
            if (Log.isLoggable("PlayCore", 6)) {
                Log.e("PlayCore", Logger2.format(logger.text,
                        "Play Store app is either not installed or not the official version", new Object[0]));
            }
            HashMap messages = ReviewErrorCodes.messages;
            // When no message is registered for -1, the text after "Review Error(-1): " is empty.
            String message = String.format(Locale.getDefault(), "Review Error(%d): %s", -1,
                    !messages.containsKey(-1) ? ""
                    : StringUtils.concat((String) messages.get(-1),
                    " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#",
                    (String) ReviewErrorCodes.anchors.get(-1), ")"));
            Status status = new Status(-1, message, null, null);
            task = g1_2.k(new TaskException(status));
        } else {
            TaskCompletionSource source = new TaskCompletionSource();
            ReviewRequestTask request = new ReviewRequestTask(manager, source, source);
            ReviewServiceTask serviceTask = new ReviewServiceTask(service, source, source, request);
            service.getHandler().post(serviceTask);
            task = source.task;
        }

        // One listener handles both the failed task and the posted request.
        task.addOnCompleteListener(new MultiAdapter(11, this));
    }

    @Override
    public void a(A_2 owner) {

    }

    @Override
    public void onDestroy() {
        ownerRef.clear();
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
