/*
 * Runs one small posted action, picked by kind, against target; each branch casts target to the
 * type it works on. The actions cover playback upkeep, muxer timeouts, location requests, activity
 * recreation, service unbinding, surface teardown and widget refreshes. A kind with no case in
 * run() leaves it without effect. run23 serves kind 23 alone: it refreshes a GPS preferences
 * screen and requeues that screen's refresh runnable on a shared Handler. The task holds only kind
 * and target, and all state it changes lives on the targets.
 */
package app.adapter;

// Library-only parts of app.adapter.DispatchTask, cut from src/main/java/app/adapter/DispatchTask.java:
// media3 renderers/muxer/codec/surfaces (kinds 0-5, 17, 18), androidx/material internals (ActivityRecreator 12,
// carousel 14, soft input 19, side sheet settle 22, text field icons and layout 26-28, progress views 6-8),
// futures/location helpers (9-11, 13, 16).

import app.media.DbEvent;
import app.media.EventSender;
import app.media.ForwardingRenderer;
import app.media.Frame;
import app.media.MediaRenderer;
import app.media.MuxerOwner;
import app.media.MuxerSession;
import app.media.PlaybackHost;
import app.media.Scheduler;
import app.lorlelio.UdpDataSource;
import app.callbacks.DispatchCallback;
import app.codec.BufferQueue;
import app.compat.ContextHelper;
import app.compat.RecreateCallbacks;
import app.compat.Recreator;
import app.concurrent.PendingCounter;
import app.drag.DragHelper;
import app.gps.GpsCallback;
import app.gps.GpsListenerImpl;
import app.gps.ImportTaskFactory;
import app.input.DropdownHandler;
import app.input.EndIconHandler;
import app.location.LocationWatcher;
import app.render.SurfaceListener;
import app.runner.PostedTask;
import app.service.ServiceBinding;
import app.sheet.SettleRunnable;
import app.importer.ImportTask;
import app.tasks.ExecutorHolder;
import app.tasks.PendingTask;
import app.tasks.TaskExecutor;
import app.trace.DebugTrace;
import app.video.SurfaceOwner;
import app.view.CanvasView;
import app.view.Indicator;
import app.view.Panel;
import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.location.Location;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Pair;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import app.multimap.MultiMap;
import app.jobs.Work;
import app.lorlelio.GpsRefresh;
import app.core.LocationState;
import app.core.TextFormat;
import app.gps.GpsState;
import app.lazy.LazyRef;
import app.status.StatusView;
import app.support.PrefsGpsBinding;
import app.text.Texts;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.widget.TextView;
import com.pelderex.vespasnoop.ui.prefs.ActPrefsGps;
import com.pelderex.vespasnoop.widgets.MyTextView;

public final class DispatchTask implements Runnable {
    /**
     * Chooses the branch; values with no case in run() make it return without doing anything.
     */
    private final int kind;
    /**
     * Must be the type the chosen kind casts to, or the cast in that branch throws
     * ClassCastException.
     */
    private final Object target;

