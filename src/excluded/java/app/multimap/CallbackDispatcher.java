/*
 * One class serves as the implementation for many unrelated listener and builder interfaces. The
 * kind field selects a branch only in the switching methods onCanceled, onMenuItemSelected and
 * onMenuModeChange; the other methods ignore kind. Every method casts the single target field to
 * the type it needs, so each instance works only for the callbacks that match the object it was
 * built with. The measurement methods call one another: checkAppForeground and
 * handleActivityResumed both decide whether to call startSession, and they share the
 * pending-session flag stored in preferences.
 */
package app.multimap;

import app.media.FrameSinkBridge;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.ads.IG;
import com.google.android.gms.internal.ads.w5_2;
import com.google.android.gms.internal.measurement.c4_2;
import com.google.android.gms.internal.measurement.d3_2;
import com.google.android.gms.internal.measurement.e3_2;
import com.google.android.gms.location.LocationResult;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import app.measurement.ActivityTracker;
import app.measurement.ConfigKeys;
import app.measurement.EventRecorder;
import app.measurement.EventSink;
import app.measurement.MeasurementContext;
import app.measurement.MeasurementListener;
import app.measurement.ServiceContext;
import app.resolution.LazyPackageProvider;

import app.widget.PlaybackHost;
import app.widget.ToolbarMenuCallback;

import app.format.FrameDimensions;
import app.format.VideoListener;

public final class CallbackDispatcher implements app.menu.MenuCallback, app.result.ResultCallback, app.tasks.SuccessListener, app.tasks.FailureListener, app.tasks.CancelListener, app.notify.ListenerNotifier, app.tasks.CompletionListener, VideoListener, app.descriptors.FunctionSymbolBuilder, EventSink, MeasurementListener {
    /**
     * The switch statements test for 4, 5 and 10; any other value falls to the default branch.
     */
    public int kind;
    /**
     * This is the only state every callback uses; if it does not match the type a method casts to,
     * that method throws ClassCastException.
     */
    public final Object target;
    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
    /**
     * Kind 10 creates a one-count latch that onSuccess, onFailure and onCanceled all count down,
     * so whichever outcome arrives first releases a waiter. Kind 15 uses ArrayBackedList.DEFAULT,
     * and every other value gets a new IG(1).
     */
    public CallbackDispatcher(int i) {
        this.kind = i;
        switch (i) {
            case 10:
                this.target = new CountDownLatch(1);
                return;
            case 15:
                BillingManager bm = Allocator.SHARED;
                this.target = ArrayBackedList.DEFAULT;
                return;
            default:
                this.target = new IG(1);
                return;
        }
    }
    public CallbackDispatcher(app.view.PicturePair pair) {
        this.kind = 7;
        this.target = (com.google.android.gms.internal.play_billing.C_2) pair.value;
    }
    private final void noop(app.menu.MenuModel menu) {
    }
    /**
     * Both fields are set before the task is registered, so the DispatchTask wrapping this already
     * sees its final kind and target.
     */
    public CallbackDispatcher(app.view.PicturePair pair, app.importer.Composer composer) {
        this.kind = 13;
        this.target = composer;
        pair.register(new v4.DispatchTask(1, this));
    }
    /**
     * Like every FunctionSymbolBuilder setter here, this returns this without storing anything, so
     * a chain of setter calls has no effect and build always returns the target.
     */
    @Override
    public app.descriptors.FunctionSymbolBuilder setOwner(app.descriptors.ClassSymbol owner) {
        return this;
    }
    @Override
    public app.descriptors.FunctionSymbolBuilder keepSignature() {
        return this;
    }
    @Override
    public app.descriptors.FunctionSymbolBuilder keepSource() {
        return this;
    }
    @Override
    public app.descriptors.FunctionSymbolBuilder dropOriginal() {
        return this;

    }
    /**
     * The flag index reaches the target's a method only when enabled is true; when it is false,
     * the call only null-checks the target.
     */
    public void handleFlag(int i, boolean enabled) {
        IG ig = (IG) this.target;
        if (enabled) {
            ig.a(i);
        } else {
            ig.getClass();
        }
    }
    /**
     * The backing map from the factory must be empty, or the ListMultimapImpl constructor throws.
     * A fresh StateToken is installed before the multimap is returned, because createCollection
     * calls it to create each key's list.
     */
    public ListMultimapImpl newListMultimap() {
        Map map = ((BackingMapFactory) this.target).newMap();
        StateToken stateToken = new StateToken();
        ListMultimapImpl listMultimap = new ListMultimapImpl(map);
        listMultimap.factory = stateToken;
        return listMultimap;
    }

