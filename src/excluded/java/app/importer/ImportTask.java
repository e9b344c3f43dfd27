/*
 * A holder class whose methods each serve one role, picked by the final kind number that its
 * constructor sets, with first and second carrying that role's state as untyped objects. The roles
 * cover several areas: an int lookup array with positioned span items that is shifted on insert
 * and remove, action-mode callbacks, billing event logging, a current-location request, EGL
 * context and surface creation, emoji span building, a dependency query, thread-safe id assignment
 * and a name=value toString builder. Constructors fill first and second for one role. Methods then
 * cast those fields to that role's types.
 */
package app.importer;

// Library-only roles of the R8-merged ImportTask (WorkManager, gms, emoji2, media3, kotlin-reflect...):
// nothing in the app reaches them. The app's import-session role (kind 9) is compiled from
// src/main/java/app/importer/ImportTask.java; these lines wait here, as they were.

import actionmodes.ActionModeWrapper;

import ads.ServiceLocator;

import analytics.EventHandler;

import api.ListenerKey;
import api.RemoteInvocation;

import backends.Backends;

import bytes.ByteSink;
import bytes.ByteSlice;

import chunk.SampleBuffer;

import classes.ClassId;

import client.BoundClient;
import client.ClientConfig;
import client.ClientFactory;
import client.ClientHandle;
import client.ClientListener;
import client.ClientOptions;
import client.TransportLogger;

import collect.CancelCallback;
import collect.Lists;
import collect.TrackGroupSource;

import collections.SimpleMap;

import common.BinderProxy;
import common.CancelToken;
import common.CancelTokenStub;
import common.Checks;

import compat.DelegateImpl;
import compat.FadeListener;

import config.ClientParams;

import crash.Dispatcher;

import crashfiles.FileStore;

import emoji.EmojiMatch;
import emoji.EmojiProcessCallback;
import emoji.EmojiSpanImpl;
import emoji.ListenerHolder;
import emoji.SpannableBuilder;

import encoding.Encoding;

import events.EventSource;

import extractor.DiscardingTrackSink;
import extractor.TrackSink;

import features.Feature;

import finder.ClassFinder;

import flow.ProgressChannel;
import flow.SharedFlows;
import flow.StateCell;

import functions.Mapper;

import gl.GlException;
import gl.GlUtils;

import gles.GlObjects;
import gles.TextureInfo;

import gps.LocationGate;
import gps.LocationReceiver;

import graphics.InsetValues;

import handlers.LinkHandler;

import ids.ClassIds;

import lambdas.NextIdMapper;

import layout.SpanItem;

import links.LinkOpener;
import links.LinkPolicy;

import location.CompletionForwarder;
import location.LocationClient;
import location.LocationServiceProxy;
import location.Parcels;
import location.ReceiverInfo;
import location.TaskBinderCallback;
import location.UpdateCallback;

import menu.MenuModel;
import menu.MenuWrapper;

import metadata.ClassEntry;
import metadata.ClassIndex;

import modes.ActionModeHandle;

import names.Flags;

import naming.NamedValue;

import app.records2.ReminderRepo;

import reflect.ClassData;
import reflect.ClassDataFinder;
import reflect.Components;
import reflect.Configuration;

import app.reminder.ServiceLogEntry;
import app.reminder.ServiceReminder;

import app.backup.DbOps;
import repo.InsertAdapter;

import request.CurrentRequest;
import request.RequestBuilder;

import runtime.TransportHub;

import selection.Selector;

import sql.ArgumentTarget;
import sql.BindableQuery;

import sqlbind.ArgumentBinder;

import sqlquery.BoundQuery;
import sqlquery.QueryDatabase;

import state.ReadOnlyState;

import support.CancelAction;
import support.StringJoin;

import tasks.CompletionListener;
import tasks.Result;
import tasks.ResultSource;

import text.Utf8;

import transport.EventEncoder;

import trips.TripRepo;

import util.AppContext;
import util.Streams;

import values.VersionedValue;

import viewcompat.ViewAnimation;
import viewcompat.ViewInsets;
import viewcompat.ViewSupport;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.Surface;
import android.view.ViewGroup;

import androidx.work.impl.WorkDatabase_Impl;