    public DispatchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Each branch performs one action and returns. Only cases 3, 10 and 12 catch exceptions;
     * failures in the other branches reach whoever runs the task.
     */
    public final void run() {
        switch (kind) {
            case 0:
                AudioOutput output = (AudioOutput) target;
                // Example: 299999 leaves everything unchanged, while 300000 or more sets
                // limitReached on the listener's renderer and restarts elapsedCounter at 0.
                if (output.elapsedCounter >= 300000L) {
                    ((AudioRenderer) output.listener.renderer).limitReached = true;
                    output.elapsedCounter = 0L;
                    return;
                }
                return;
            case 1:
                Scheduler scheduler = (Scheduler) target;
                // The flag is set first so the update() call that follows already sees the
                // request.
                scheduler.requested = true;
                scheduler.update();
                return;
            case 2:
                ((MediaRenderer) target).flush();
                return;
            case 3:
                ForwardingRenderer forwardingRenderer = (ForwardingRenderer) target;
                try {
                    // A released track is skipped entirely; otherwise the current item is
                    // finished, its duration added to elapsed, and it is released before the next
                    // is built.
                    if (!forwardingRenderer.originalTrack.released) {
                        forwardingRenderer.originalTrack.finishCurrent();
                        forwardingRenderer.elapsed += forwardingRenderer.originalTrack.currentDuration;
                        forwardingRenderer.originalTrack.current.release();
                        PlaybackHost headerSource = forwardingRenderer.originalTrack;
                        headerSource.prepared = false;
                        // index advances and wraps. With 3 items, index 2 becomes 3, which equals
                        // count, so it resets to 0 and loopCount grows by one.
                        int i = ++headerSource.index;
                        MultiMap items = headerSource.items;
                        if (i == items.count) {
                            headerSource.index = 0;
                            headerSource.loopCount++;
                        }
                        Frame media = (Frame) items.get(headerSource.index);
                        // The next item is created on the looper of the thread running this task,
                        // with the host as owner and its callback, then started.
                        headerSource.current = headerSource.taskFactory.create(media, Looper.myLooper(), headerSource, headerSource.callback);
                        forwardingRenderer.originalTrack.current.start();
                    }
                    return;
                } catch (RuntimeException e) {
                    forwardingRenderer.originalTrack.onError(DbEvent.create(1000, e));
                    return;
                }
            case 4:
                ((HandlerThread) target).quitSafely();
                return;
            case 5:
                MuxerSession muxer = ((MuxerOwner) target).muxer;
                long timeoutMs = muxer.timeoutMs;
                LinkedHashMap events = DebugTrace.events;
                synchronized (DebugTrace.class) {
                }
                // The message embeds the muxer's timeout; a timeoutMs of 10000 yields "...in the
                // last 10000 milliseconds".
                String message = "Abort: no output sample written in the last " + timeoutMs
                        + " milliseconds. DebugTrace: \"Tracing disabled\"";
                DbEvent error = new DbEvent(7002, "Muxer error", new IllegalStateException(message));
                EventSender sender = muxer.sender;
                // The sender's thread check runs before the error message is obtained from its
                // handler and sent.
                sender.checkThread();
                sender.handler.obtain(error, 4, 2, 0).send();
                return;
            case 6:
                ((Indicator) target).setActive(false);
                return;
            case 7:
                ((Panel) target).refresh();
                return;
            case 8:
                ((CanvasView) target).invalidate();
                return;
            case 9:
                PendingCounter counter = (PendingCounter) target;
                synchronized (counter.lock) {
                    // Once the counter is done, further runs change nothing.
                    if (!counter.done) {
                        long left = --counter.pending;
                        // The count decides the outcome. From 1, it drops to 0 and completes. From
                        // 0, it drops to -1 and fails with IllegalStateException. Above 1, it only
                        // decrements.
                        if (left <= 0L) {
                            if (left < 0L) {
                                counter.fail(new IllegalStateException());
                            } else {
                                counter.complete();
                            }
                        }
                    }
                }
                return;
            case 10:
                ImportTaskFactory importTaskFactory = (ImportTaskFactory) ((ImportTask) target).factory;
                // A missing factory or callback makes this branch a no-op.
                if (importTaskFactory != null) {
                    GpsCallback callback = importTaskFactory.callback;
                    if (callback != null) {
                        // This check sits outside the try, so the AssertionError reaches the
                        // caller rather than onStartFailed.
                        if (importTaskFactory.threadId != Thread.currentThread().getId()) {
                            throw new AssertionError("wrong thread");
                        }
                        try {
                            // The listener is created once and stored on the factory, so later
                            // runs register the same object.
                            if (importTaskFactory.listener == null) {
                                GpsListenerImpl gpsListenerImpl = new GpsListenerImpl();
                                gpsListenerImpl.callback = importTaskFactory.callback;
                                importTaskFactory.listener = gpsListenerImpl;
                            }
                            // Updates are delivered on the main looper whatever thread runs this
                            // task.
                            PendingTask ldRequestLocationUpdates = importTaskFactory.client.ldRequestLocationUpdates(importTaskFactory.request, importTaskFactory.listener, Looper.getMainLooper());
                            DispatchCallback dispatchCallback = new DispatchCallback(3, importTaskFactory);
                            DispatchListener dispatchListener = new DispatchListener(7, dispatchCallback);
                            TaskExecutor executor = ExecutorHolder.main;
                            // Both outcomes run on ExecutorHolder.main. Success goes to a kind 7
                            // DispatchListener that wraps a kind 3 DispatchCallback on the
                            // factory. Failure goes to the factory's own failureListener.
                            ldRequestLocationUpdates.addOnSuccess(executor, dispatchListener);
                            ldRequestLocationUpdates.addOnFailure(executor, importTaskFactory.failureListener);
                        } catch (Throwable unused) {
                            callback.onStartFailed(importTaskFactory);
                        }
                    }
                }
                return;
            case 11:
                ((ImportTaskFactory) target).stop();
                return;
            case 12:
                Activity activity = (Activity) target;
                // A finishing activity is left alone.
                if (!activity.isFinishing()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    Class threadClass = Recreator.threadClass;
                    // From API 28 the plain recreate() is used with no reflection.
                    if (sdkInt >= 28) {
                        activity.recreate();
                        return;
                    }
                    // On API 26/27 the activity is relaunched through its activity thread.
                    boolean needsRelaunch = sdkInt == 26 || sdkInt == 27;
                    Method relaunchMethod = Recreator.relaunchMethod;
                    // The reflective route needs relaunchMethod only on API 26 and 27, and one of
                    // the two stop methods on every level below 28. Otherwise control drops to the
                    // plain recreate at the end.
                    if ((!needsRelaunch || relaunchMethod != null)
                            && (Recreator.stopMethod != null || Recreator.legacyStopMethod != null)) {
                        try {
                            // Token and activity thread are read by reflection; if either is null,
                            // the plain recreate below runs instead.
                            Object token = Recreator.tokenField.get(activity);
                            if (token != null) {
                                Object activityThread = Recreator.threadField.get(activity);
                                if (activityThread != null) {
                                    Application application = activity.getApplication();
                                    RecreateCallbacks callbacks = new RecreateCallbacks(activity);
                                    // The callbacks are registered, and a kind 11 PostedTask
                                    // carrying the token is queued on Recreator.mainHandler,
                                    // before the relaunch or recreate call.
                                    application.registerActivityLifecycleCallbacks(callbacks);
                                    Handler mainHandler = Recreator.mainHandler;
                                    mainHandler.post(new PostedTask(callbacks, 11, token));
                                    try {
                                        if (needsRelaunch) {
                                            // The relaunch call passes the token followed by fixed
                                            // null, 0 and false arguments, nine in all.
                                            relaunchMethod.invoke(activityThread, new Object[] {
                                                    token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE});
                                        } else {
                                            activity.recreate();
                                        }
                                    } finally {
                                        // This post of a kind 12 PostedTask with the application
                                        // and callbacks happens even when the relaunch call
                                        // throws.
                                        mainHandler.post(new PostedTask(application, 12, callbacks));
                                    }
                                    return;
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                    activity.recreate();
                }
                return;
            case 13:
                ServiceBinding serviceBinding = (ServiceBinding) target;
                if (serviceBinding.bound) {
                    // The flag is cleared before unbindService, so a second run throws instead of
                    // unbinding twice.
                    serviceBinding.bound = false;
                    serviceBinding.context.unbindService(serviceBinding);
                    return;
                }
                throw new IllegalStateException("bindService must be called before unbind");
            case 14:
                ((CarouselLayoutManager) target).n0();
                return;
            case 16:
                LocationWatcher watcher = (LocationWatcher) target;
                // The pending reference is cleared before the watcher is told of a null location.
                watcher.pending = null;
                watcher.onLocationChanged((Location) null);
                return;
            case 17:
                ((BufferQueue) target).pendingCount--;
                return;
            case 18:
                SurfaceOwner surfaceOwner = (SurfaceOwner) target;
                Surface surface = surfaceOwner.surface;
                // With a surface present, every listener's player is given a null video surface
                // before the texture and surface are released. The copy-on-write list iterates a
                // snapshot, so listener changes during the loop do not disturb it.
                if (surface != null) {
                    for (SurfaceListener listener : (CopyOnWriteArrayList<SurfaceListener>) surfaceOwner.listeners) {
                        listener.player.setVideoSurface(null);
                    }
                }
                SurfaceTexture surfaceTexture = surfaceOwner.texture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                // Both fields are cleared, so a repeat run finds nothing and skips the loop and
                // both releases.
                surfaceOwner.texture = null;
                surfaceOwner.surface = null;
                return;
            case 19:
                View view = (View) target;
                ((InputMethodManager) ContextHelper.getService(view.getContext(), InputMethodManager.class)).showSoftInput(view, 1);
                return;
            case 22:
                SettleRunnable settle = (SettleRunnable) target;
                // posted is cleared first so the runnable can be posted again.
                settle.posted = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settle.behavior;
                DragHelper dragHelper = sideSheetBehavior.i;
                // While the drag helper reports continueSettling, settle is called again with the
                // same target state. Failing that, r is called only when the behavior's h equals
                // 2; any other value ends the branch.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settle.settle(settle.targetState);
                    return;
                } else if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.r(settle.targetState);
                    return;
                } else {
                    return;
                }
            case 26:
                ((EndIconHandler) target).setIconVisible(true);
                return;
            case 27:
                DropdownHandler dropdownHandler = (DropdownHandler) target;
                // The popup state is read once. updateState sees it while popupShowing still holds
                // the previous value, and only then is popupShowing updated.
                boolean isPopupShowing = dropdownHandler.textView.isPopupShowing();
                dropdownHandler.updateState(isPopupShowing);
                dropdownHandler.popupShowing = isPopupShowing;
                return;
            case 28:
                ((TextInputLayout) target).K.requestLayout();
                return;
        }
    }

// Kind 23 (ActPrefsGps refresh): no caller reaches it any more; ActPrefsGps.kt builds its own refresh Runnable.

    public final void run23() {
        // Only kind 23 does anything here. Each pass updates the warning and info views of the GPS
        // preferences screen and requeues the screen's refreshTask.
        switch (kind) {
            case 23:
                ActPrefsGps actPrefsGps = (ActPrefsGps) target;
                // A finishing screen is not touched and nothing is requeued.
                if (actPrefsGps.isFinishing()) {
                    return;
                }
                // The warning uses visibility 0 (View.VISIBLE) when the GPS setting is enabled and
                // location is unavailable, and 8 (View.GONE) otherwise.
                PrefsGpsBinding gpsBinding = actPrefsGps.binding;
                ((TextView) (gpsBinding != null ? gpsBinding : null).warning)
                        .setVisibility(StatusView.isEnabled(actPrefsGps.gpsSetting()) && !LocationState.isAvailable() ? 0 : 8);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                char separator = TextFormat.separator;
                // The info text starts with the formatted current GPS state.
                spannableStringBuilder.append(TextFormat.format(GpsState.instance.current()));
                Work refreshWork = actPrefsGps.refreshWork;
                // A refresh job is launched only when none exists or the last one has completed,
                // so this path keeps at most one running.
                if (refreshWork == null || refreshWork.isCompleted()) {
                    Scope gpsScope = AppScope.scope;
                    actPrefsGps.refreshWork = Launcher.launch(gpsScope == null ? null : gpsScope, null, 0, new GpsRefresh(actPrefsGps, null), 3);
                }
                String str = actPrefsGps.statusText;
                // Status text goes on its own line and is added only when non-empty.
                if (str != null && str.length() != 0) {
                    spannableStringBuilder.append("\n").append((CharSequence) actPrefsGps.statusText);
                }
                // The assembled text is converted with Texts.toDisplay before it is set on the
                // info view.
                PrefsGpsBinding gpsBinding2 = actPrefsGps.binding;
                ((MyTextView) (gpsBinding2 != null ? gpsBinding2 : null).info).setText(Texts.toDisplay(spannableStringBuilder));
                Handler handler = AppScope.handler;
                if (handler == null) {
                    handler = null;
                }
                LazyRef lazyRef = actPrefsGps.refreshTask;
                // Any queued post of refreshTask is removed first, so repeated passes leave at
                // most one pending. A new post follows 200 ms later unless the screen is
                // finishing.
                handler.removeCallbacks((Runnable) lazyRef.getValue());
                if (!actPrefsGps.isFinishing()) {
                    Handler handler2 = AppScope.handler;
                    (handler2 != null ? handler2 : null).postDelayed((Runnable) lazyRef.getValue(), 200L);
                    return;
                }
                return;
        }
    }
}