    /**
     * Reads a run of descriptors, each made of a tag byte, a size byte and a body. Only tag 134 is
     * decoded, and a later 134 replaces the list from an earlier one. If no 134 descriptor
     * appears, the target itself is returned as the list.
     */
    public List parseCaptionTracks(app.parser.RawBlock data) {
        app.util.ByteReader reader = new app.util.ByteReader((byte[]) data.bytes);
        List captionTrackFormats = (Allocator) this.target;
        while (reader.bytesLeft() > 0) {
            int tag = reader.readUnsignedByte();
            int size = reader.readUnsignedByte();
            int nextPosition = reader.position + size;
            // Tag 134 carries the list of caption services.
            if (tag == 134) {
                ArrayList formatList = new ArrayList();
                captionTrackFormats = formatList;
                // Only the low five bits hold the service count, so it ranges from 0 to 31.
                int numberOfServices = reader.readUnsignedByte() & 31;
                for (int n = 0; n < numberOfServices; n++) {
                    // Each service entry uses six bytes: a three-byte language code, a flags byte,
                    // a layout byte and one skipped byte.
                    String language = reader.readString(3, StandardCharsets.UTF_8);
                    int serviceFlags = reader.readUnsignedByte();
                    // For example, flags 197 has bit 128 set, so the service is CEA-708 on channel
                    // 197 & 63 = 5; without that bit it is CEA-608, fixed to channel 1.
                    boolean isCea708 = (serviceFlags & 128) != 0;
                    int channel;
                    String mimeType;
                    if (isCea708) {
                        channel = serviceFlags & 63;
                        mimeType = "application/cea-708";
                    } else {
                        mimeType = "application/cea-608";
                        channel = 1;
                    }
                    byte layoutFlags = (byte) reader.readUnsignedByte();
                    reader.skip(1);
                    // CEA-708 tracks get a one-byte initialization array, 1 if bit 64 of the
                    // layout byte is set and 0 otherwise; CEA-608 tracks get null.
                    List codecPrivateData = isCea708 ? Collections.singletonList((layoutFlags & 64) != 0 ? new byte[]{1} : new byte[]{0}) : null;
                    app.format.TrackFormatBuilder builder = new app.format.TrackFormatBuilder();
                    builder.sampleMimeType = app.format.MimeTypeUtil.normalize(mimeType);
                    builder.language = language;
                    builder.accessibilityChannel = channel;
                    builder.initializationData = codecPrivateData;
                    formatList.add(new app.format.TrackFormat(builder));
                }
            }
            // Jumping to the position worked out from the size byte makes the next descriptor
            // start correctly even when the body holds more or fewer bytes than were parsed.
            reader.setPosition(nextPosition);
        }
        return captionTrackFormats;
    }


    /**
     * Passes on the timestamp last stored by onFrameTimestamp, after checking that owner is not
     * null.
     */
    @Override
    public void onRedraw() {
        FrameSinkBridge bridge = (FrameSinkBridge) this.target;
        bridge.owner.getClass();
        bridge.listener.onFrameRendered(bridge.lastTimestamp);
    }

