// Parts cut from app/ads/ReviewPrompt.java that stay out of the build (library-only or inlined library code
// replaced by the library's public API); kept as they were in the first commit.

// first commit, from line 19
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

// first commit, from line 87
        ReviewManager manager = (ReviewManager) reviewManager.value;
        Logger2 logger = ReviewManager.logger;
        /**
         * Logs the request with the manager's package name before checking whether a review
         * service is available.
         */
        logger.info("requestInAppReview (%s)", new Object[]{manager.packageName});
        ReviewService service = manager.service;
        Task task;
        /**
         * A null service means nothing can be posted, so this branch builds the returned task from
         * a TaskException instead of from a completion source.
         */
        if (service == null) {
            // Priority 6 is Log.ERROR, so the message is formatted and written only when error
            // logging is enabled for the "PlayCore" tag.
            if (Log.isLoggable("PlayCore", 6)) {
                Log.e("PlayCore", Logger2.format(logger.text,
                        "Play Store app is either not installed or not the official version", new Object[0]));
            }
            HashMap messages = ReviewErrorCodes.messages;
            // The code -1 is both the displayed number and the key into the messages map. With no
            // entry for it the text ends after "Review Error(-1): ". Otherwise the mapped message
            // follows, plus a documentation reference built from the anchors entry for the same
            // key.
            String message = String.format(Locale.getDefault(), "Review Error(%d): %s", -1,
                    !messages.containsKey(-1) ? ""
                    : StringUtils.concat((String) messages.get(-1),
                    " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#",
                    (String) ReviewErrorCodes.anchors.get(-1), ")"));
            Status status = new Status(-1, message, null, null);
            task = g1_2.k(new TaskException(status));
        } else {
            // One completion source is passed to both the request and the wrapper posted on the
            // service's handler, and source.task is returned right after posting, without waiting
            // for the work.
            TaskCompletionSource source = new TaskCompletionSource();
            ReviewRequestTask request = new ReviewRequestTask(manager, source, source);
            ReviewServiceTask serviceTask = new ReviewServiceTask(service, source, source, request);
            service.getHandler().post(serviceTask);
            task = source.task;
        }