import com.google.android.gms.internal.ads.w5_2;
import com.google.android.gms.internal.measurement.f1_2;
import com.google.android.gms.internal.measurement.v_2;
import com.google.android.gms.internal.play_billing.N1_2;
import com.google.android.gms.internal.play_billing.P1_2;
import com.google.android.gms.internal.play_billing.T1_2;
import com.google.android.gms.internal.play_billing.X1_2;
import com.google.android.gms.internal.play_billing.d2_2;
import com.google.android.gms.internal.play_billing.e2_2;
import com.google.android.gms.internal.play_billing.h2_2;
import com.google.android.gms.internal.play_billing.i2_2;
import com.google.android.gms.internal.play_billing.o0_2;
import com.pelderex.vespasnoop.repos.db.DB;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Shared holder whose behaviour depends on {@link #kind}; {@link #first} and {@link #second}
 * carry the state of the selected role.
 */
public class ImportTask implements ClientFactory, CompletionListener, LinkHandler, BindableQuery, ClassDataFinder, v_2,
        EmojiProcessCallback, NamedValue, RemoteInvocation, GlObjects {
    /**
     * Final and set by every constructor. onComplete branches on 5 against all other values, and
     * toString branches on 11 and 16.
     */
    public final int kind;
    /**
     * Each method casts this field to the type its own role expects, so calling a method meant for
     * another kind fails with a ClassCastException.
     */
    public Object first;
    public Object second;

    /**
     * Only sets kind and leaves first and second null. The boolean is ignored.
     */
    public ImportTask(int kind, boolean unused) {
        this.kind = kind;
    }




    /**
     * An empty list maps to the shared TripRepo.EMPTY instead of a new instance.
     */
    public static TripRepo ofList(List list) {
        return list.isEmpty() ? TripRepo.EMPTY : new TripRepo(list);
    }

    /**
     * Each value is written with Utf8.writePrefixed, one byte is read off and dropped, and the
     * rest of the sink is taken as that value's slice. The slices go to Selector.of, and a clone
     * of the array is kept, so later writes to the caller's array do not reach this task (kind
     * 23). An IOException is rethrown as an AssertionError.
     */
    public static ImportTask forArgv(String... values) {
        try {
            ByteSlice[] slices = new ByteSlice[values.length];
            ByteSink sink = new ByteSink();
            for (int i = 0; i < values.length; i++) {
                Utf8.writePrefixed(sink, values[i]);
                sink.readByte();
                slices[i] = sink.readSlice(sink.size);
            }
            return new ImportTask((String[]) values.clone(), 23, Selector.of(slices));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Removes count slots starting at start. Entries after the range move left, the freed tail
     * becomes -1, and span items are updated. Items inside [start, start+count) are dropped, and
     * items at or past the end move down by count. For example, with start 2 and count 3, an item
     * at 4 is removed and one at 7 becomes 4. Nothing happens when no array exists yet or start is
     * past its end.
     */
    public void offsetForRemoval(int start, int count) {
        int[] lookup = (int[]) first;
        if (lookup != null && start < lookup.length) {
            int end = start + count;
            // Grows the array so that end is a valid index before the copy. The copy length,
            // resized.length - start - count, depends on the grown size.
            ensureSize(end);
            int[] resized = (int[]) first;
            System.arraycopy(resized, end, resized, start, resized.length - start - count);
            int[] filled = (int[]) first;
            // The count slots freed at the end are marked -1, the same empty value that ensureSize
            // and clear use.
            Arrays.fill(filled, filled.length - count, filled.length, -1);
            List items = (ArrayList) second;
            if (items != null) {
                // Walking backwards keeps remove(i) from shifting items that have not been visited
                // yet.
                for (int i = items.size() - 1; i >= 0; i--) {
                    SpanItem item = (SpanItem) ((ArrayList) second).get(i);
                    int position = item.position;
                    if (position >= start) {
                        if (position < end) {
                            ((ArrayList) second).remove(i);
                        } else {
                            item.position = position - count;
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards the destroy to the wrapped ActionMode.Callback first and then tears down the
     * delegate's UI. It cancels a pending popup show, fades the action-mode view to alpha 0,
     * clears actionMode, requests insets and refreshes menus.
     */
    public void onDestroyActionMode(ActionModeHandle handle) {
        CallbackWrapper wrapper = (CallbackWrapper) first;
        ActionModeWrapper mode = wrapper.wrapMode(handle);
        ((ActionMode.Callback) wrapper.target).onDestroyActionMode(mode);
        DelegateImpl delegate = (DelegateImpl) second;
        // Removing the queued show runnable keeps the popup from appearing after the mode has
        // ended.
        if (delegate.actionModePopup != null) {
            delegate.window.getDecorView().removeCallbacks(delegate.showActionModePopup);
        }
        if (delegate.actionModeView != null) {
            // Any fade still running is cancelled before the new one is stored, so two animations
            // never drive the same view's alpha.
            ViewAnimation fadeAnimation = delegate.fadeAnimation;
            if (fadeAnimation != null) {
                fadeAnimation.cancel();
            }
            ViewAnimation animation = ViewSupport.animate(delegate.actionModeView);
            animation.alpha(0.0F);
            delegate.fadeAnimation = animation;
            animation.setListener(new FadeListener(2, this));
        }
        delegate.actionMode = null;
        ViewGroup subDecor = delegate.subDecor;
        WeakHashMap viewStates = ViewSupport.viewStates;
        ViewInsets.requestApplyInsets(subDecor);
        delegate.refreshMenus();
    }

    /**
     * The verbose log runs only when Log.isLoggable allows level 2, which is Log.VERBOSE. Extras
     * without a name string are ignored. A missing params bundle becomes an empty Bundle.
     */
    public void onAnalyticsMessage(int id, Bundle extras) {
        Locale locale = Locale.US;
        String message = "Analytics listener received message. ID: " + id + ", Extras: " + extras;
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        String name = extras.getString("name");
        if (name != null) {
            Bundle params = extras.getBundle("params");
            if (params == null) {
                params = new Bundle();
            }
            EventHandler handler;
            // The "_o" entry in params decides the route. The value "clx" goes to the handler in
            // first, and anything else, including a missing entry, goes to the Dispatcher in
            // second. A null handler drops the event.
            if ("clx".equals(params.getString("_o"))) {
                handler = (ClxEventHandler) first;
            } else {
                handler = (Dispatcher) second;
            }
            if (handler != null) {
                handler.onEvent(name, params);
            }
        }
    }

    /**
     * Insets are requested before the callback runs. The Menu wrapper for each MenuModel is cached
     * in the wrapper's map, so later prepare calls for the same model pass the same Menu object to
     * the wrapped callback.
     */
    public boolean onPrepareActionMode(ActionModeHandle handle, MenuModel menuModel) {
        ViewGroup subDecor = ((DelegateImpl) second).subDecor;
        WeakHashMap viewStates = ViewSupport.viewStates;
        ViewInsets.requestApplyInsets(subDecor);
        CallbackWrapper wrapper = (CallbackWrapper) first;
        ActionModeWrapper mode = wrapper.wrapMode(handle);
        SimpleMap menus = (SimpleMap) wrapper.map;
        Menu menu = (Menu) menus.get(menuModel);
        if (menu == null) {
            menu = new MenuWrapper((Context) wrapper.context, menuModel);
            menus.put(menuModel, menu);
        }
        return ((ActionMode.Callback) wrapper.target).onPrepareActionMode(mode, menu);
    }

    /**
     * Stores the value with the current version plus one, so every emit has a new version even
     * when the Boolean repeats. Starting from the default role's Integer.MIN_VALUE, the first emit
     * has version MIN_VALUE+1.
     */
    public void emit(Boolean value) {
        StateCell cell = (StateCell) first;
        VersionedValue next = new VersionedValue(((Number) ((VersionedValue) cell.getCurrent()).version).intValue() + 1, value);
        cell.update(null, next);
    }

    /**
     * first holds the track types and second holds SampleBuffers at matching indexes, so the two
     * arrays must be parallel. For example, with types {1, 2}, type 2 returns second[1]. An
     * unknown type logs a warning and gets a new DiscardingTrackSink.
     */
    public TrackSink trackFor(int type) {
        int i = 0;
        while (true) {
            int[] types = (int[]) first;
            if (i >= types.length) {
                break;
            }
            if (type == types[i]) {
                return ((SampleBuffer[]) second)[i];
            }
            i++;
        }
        GlUtils.logWarning("BaseMediaChunkOutput", "Unmatched track of type: " + type);
        return new DiscardingTrackSink();
    }

    /**
     * Each billing log method builds an e2_2 through e2_2.t(), applies the client info from first,
     * calls d(), attaches the event and sends the result to the TransportLogger in second. Any
     * Throwable is caught and reported through o0_2.g, so logging never throws to the caller. A
     * null event returns before any building.
     */
    public void logApiFailure(N1_2 event) {
        if (event == null) {
            return;
        }
        try {
            d2_2 builder = e2_2.t();
            builder.e((X1_2) first);
            builder.d();
            e2_2.n((e2_2) builder.I, event);
            ((TransportLogger) second).log((e2_2) builder.b());
        } catch (Throwable e) {
            o0_2.g("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Follows the logApiFailure steps, with the event attached through e2_2.o.
     */
    public void logApiSuccess(P1_2 event) {
        if (event == null) {
            return;
        }
        try {
            d2_2 builder = e2_2.t();
            builder.e((X1_2) first);
            builder.d();
            e2_2.o((e2_2) builder.I, event);
            ((TransportLogger) second).log((e2_2) builder.b());
        } catch (Throwable e) {
            o0_2.g("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Has no null guard, unlike the failure, success and user-action logs, so a null event reaches
     * e2_2.p. Anything thrown inside the try is still caught.
     */
    public void logServiceStart(T1_2 event) {
        try {
            d2_2 builder = e2_2.t();
            builder.e((X1_2) first);
            builder.d();
            e2_2.p((e2_2) builder.I, event);
            e2_2 entry = (e2_2) builder.b();
            ((TransportLogger) second).log(entry);
        } catch (Throwable e) {
            o0_2.g("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * The logger is read before building, but sending still happens only after b() succeeds.
     */
    public void logServiceHealth(h2_2 event) {
        try {
            TransportLogger logger = (TransportLogger) second;
            d2_2 builder = e2_2.t();
            builder.e((X1_2) first);
            builder.d();
            e2_2.r((e2_2) builder.I, event);
            logger.log((e2_2) builder.b());
        } catch (Throwable e) {
            o0_2.g("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Null events are skipped. Otherwise this follows the same build-and-send steps, attaching the
     * event through e2_2.s.
     */
    public void logUserAction(i2_2 event) {
        if (event == null) {
            return;
        }
        try {
            d2_2 builder = e2_2.t();
            builder.e((X1_2) first);
            builder.d();
            e2_2.s((e2_2) builder.I, event);
            ((TransportLogger) second).log((e2_2) builder.b());
        } catch (Throwable e) {
            o0_2.g("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Returns null until handleEmoji has added at least one span.
     */
    @Override
    public Object getResult() {
        return (SpannableBuilder) first;
    }

    /**
     * Tries three request paths in order and uses the first the client supports. The first needs
     * the "location_updates_with_callback" feature at version 1 or later, through transaction 92.
     * The second needs "get_current_location" at version 2 or later, through transaction 87.
     * Otherwise it falls back to a location update request. When a Dispatcher is present, each
     * path gives it a cancel action built from the returned token or listener key.
     */
    @Override
    public void accept(Object o1, Object o2) {
        ResultSource source = (ResultSource) o2;
        LocationClient client = (LocationClient) o1;
        CurrentRequest request = (CurrentRequest) first;
        Dispatcher dispatcher = (Dispatcher) second;
        Feature[] features = client.getFeatures();
        CancelToken token = null;
        if (features != null) {
            Feature feature = null;
            for (Feature candidate : features) {
                if ("location_updates_with_callback".equals(candidate.name)) {
                    feature = candidate;
                    break;
                }
            }
            if (feature != null && feature.getVersion() >= 1L) {
                w5_2 service = (LocationServiceProxy) client.getService();
                TaskBinderCallback callback = new TaskBinderCallback(1, source);
                ReceiverInfo receiver = new ReceiverInfo(4, null, callback, null, null);
                // The request is written before the receiver. Parcel reads are positional, so the
                // receiving side depends on this order.
                Parcel data = service.R();
                Parcels.writeParcelable(data, request);
                Parcels.writeParcelable(data, receiver);
                Parcel reply = service.U(data, 92);
                IBinder binder = reply.readStrongBinder();
                int transaction = CancelTokenStub.TRANSACTION;
                // A null binder leaves token null, and the cancel action is still created with
                // that null token. A binder from this process is used as its local CancelToken,
                // and any other binder is wrapped in a BinderProxy.
                if (binder != null) {
                    IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.ICancelToken");
                    if (local instanceof CancelToken) {
                        token = (CancelToken) local;
                    } else {
                        token = new BinderProxy(binder, "com.google.android.gms.common.internal.ICancelToken", 4);
                    }
                }
                // The reply is recycled only after the binder has been read from it, because
                // reading a recycled Parcel is not allowed.
                reply.recycle();
                if (dispatcher != null) {
                    dispatcher.setCancelAction(new CancelCallback(12, token));
                }
                return;
            }
        }
        // The features are fetched again here instead of reusing the earlier array.
        Feature[] currentFeatures = client.getFeatures();
        if (currentFeatures != null) {
            Feature feature = null;
            for (Feature candidate : currentFeatures) {
                if ("get_current_location".equals(candidate.name)) {
                    feature = candidate;
                    break;
                }
            }
            if (feature != null && feature.getVersion() >= 2L) {
                w5_2 service = (LocationServiceProxy) client.getService();
                TaskBinderCallback callback = new TaskBinderCallback(1, source);
                Parcel data = service.R();
                Parcels.writeParcelable(data, request);
                // On this path the callback goes in as a raw binder right after the request, not
                // wrapped in a ReceiverInfo.
                data.writeStrongBinder(callback);
                Parcel reply = service.U(data, 87);
                IBinder binder = reply.readStrongBinder();
                int transaction = CancelTokenStub.TRANSACTION;
                if (binder != null) {
                    IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.ICancelToken");
                    if (local instanceof CancelToken) {
                        token = (CancelToken) local;
                    } else {
                        token = new BinderProxy(binder, "com.google.android.gms.common.internal.ICancelToken", 4);
                    }
                }
                reply.recycle();
                if (dispatcher != null) {
                    dispatcher.setCancelAction(new CancelAction(17, token));
                }
                return;
            }
        }
        // Fall back to a single-shot location update request.
        UpdateCallback updateCallback = new UpdateCallback(client, source);
        // The listener key taken from the holder must be non-null, because the RemovalAction given
        // to the dispatcher uses it to unregister this listener.
        ListenerHolder holder = new ListenerHolder(updateCallback);
        ListenerKey key = (ListenerKey) holder.listener;
        Objects.requireNonNull(key);
        LocationCallbackBridge bridge = new LocationCallbackBridge(holder, source);
        ResultSource registration = new ResultSource();
        // Copies the caller's request into an update request with a minimum interval of 0.
        // durationMillis must be above 0 or Checks.require fails. The throttle behavior must be 0,
        // 1 or 2, so a value of 3 throws IllegalArgumentException. waitForAccurate is always set
        // to true.
        RequestBuilder builder = new RequestBuilder(request.priority, 0L);
        builder.setMinInterval(0L);
        long durationMillis = request.durationMillis;
        Checks.require("durationMillis must be greater than 0", durationMillis > 0L);
        builder.durationMillis = durationMillis;
        builder.setMaxUpdateAge(request.maxUpdateAge);
        builder.setGranularity(request.granularity);
        builder.bypass = request.bypass;
        int throttleBehavior = request.throttleBehavior;
        boolean valid = throttleBehavior == 0 || throttleBehavior == 1 || throttleBehavior == 2;
        if (!valid) {
            throw new IllegalArgumentException(String.format("throttle behavior %d must be a ThrottleBehavior.THROTTLE_* constant",
                    throttleBehavior));
        }
        builder.throttleBehavior = throttleBehavior;
        builder.waitForAccurate = true;
        builder.workSource = request.workSource;
        client.requestUpdates(bridge, builder.build(), registration);
        // Completion of the registration is passed to source through a CompletionForwarder.
        registration.result.addListener(new CompletionForwarder(source));
        if (dispatcher != null) {
            dispatcher.setCancelAction(new RemovalAction(client, key, 21, false));
        }
    }

    /**
     * The context is created once through f1_2.b and cached in second. Later calls return the
     * cached context whatever the display, version or attributes.
     */
    @Override
    public EGLContext createEglContext(EGLDisplay display, int version, int[] attributes) throws GlException {
        if ((EGLContext) second == null) {
            second = ((f1_2) first).b(display, version, attributes);
        }
        return (EGLContext) second;
    }

    @Override
    public String getName() {
        return (String) first;
    }

    /**
     * A match with bit value 4 set in its flags gets no span, but the method still returns true.
     * On the first span, the builder is created around the sequence itself when it is Spannable,
     * or around a SpannableString copy otherwise. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    @Override
    public boolean handleEmoji(CharSequence sequence, int start, int end, EmojiMatch match) {
        if ((match.flags & 4) > 0) {
            return true;
        }
        if ((SpannableBuilder) first == null) {
            first = new SpannableBuilder(sequence instanceof Spannable ? (Spannable) sequence : new SpannableString(sequence));
        }
        EmojiSpanImpl span = new EmojiSpanImpl(match);
        ((SpannableBuilder) first).setSpan(span, start, end, 33);
        return true;
    }

    @Override
    public TextureInfo createTexture(int texture, int width, int height) {
        return ((f1_2) first).e(texture, width, height);
    }

    /**
     * second must be the Object[] of query arguments.
     */
    @Override
    public void bindTo(ArgumentTarget target) {
        ArgumentBinder.bind(target, (Object[]) second);
    }

    /**
     * Uses neither first nor second.
     */
    @Override
    public EGLSurface createPlaceholderSurface(EGLContext context, EGLDisplay display) throws GlException {
        return GlUtils.createPlaceholderSurface(context, display);
    }

    /**
     * Opens the url with the Context in first and the String in second, and always returns true.
     */
    @Override
    public boolean handleLink(String url) {
        LinkPolicy policy = LinkOpener.defaultPolicy;
        LinkOpener opener = ServiceLocator.instance.linkOpener;
        LinkOpener.open((Context) first, (String) second, url);
        return true;
    }

    /**
     * Kind 5 clears the gate's pending flag before delivering the result. Success passes the
     * Location. Failure passes null and then calls retry with the same gate. Every other kind
     * removes the ResultSource in first from the registry's listener map.
     */
    @Override
    public void onComplete(Result result) {
        switch (kind) {
            case 5:
                {
                    LocationGate gate = (LocationGate) second;
                    if (gate != null) {
                        gate.pending = false;
                    }
                    LocationReceiver receiver = (LocationReceiver) first;
                    if (receiver != null) {
                        if (result.isSuccessful()) {
                            receiver.onLocation((Location) result.getValue());
                        } else {
                            receiver.onLocation(null);
                            receiver.retry((LocationGate) second);
                        }
                    }
                    return;
                }
            default:
                {
                    ((Map) ((ListenerRegistry) second).listeners).remove((ResultSource) first);
                    return;
                }
        }
    }

    /**
     * Returns null when the index has no entry for classId or the entry's value is null. Otherwise
     * the ClassFinder in second resolves the entry.
     */
    @Override
    public ClassData findClassData(ClassId classId) {
        ClassFinder finder = (ClassFinder) second;
        Components components = finder.components;
        Configuration configuration = components.configuration;
        Flags flags = Flags.DEFAULT;
        ClassIndex found = ((ClassIndex) first).lookup(classId);
        ClassEntry entry;
        if (found != null) {
            entry = (ClassEntry) found.value;
        } else {
            entry = null;
        }
        if (entry == null) {
            return null;
        }
        ClassIds.idOf(entry.proto).equals(classId);
        return finder.find(entry);
    }

    /**
     * The looper is not used. The client is built from the Context in first, the ClientParams in
     * second and options.key.
     */
    @Override
    public ClientHandle buildClient(ClientConfig config, Looper looper, ClientListener listener, ClientOptions options) {
        return new BoundClient((Context) first, config, listener, (ClientParams) second, options.key);
    }

    @Override
    public EGLSurface createEglSurface(EGLDisplay display, Surface surface, int colorTransfer, boolean encoderInput) throws GlException {
        return ((f1_2) first).m(display, surface, colorTransfer, encoderInput);
    }

    /**
     * Destroys the context cached by createEglContext if one exists. second is left as it is.
     */
    @Override
    public void releaseContext(EGLDisplay display) {
        EGLContext context = (EGLContext) second;
        if (context != null) {
            GlUtils.destroyContext(context, display);
        }
    }

    /**
     * String.valueOf turns a null value into "null". toString for kind 16 joins these entries. For
     * example, add("a", 1) and add("b", null) on a target of class Foo print "Foo{a=1, b=null}".
     */
    public void add(String name, Object value) {
        String entry = StringJoin.concat(name, "=", String.valueOf(value));
        ((ArrayList) first).add(entry);
    }

    /**
     * Resets every slot to -1 and keeps the array length. It also drops the span item list in
     * second.
     */
    public void clear() {
        int[] lookup = (int[]) first;
        if (lookup != null) {
            Arrays.fill(lookup, -1);
        }
        second = null;
    }

    /**
     * createNewFile returns false when the marker already exists, and that result is ignored, so
     * an existing marker is kept. An IOException is logged, not thrown.
     */
    public void createMarker() {
        String markerName = (String) first;
        try {
            FileStore store = (FileStore) second;
            new File((File) store.directory, markerName).createNewFile();
        } catch (IOException e) {
            Log.e("FirebaseCrashlytics", "Error creating marker: ".concat(markerName), e);
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 11:
                // Prints the lower and upper inset values in a fixed Bounds{lower=... upper=...}
                // form.
                return "Bounds{lower=" + (InsetValues) first + " upper=" + (InsetValues) second + "}";
            case 16:
                {
                    StringBuilder builder = new StringBuilder(100);
                    // Uses the simple class name of the object passed to the kind 16 constructor,
                    // followed by the entries collected by add.
                    builder.append(second.getClass().getSimpleName());
                    builder.append('{');
                    ArrayList entries = (ArrayList) first;
                    int size = entries.size();
                    for (int i = 0; i < size; i++) {
                        builder.append((String) entries.get(i));
                        if (i < size - 1) {
                            builder.append(", ");
                        }
                    }
                    return builder.append('}').toString();
                }
            default:
                return super.toString();
        }
    }


    /**
     * Makes position a valid index, with every new slot set to -1. A new array gets length
     * max(position, 10) + 1, so position 3 gives length 11. An existing array doubles until its
     * length exceeds position, so length 11 with position 30 grows to 22 and then 44.
     */
    public void ensureSize(int position) {
        int[] lookup = (int[]) first;
        if (lookup == null) {
            int[] created = new int[Math.max(position, 10) + 1];
            first = created;
            Arrays.fill(created, -1);
        } else if (position >= lookup.length) {
            int length = lookup.length;
            while (length <= position) {
                length *= 2;
            }
            int[] grown = new int[length];
            first = grown;
            System.arraycopy(lookup, 0, grown, 0, lookup.length);
            Arrays.fill(grown, lookup.length, grown.length, -1);
        }
    }

    /**
     * Returns the work_spec_id of every row whose prerequisite_id is the given id, or an empty
     * list when none match. The database rejects a main-thread call before querying. The cursor
     * and the acquired query are released in finally, even when reading fails.
     */
    public ArrayList getDependentWorkIds(String workSpecId) {
        BoundQuery query = BoundQuery.acquire("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?", 1);
        query.bindText(workSpecId, 1);
        QueryDatabase database = (WorkDatabase_Impl) first;
        database.assertNotMainThread();
        Cursor cursor = database.query(query, null);
        ArrayList ids;
        try {
            ids = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return ids;
    }

    /**
     * The first lookup takes no lock. On a miss, the map is locked and checked again, so two
     * threads asking for the same new key get the same id. For a new key, the id comes from a
     * NextIdMapper and is stored with putIfAbsent.
     */
    public int getOrAssignId(String key) {
        ConcurrentHashMap ids = (ConcurrentHashMap) first;
        Mapper nextId = new NextIdMapper(0, this);
        Integer existing = (Integer) ids.get(key);
        int id;
        if (existing == null) {
            synchronized (ids) {
                Number current = (Integer) ids.get(key);
                if (current == null) {
                    Object created = nextId.apply(key);
                    ids.putIfAbsent(key, ((Number) created).intValue());
                    current = (Integer) created;
                }
                id = current.intValue();
            }
        } else {
            id = existing;
        }
        return id;
    }

    /**
     * Works on the object returned by copy(), not on first. It stores the value under the key held
     * in second and marks that key TRUE in the copy's map.
     */
    @Override
    public CallbackWrapper y0(com.google.android.gms.internal.measurement.o_2 value) {
        CallbackWrapper copy = ((CallbackWrapper) first).copy();
        String key = (String) second;
        copy.put(key, value);
        ((HashMap) copy.map).put(key, Boolean.TRUE);
        return copy;
    }

    /**
     * Opens count slots at start. Entries from start move right by count, [start, start+count) is
     * set to -1, and every item at or past start moves up by count. For example, with start 2 and
     * count 3, an item at 2 becomes 5. The copy length, resized.length - start - count, means the
     * last count entries of the array fall off. Nothing happens when no array exists or start is
     * past its end.
     */
    public void offsetForAddition(int start, int count) {
        int[] lookup = (int[]) first;
        if (lookup != null && start < lookup.length) {
            int end = start + count;
            ensureSize(end);
            int[] resized = (int[]) first;
            System.arraycopy(resized, start, resized, end, resized.length - start - count);
            Arrays.fill((int[]) first, start, end, -1);
            List items = (ArrayList) second;
            if (items != null) {
                for (int i = items.size() - 1; i >= 0; i--) {
                    SpanItem item = (SpanItem) ((ArrayList) second).get(i);
                    int position = item.position;
                    if (position >= start) {
                        item.position = position + count;
                    }
                }
            }
        }
    }

    /**
     * Takes first before kind and second.
     */
    public ImportTask(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Takes second first, then first. The boolean is ignored.
     */
    public ImportTask(Object second, Object first, int kind, boolean unused) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    /**
     * Kind 19, the billing logger. If setting up the transport throws, the logger is marked
     * disabled instead of the constructor failing. The client info stored in first is applied to
     * every logged entry.
     */
    public ImportTask(Context context, X1_2 clientInfo) {
        kind = 19;
        TransportLogger logger = new TransportLogger(12);
        try {
            TransportHub.init(context);
            logger.transport = TransportHub.get().newFactory(Backends.DEFAULT).getTransport("PLAY_BILLING_LIBRARY", new Encoding("proto"), new EventEncoder());
        } catch (Throwable e) {
            logger.disabled = true;
        }
        second = logger;
        first = clientInfo;
    }

    /**
     * Kind 16 starts with an empty entry list, which add fills and toString prints.
     */
    public ImportTask(Object target) {
        kind = 16;
        second = target;
        first = new ArrayList<>();
    }

    /**
     * Kind 0 keeps the database in first for getDependentWorkIds. It also creates an InsertAdapter
     * over the same database.
     */
    public ImportTask(WorkDatabase_Impl database) {
        kind = 0;
        first = database;
        second = new InsertAdapter(database, 4);
    }


    /**
     * Kind 20 uses a synchronized map, so threads can use it without their own locking.
     */
    public ImportTask(EventSource source) {
        kind = 20;
        second = Collections.synchronizedMap(new HashMap<>());
        first = source;
    }

    public ImportTask(Context context) {
        kind = 1;
        first = context;
    }

    /**
     * Kind 22 stores a copy of the track groups together with the track array.
     */
    public ImportTask(TrackGroupSource source, int[] tracks) {
        kind = 22;
        first = Lists.copyOf(source);
        second = tracks;
    }

    /**
     * Kind 24 starts with an empty concurrent map and a counter at 0. Kind 25 holds a new f1_2.
     * Every kind not listed gets a state cell with version Integer.MIN_VALUE and a null value,
     * plus a ReadOnlyState view of that cell in second.
     */
    public ImportTask(int kind) {
        this.kind = kind;
        switch (kind) {
            case 9:
                first = SharedFlows.create(10, 10, 2);
                return;
            case 24:
                first = new ConcurrentHashMap<>();
                second = new AtomicInteger(0);
                return;
            case 25:
                first = new f1_2(21);
                return;
            default:
                {
                    VersionedValue initial = new VersionedValue(Integer.MIN_VALUE, null);
                    StateCell cell = new StateCell(initial);
                    first = cell;
                    second = new ReadOnlyState(1, cell);
                    return;
                }
        }
    }

}