    /**
     * A nested class is resolved by first resolving its declaring class, recursively, and then
     * looking up its simple name in that class's inner scope. The result is null if the owner is
     * not resolved or the classifier found is not a ClassSymbol. A top-level class is looked up
     * with the class finder of the first package part for its parent name, and the result is null
     * when the package has no parts.
     */
    public app.descriptors.ClassSymbol resolveClass(app.javaclass.JavaClassRef javaClass) {
        app.names.QualifiedName qualifiedName = javaClass.getQualifiedName();
        Class<?> outerKlass = javaClass.klass.getDeclaringClass();
        app.descriptors.ClassSymbol result = null;
        app.javaclass.JavaClassRef outerClass = outerKlass != null ? new app.javaclass.JavaClassRef(outerKlass) : null;
        if (outerClass != null) {
            app.descriptors.ClassSymbol ownerDescriptor = resolveClass(outerClass);
            app.scopes.SymbolScope ownerScope = ownerDescriptor != null ? ownerDescriptor.getInnerScope() : null;
            app.descriptors.ClassifierSymbol scopePart = ownerScope != null ? ownerScope.findClassifier(javaClass.getName(), app.lookup.LookupOrigin.FROM_JAVA_LOADER) : null;
            return scopePart instanceof app.descriptors.ClassSymbol ? (app.descriptors.ClassSymbol) scopePart : result;
        }
        app.names.QualifiedName packageName = qualifiedName.parent();
        app.javapackage.JavaPackagePart javaPackage = (app.javapackage.JavaPackagePart) app.collections.CollectionUtils.firstOrNull(((LazyPackageProvider) this.target).getPackageParts(packageName));
        if (javaPackage != null) {
            app.javapackage.JavaClassFinder resolver = javaPackage.context.classFinder;
            resolver.getClass();
            result = resolver.findClass(javaClass.getName(), javaClass);
        }
        return result;
    }

    /**
     * When the stored session has expired, marks a session as pending. It starts one right away,
     * without the flag, only if the process importance is 100, which is ActivityManager's
     * foreground level. Otherwise the session stays pending until a later handleActivityResumed.
     */
    public void checkAppForeground() {
        ActivityTracker tracker = (ActivityTracker) this.target;
        tracker.checkThread();
        MeasurementContext context = (MeasurementContext) tracker.host;
        MeasurementContext.requirePreferences(context.preferences);
        context.clock.getClass();
        if (context.preferences.isSessionExpired(System.currentTimeMillis())) {
            MeasurementContext.requirePreferences(context.preferences);
            context.preferences.sessionPending.set(true);
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            if (runningAppProcessInfo.importance == 100) {
                MeasurementContext.requireLogger(context.logger);
                context.logger.debug.log("Detected application was in foreground");
                context.clock.getClass();
                startSession(false, System.currentTimeMillis());
            }
        }
    }

    /**
     * lastActive is always updated to the timestamp, and a session starts whenever one is pending.
     * That covers a session just marked as pending here and one left pending by an earlier
     * checkAppForeground or by a startSession that did nothing.
     */
    public void handleActivityResumed(boolean withFlag, long timestamp) {
        ActivityTracker tracker = (ActivityTracker) this.target;
        tracker.checkThread();
        tracker.ensureHandler();
        MeasurementContext context = (MeasurementContext) tracker.host;
        MeasurementContext.requirePreferences(context.preferences);
        if (context.preferences.isSessionExpired(timestamp)) {
            MeasurementContext.requirePreferences(context.preferences);
            context.preferences.sessionPending.set(true);
            c4_2.c();
            if (context.settings.isEnabled((String) null, ConfigKeys.SESSION_STORE_RESET)) {
                context.getStore().reset();
            }
        }
        MeasurementContext.requirePreferences(context.preferences);
        context.preferences.lastActive.set(timestamp);
        MeasurementContext.requirePreferences(context.preferences);
        if (context.preferences.sessionPending.get()) {
            startSession(withFlag, timestamp);
        }
    }

