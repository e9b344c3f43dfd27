/*
 * Lifecycle observer that requests a review flow from Play's in-app review API on onStart. It
 * proceeds only while the static reviewRequested flag is unset and at least a week has passed
 * since the stored "appReview" timestamp. The manager and flags are static, so every instance
 * shares them, and nothing in this class clears reviewRequested. The completed task, success or
 * failure, goes to a MultiAdapter listener holding this observer.
 */
package app.ads;

import app.adapter.MultiAdapter;

import app.util.AppSettings;

import app.util.AppState;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.lang.ref.WeakReference;

public final class ReviewPrompt implements DefaultLifecycleObserver {
    public static ReviewManager reviewManager;
    public static long reviewTimestamp;
    public static boolean reviewRequested;
    /**
     * Never assigned in this class, yet onStart and onDestroy call clear on it, so it must be set
     * before either runs.
     */
    public WeakReference ownerRef;

    @Override
    public void onStart(LifecycleOwner owner) {
        if (reviewRequested)
            return;
        // 0 means not loaded yet. A missing key defaults to the current time, so with no stored
        // value the first check waits a full week.
        if (reviewTimestamp == 0) {
            reviewTimestamp = AppSettings.prefs.getLong(
                    "appReview", System.currentTimeMillis());
        }
        // once a week
        if (System.currentTimeMillis() - reviewTimestamp < 1000 * 60 * 60 * 24 * 7) {
            // Too soon, so the owner reference is dropped and nothing is requested. 7 days is
            // 604,800,000 ms, which fits in an int, so the multiplication does not overflow.
            ownerRef.clear();
            return;
        }

        if (reviewManager == null) {
            Context app = AppState.app;
            Context ctx = app.getApplicationContext();
            // Falls back to the app object itself when it has no separate application context.
            if (ctx == null)
                ctx = app;

            reviewManager = ReviewManagerFactory.create(ctx);
        }
        // Set before the request, so later onStart calls return early even if this request fails.
        reviewRequested = true;

        // Without the Play Store the task fails, and the listener handles that too.
        Task task = reviewManager.requestReviewFlow();

        // addOnCompleteListener fires on success and on failure, so the MultiAdapter sees both
        // outcomes.
        task.addOnCompleteListener(new MultiAdapter(11, this));
    }

    @Override
    public void onCreate(LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        ownerRef.clear();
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
