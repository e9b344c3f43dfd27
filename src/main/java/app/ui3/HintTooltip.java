/*
 * Shows at most one hint tooltip per activity and later tears it down. The constructor first
 * checks three things: that the anchor view exists, that no tooltip for the same activity is
 * already in the static activeTooltips set, and that the key is empty or not yet seen. If all
 * pass, it observes the activity's lifecycle and launches the show coroutine. A missing anchor or
 * a seen key dismisses at once; an activity that already has a tooltip gets nothing. Layout
 * changes relaunch TooltipPositioner, a click dismisses and records the key, and destroy releases
 * without recording.
 */
package app.ui3;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.permissions.PermissionActivity;
import app.util.AppSettings;
import app.util.AppState;

import com.pelderex.vespasnoop.widgets.MyTextView;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

public final class HintTooltip implements DefaultLifecycleObserver, View.OnClickListener, View.OnLayoutChangeListener {

    /**
     * Holds weak references to host activities. Each entry is an instance's own hostRef object,
     * which release removes by identity.
     */
    public static final HashSet activeTooltips = new HashSet();
    public final WeakReference<PermissionActivity> hostRef;
    public WeakReference<MyTextView> viewRef;
    /**
     * Weak reference to the TooltipHolder whose manager restarts its job on dismissal.
     */
    public final WeakReference ownerRef;
    public final int anchorId;
    public final int gravity;
    public final String tooltipId;
    public final String key;

    public HintTooltip(PermissionActivity activity, int anchorId, int gravity, String tooltipId, String key, TooltipHolder holder) {
        this.anchorId = anchorId;
        this.gravity = gravity;
        this.tooltipId = tooltipId;
        this.key = key;
        this.hostRef = new WeakReference(activity);
        this.ownerRef = new WeakReference(holder);
        this.viewRef = new WeakReference(null);
        if (activity.findViewById(anchorId) == null) {
            // With no anchor nothing is registered yet; dismiss still releases and restarts the
            // manager's job.
            dismiss(false, true);
            return;
        }
        Iterator activeIterator = activeTooltips.iterator();
        boolean alreadyActive = false;
        loop:
        while (true) {
            if (!activeIterator.hasNext()) {
                break;
            }
            WeakReference ref = (WeakReference) activeIterator.next();
            // Compares referents, so another instance's tooltip for the same activity blocks this
            // one.
            if (Intrinsics.areEqual(ref.get(), activity)) {
                alreadyActive = true;
                break loop;
            }
        }
        if (alreadyActive) {
            return;
        }
        // Registered before the seen check, so the dismiss at the end removes the entry again
        // through release.
        HintTooltip.activeTooltips.add(this.hostRef);
        // An empty key is shown every time, because it is never looked up in the seen set.
        if (key.length() == 0 || !AppSettings.seenAddresses.contains(key)) {
            activity.getLifecycle().addObserver(this);
            CoroutineScope dispatcher = AppState.scope;
            if (dispatcher == null) {
                dispatcher = null;
            }
            BuildersKt.launch(dispatcher, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> TooltipShowContinuationKt.showTooltip(this, activity, anchorId, continuation));
            return;
        }
        dismiss(false, true);
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
    }

    /**
     * With persist set, the key is added to AppSettings.seenAddresses and the whole set is saved
     * as one comma-joined string under "shown". notifyOwner restarts the manager's job after
     * release.
     */
    public final void dismiss(boolean persist, boolean notifyOwner) {
        TooltipHolder holder;
        if (persist) {
            String seenAddress = this.key;
            AppSettings.seenAddresses.add(seenAddress);
            SharedPreferences lorleLio = AppSettings.lorleLio;
            if (lorleLio == null) {
                lorleLio = null;
            }
            lorleLio.edit().putString("shown", String.join(",", AppSettings.seenAddresses)).apply();
        }
        // Read before release clears ownerRef; otherwise the holder could not be notified.
        holder = (TooltipHolder) ownerRef.get();
        release();

        if (notifyOwner && holder != null) {
            holder.manager.restartJob();
        }
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
    }

    /**
     * Referents are captured first because the references are cleared below. A second call finds
     * every reference empty, so it only repeats the set removal.
     */
    public final void release() {
        MyTextView textView;
        AppCompatActivity activity = (AppCompatActivity) hostRef.get();
        textView = viewRef.get();
        TooltipHolder holder = (TooltipHolder) ownerRef.get();

        if (holder != null) {
            holder.manager.current = null;
        }
        HintTooltip.activeTooltips.remove(hostRef);
        this.hostRef.clear();
        this.ownerRef.clear();
        this.viewRef.clear();

        if (textView != null) {
            textView.removeOnLayoutChangeListener(this);
            textView.setOnClickListener(null);
            ViewParent parent = textView.getParent();
            ((ViewGroup) parent).removeView(textView);
        }
        if (activity != null) {
            View anchorView = activity.findViewById(this.anchorId);
            if (anchorView != null) {
                anchorView.removeOnLayoutChangeListener(this);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        if (view == null) {
            return;
        }
        // A click persists the key, so later constructions with it dismiss immediately, and it
        // lets the manager move on.
        dismiss(true, true);
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        // Destroy releases without persisting, so the hint can appear again later.
        release();
    }

    @Override
    public final void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
        CoroutineScope dispatcher = AppState.scope;
        if (dispatcher == null) {
            dispatcher = null;
        }
        // Bounds are passed interleaved, new then old for each edge, matching TooltipPositioner's
        // parameter order.
        BuildersKt.launch(dispatcher, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TooltipPositioner(this, l, oldL, t, oldT, r, oldR, b, oldB, null));
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }

    @Override
    public final String toString() {
        return this.tooltipId;
    }
}