    /**
     * When measurement is disabled, nothing happens and the pending flag stays set, so a later
     * resume tries again.
     */
    public void startSession(boolean withFlag, long timestamp) {
        ActivityTracker tracker = (ActivityTracker) this.target;
        tracker.checkThread();
        MeasurementContext context = (MeasurementContext) tracker.host;
        if (context.isEnabled()) {
            MeasurementContext.requirePreferences(context.preferences);
            context.preferences.lastActive.set(timestamp);
            context.clock.getClass();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            MeasurementContext.requireLogger(context.logger);
            context.logger.debug.logValue("Session started, time", Long.valueOf(elapsedRealtime));
            // The session id is the timestamp in whole seconds; for example, 5250 ms gives 5.
            long sessionId = timestamp / 1000;
            MeasurementContext.requireRecorder(context.recorder);
            EventRecorder recorder = context.recorder;
            long eventTime = timestamp;
            Long sessionIdValue = sessionId;
            // The _sid user property, the stored session id and the cleared pending flag are all
            // written before the _s event is logged with the same id.
            recorder.setUserProperty(eventTime, sessionIdValue, "auto", "_sid");
            MeasurementContext.requirePreferences(context.preferences);
            context.preferences.sessionId.set(sessionId);
            MeasurementContext.requirePreferences(context.preferences);
            context.preferences.sessionPending.set(false);
            Bundle bundle = new Bundle();
            bundle.putLong("_sid", sessionId);
            // _aib is added only when the setting is on and withFlag is true; checkAppForeground
            // always passes false.
            if (context.settings.isEnabled((String) null, ConfigKeys.SESSION_FLAG) && withFlag) {
                bundle.putLong("_aib", 1L);
            }
            MeasurementContext.requireRecorder(context.recorder);
            context.recorder.logEvent(timestamp, bundle, "auto", "_s");
            ((e3_2) d3_2.I.H.b()).getClass();
            // A separate _ssr event carrying the stored referrer as _ffr is logged only when that
            // setting is on and the referrer is non-empty.
            if (context.settings.isEnabled((String) null, ConfigKeys.SESSION_REFERRER)) {
                MeasurementContext.requirePreferences(context.preferences);
                String referrer = context.preferences.referrer.get();
                if (!TextUtils.isEmpty(referrer)) {
                    Bundle referrerBundle = new Bundle();
                    referrerBundle.putString("_ffr", referrer);
                    MeasurementContext.requireRecorder(context.recorder);
                    context.recorder.logEvent(timestamp, referrerBundle, "auto", "_ssr");
                }
            }
        }
    }

    /**
     * Kind 10 only releases the shared latch. Any other kind sends transaction code 2 to the
     * remote callback with flag 1, IBinder's one-way flag, so the call does not wait for a reply.
     * The parcel is recycled in finally, and a RemoteException ends the call without reporting it.
     */
    @Override
    public void onCanceled() {
        switch (this.kind) {
            case 10:
                ((CountDownLatch) this.target).countDown();
                return;
            default:
                app.remote.RemoteCallback callback = (app.remote.RemoteCallback) this.target;
                try {
                    w5_2 proxy = (app.remote.RemoteCallbackProxy) callback;
                    Parcel parcel = proxy.R();
                    try {
                        proxy.I.transact(2, parcel, null, 1);
                        return;
                    } finally {
                        parcel.recycle();
                    }
                } catch (RemoteException e) {
                    return;
                }
        }
    }

    @Override
    public void onVideoSizeChanged(FrameDimensions videoSize) {
        FrameSinkBridge bridge = (FrameSinkBridge) this.target;
        bridge.getClass();
        bridge.owner.getClass();
        FrameDimensions size = videoSize;
        if (!(videoSize instanceof FrameDimensions)) {
            size = FrameDimensions.copyOf(videoSize);
        }
        bridge.listener.onVideoSizeChanged(size);
    }

    /**
     * Returns the target as the built function; none of the setter calls made earlier change it.
     */
    @Override
    public app.descriptors.FunctionSymbol build() {
        return (app.stubs.StubFunction) this.target;
    }

    @Override
    public app.descriptors.FunctionSymbolBuilder setAnnotations(app.annotations.AnnotationSet annotations) {

        return this;
    }

    /**
     * Forwards the new output size unchanged once owner has been checked for null.
     */
    @Override
    public void onOutputSizeChanged(int width, int height) {
        FrameSinkBridge bridge = (FrameSinkBridge) this.target;
        bridge.owner.getClass();
        bridge.listener.onOutputSizeChanged(width, height);
    }

    @Override
    public app.descriptors.FunctionSymbolBuilder hideForClash() {

        return this;
    }

    /**
     * Forwards the pixel ratio unchanged once owner has been checked for null.
     */
    @Override
    public void onPixelRatioChanged(float pixelWidthHeightRatio) {
        FrameSinkBridge bridge = (FrameSinkBridge) this.target;
        bridge.owner.getClass();
        bridge.listener.onPixelRatioChanged(pixelWidthHeightRatio);
    }

    /**
     * Delivers the LocationResult held in the target to the given callback.
     */
    @Override
    public void notifyListener(app.location.LocationCallbackProxy callback) {

        callback.onLocationResult((LocationResult) this.target);
    }

    @Override
    public app.descriptors.FunctionSymbolBuilder setAccessor(app.descriptors.AccessorSymbol propertyAccessorDescriptor) {
        return this;
    }

    @Override
    public app.descriptors.FunctionSymbolBuilder setParameters(List bounds) {

        return this;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so only an unnamed event is logged, as _err
     * stamped with the current wall-clock time. Any named event throws IllegalStateException.
     */
    @Override
    public void onEvent(String str, Bundle bundle) {
        if (TextUtils.isEmpty(str)) {
            EventRecorder recorder = (EventRecorder) this.target;
            MeasurementContext context = (MeasurementContext) recorder.host;
            context.clock.getClass();
            long now = System.currentTimeMillis();
            recorder.logEventInternal("auto", "_err", bundle, true, true, now);
            return;
        }
        ((EventRecorder) this.target).getClass();
        throw new IllegalStateException("Unexpected call on client side");
    }

    /**
     * The billing response code read from the intent goes to the result receiver, if there is one,
     * together with the intent's extras, or null when there is no intent. A log line is written
     * unless resultCode is -1, Activity.RESULT_OK, and the response code is 0. The activity
     * finishes in every case.
     */
    @Override
    public void onActivityResult(Object activityResult) {
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.target;
        proxyBillingActivityV2.getClass();
        Intent intent = ((app.result.ActivityResultData) activityResult).data;
        int responseCodeFromIntent = com.google.android.gms.internal.play_billing.o0_2.c(intent, "ProxyBillingActivityV2").a;
        ResultReceiver resultReceiver = proxyBillingActivityV2.e0;
        if (resultReceiver != null) {
            int receiverCode = responseCodeFromIntent;
            Bundle extras = intent == null ? null : intent.getExtras();
            resultReceiver.send(receiverCode, extras);
        }
        int resultCode = ((app.result.ActivityResultData) activityResult).resultCode;
        if (resultCode != -1 || responseCodeFromIntent != 0) {
            String message = "External offer dialog finished with resultCode: " + resultCode + " and billing's responseCode: " + responseCodeFromIntent;
            com.google.android.gms.internal.play_billing.o0_2.f("ProxyBillingActivityV2", message);
        }
        proxyBillingActivityV2.finish();
    }

    /**
     * A zero timestamp also sets sawZeroTimestamp. The value is stored as lastTimestamp, which
     * onRedraw sends again later, before it is forwarded.
     */
    @Override
    public void onFrameTimestamp(long timestamp) {
        if (timestamp == 0) {
            ((FrameSinkBridge) this.target).sawZeroTimestamp = true;
        }
        FrameSinkBridge bridge = (FrameSinkBridge) this.target;
        bridge.lastTimestamp = timestamp;
        bridge.owner.getClass();
        ((FrameSinkBridge) this.target).listener.onFrameTimestamp(timestamp);
    }

    /**
     * Passes every argument unchanged to the service context.
     */
    @Override
    public void onResponse(String str, int i, IOException exception, byte[] body, Map headers) {
        ((ServiceContext) this.target).handleResponse(str, i, exception, body, headers);
    }

    @Override
    public app.descriptors.FunctionSymbolBuilder hideFromResolution() {

        return this;
    }

    @Override
    public app.descriptors.FunctionSymbolBuilder setReceiver(app.declarations.ReceiverSymbol classDescriptor) {

        return this;
    }

    /**
     * Expects the CountDownLatch created by the kind 10 constructor; any other target throws
     * ClassCastException.
     */
    @Override
    public void onSuccess(Object activityResult) {
        ((CountDownLatch) this.target).countDown();
    }

    /**
     * ended is set before update runs, so update already sees the ended state.
     */
    @Override
    public void onEnded() {
        FrameSinkBridge bridge = (FrameSinkBridge) this.target;
        bridge.ended = true;
        bridge.update();
    }

    @Override
    public app.descriptors.FunctionSymbolBuilder markSynthesized() {
        return this;
    }

    @Override
    public app.descriptors.FunctionSymbolBuilder setKind(int index) {
        return this;
    }

    @Override
    public app.descriptors.FunctionSymbolBuilder setReturnType(app.types.TypeRef type) {
        return this;
    }

    @Override
    public app.descriptors.FunctionSymbolBuilder setName(app.names.SymbolName name) {
        return this;
    }

    /**
     * Counts down the same latch as onSuccess, so a failure also releases a waiter.
     */
    @Override
    public void onFailure(Exception e) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public app.descriptors.FunctionSymbolBuilder markSubstituted() {
        return this;
    }

    @Override
    public app.descriptors.FunctionSymbolBuilder setModality(int arity) {
        return this;
    }

    /**
     * Kind 4 asks the toolbar's menu providers first and stops at the first one that handles the
     * item. If none does, it falls back to the toolbar's callback and the window callback with
     * feature id 0, and it returns false when there is no click handler. Kind 5 passes the item to
     * the popup's click listener and returns true only if that listener exists. Every other kind
     * returns false.
     */
    @Override
    public boolean onMenuItemSelected(app.menu.MenuModel menu, MenuItem item) {
        boolean showMenuItem;
        switch (this.kind) {
            case 4:
                ActionMenuView actionMenuView = (ActionMenuView) this.target;
                app.widget.MenuItemClickHandler rawOverflowMenuTraverser = actionMenuView.k0;
                if (rawOverflowMenuTraverser != null) {
                    Toolbar toolbar = (Toolbar) ((app.view.PicturePair) rawOverflowMenuTraverser).value;
                    // A CopyOnWriteArrayList iterator walks a snapshot, so providers added or
                    // removed while the item is dispatched do not disturb this loop.
                    Iterator iterator = ((CopyOnWriteArrayList) toolbar.q0.providers).iterator();
                    boolean handledByProvider = false;
                    while (iterator.hasNext()) {
                        if (((app.view.MenuProviderEntry) iterator.next()).provider.onItemSelected()) {
                            handledByProvider = true;
                            break;
                        }
                    }
                    if (handledByProvider) {
                        showMenuItem = true;
                    } else {
                        ToolbarMenuCallback menuCallback = toolbar.s0;
                        showMenuItem = menuCallback != null ? ((app.appbar.ToolbarCallbackAdapter) menuCallback).owner.host.windowCallback.onMenuItemSelected(0, item) : false;
                    }
                    return showMenuItem;
                }
                showMenuItem = false;
                return showMenuItem;
            case 5:
                PlaybackHost eventListener = (PlaybackHost) ((app.importer.PopupHost) this.target).clickListener;
                if (eventListener != null) {
                    eventListener.onMenuItemClick(item);
                    return true;
                }
                return false;
            default:
                app.channels.ChannelQueue onMenuItemClickListener = ((Toolbar) this.target).y0;
                return false;
        }
    }

    /**
     * Kind 4 forwards to the action menu view's listener, if there is one, and kind 5 does
     * nothing. Any other kind tells every menu provider that the menu changed, unless the overflow
     * menu is showing, and then forwards to y0 if it is set.
     */
    @Override
    public void onMenuModeChange(app.menu.MenuModel menu) {
        switch (this.kind) {
            case 4:
                app.menu.MenuCallback onMenuModeChangeListener = ((ActionMenuView) this.target).f0;
                if (onMenuModeChangeListener != null) {
                    onMenuModeChangeListener.onMenuModeChange(menu);
                    break;
                }
                break;
            case 5:
                break;
            default:
                Toolbar toolbar = (Toolbar) this.target;
                app.widget.OverflowPresenter actionMenuPresenter = toolbar.H.d0;
                if (actionMenuPresenter == null || !actionMenuPresenter.isOverflowShowing()) {
                    Iterator<app.view.MenuProviderEntry> iterator = ((CopyOnWriteArrayList) toolbar.q0.providers).iterator();
                    while (iterator.hasNext()) {
                        iterator.next().provider.onMenuChanged();
                    }
                }
                app.channels.ChannelQueue onMenuItemClickListener = toolbar.y0;
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.onMenuModeChange(menu);
                    break;
                }
                break;
        }
    }
}
