/*
 * Adapts one-argument callbacks to app actions, choosing the behaviour by the kind given at
 * construction and casting the target to the type that kind needs. Device replies arrive as byte
 * arrays, are parsed into rider entries or version pairs, and are passed to the target. Other
 * kinds resume a coroutine, refresh the UI or ads, compare order ids, and reconcile billing
 * purchases. Unknown kinds return null.
 */
package signaturecheck;



import app.flow.SwitchLambda;


import app.evnotia.StatusHelper;
import app.evnotia.CommandQueue;
import app.evnotia.DataListener;





import app.util.StringUtils;

import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.Purchase;
import com.pelderex.vespasnoop.ui.ActMenu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;



public final class DispatchLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Object target;

    @Override
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 4: {
                byte[] data = (byte[]) input;
                Object result = null;
                // A null reply or one shorter than ten bytes sends null to the target instead of
                // an entry.
                if (data != null && data.length >= 10) {
                    int byte0 = data[0] & 0xFF;
                    int byte1 = data[1] & 0xFF;
                    int byte2 = data[2] & 0xFF;
                    int byte3 = data[3] & 0xFF;
                    // copyOfRange excludes its end index, so indexes 4 to 9 give six bytes, which
                    // are reversed before hex formatting; spaces in the hex string then become
                    // colons.
                    byte[] address = kotlin.collections.ArraysKt.reversedArray(kotlin.collections.ArraysKt.copyOfRange(data, 0x4, 0xA));
                    String original = StringUtils.toHex(address, 0, address.length);
                    String formatted = null;
                    if (original != null) {
                        formatted = kotlin.text.StringsKt.replace(original, " ", ":", false);
                    }
                    app.evnotia.RiderEntry riderEntry = new app.evnotia.RiderEntry(byte0, byte1, byte2, byte3, formatted, null, 32);
                    CommandQueue protocol = CommandQueue.INSTANCE;
                    // The name is read as a C string from offset 10, taking the second element of
                    // the returned pair.
                    riderEntry.name = (String) CommandQueue.readCString(10, data).second;
                    result = riderEntry;
                }
                ((kotlin.jvm.functions.Function1) this.target).invoke(result);
                return kotlin.Unit.INSTANCE;
            }
            case 5: {
                byte[] data = (byte[]) input;
                kotlin.Pair pmpVerLdrCntColumnForLambda = null;
                // Needs at least three bytes; byte 0 is skipped, and bytes 1 and 2 become the app
                // and loader versions.
                if (data != null && data.length >= 3) {
                    Integer appVersion = data[1] & 0xFF;
                    Integer loaderVersion = data[2] & 0xFF;
                    pmpVerLdrCntColumnForLambda = new kotlin.Pair(appVersion, loaderVersion);
                }
                if (pmpVerLdrCntColumnForLambda != null) {
                    MutableLiveData versionData = StatusHelper.versionInfo;
                    kotlin.Pair current = (kotlin.Pair) versionData.getValue();
                    // Posts and logs only when the pair differs from the current value, so
                    // repeated identical replies cause no update.
                    if (current == null || !current.equals(pmpVerLdrCntColumnForLambda)) {
                        versionData.postValue(pmpVerLdrCntColumnForLambda);
                        boolean z = app.dalritec.AppFlags.active;
                        int appCount = ((Number) pmpVerLdrCntColumnForLambda.getFirst()).intValue();
                        int ldrCount = ((Number) pmpVerLdrCntColumnForLambda.getSecond()).intValue();
                        app.dalritec.DalriTecHandler sessionHandler = app.dalritec.HandlerHolder.current();
                        // Analytics events are sent only while a session handler with a trip
                        // logger exists.
                        if (sessionHandler != null && sessionHandler.tripLogger != null) {
                            kotlin.Lazy analytics = app.util.AnalyticsLogger.analyticsLazy;
                            app.util.AnalyticsLogger.logStringEvent("pmp2verApp", String.valueOf(appCount));
                            app.util.AnalyticsLogger.logStringEvent("pmp2verLdr", String.valueOf(ldrCount));
                        }
                    }
                }
                ((DataListener) this.target).onResult(pmpVerLdrCntColumnForLambda != null);
                return kotlin.Unit.INSTANCE;
            }
            case 6: {
                byte[] payload = (byte[]) input;
                app.lorlelio.EnableButtonAction action = (app.lorlelio.EnableButtonAction) this.target;
                // Kinds 6 and 7 send the same command and differ only in the mode given to
                // SwitchLambda, 2 or 3, which handles the reply along with the original payload.
                SwitchLambda switchLambda = new SwitchLambda(action, 2, payload);
                CommandQueue.sendCommand(65024, new byte[]{(byte) 0}, new callback.CallbackAdapter(switchLambda));
                return kotlin.Unit.INSTANCE;
            }
            case 7: {
                byte[] payload = (byte[]) input;
                app.lorlelio.EnableButtonAction action = (app.lorlelio.EnableButtonAction) this.target;
                SwitchLambda switchLambda = new SwitchLambda(action, 3, payload);
                CommandQueue.sendCommand(65024, new byte[]{(byte) 0}, new callback.CallbackAdapter(switchLambda));
                return kotlin.Unit.INSTANCE;
            }
            case 8: {
                ((Boolean) input).getClass();
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                ((kotlin.coroutines.Continuation) this.target).resumeWith(unit);
                return Boolean.TRUE;
            }
            case 18: {
                Boolean bool = (Boolean) input;
                ((app.ads.BannerController) this.target).scheduleRefresh();
                return kotlin.Unit.INSTANCE;
            }
            case 19: {
                List list = (List) input;
                // Starts from a copy of the given list, or an empty list for null, so the caller's
                // list is left unchanged.
                ArrayList merged = list != null ? new ArrayList(list) : new ArrayList();
                // Appends each target purchase whose purchase token is not already present, so
                // purchases with the same token appear only once.
                for (Purchase purchase : (List<Purchase>) this.target) {
                    Object match = null;
                    Iterator iterator = merged.iterator();
                    while (true) {
                        if (iterator.hasNext()) {
                            Object existing = iterator.next();
                            if (!kotlin.jvm.internal.Intrinsics.areEqual(((Purchase) existing).getPurchaseToken(), purchase.getPurchaseToken())) {
                                continue;
                            } else {
                                match = existing;
                            }
                        }
                        break;
                    }
                    if (match == null) {
                        merged.add(purchase);
                    }
                }
                for (Purchase purch : (ArrayList<Purchase>) merged) {
                    for (String orderId : (List<String>) purch.getProducts()) {
                        app.ads.ServiceController mgr = app.ads.ServiceController.instance;
                        // Each product gets 1 when the purchase is in state 1 and acknowledged,
                        // otherwise 2; for example, an unacknowledged purchase yields 2.
                        app.ads.ServiceController.cancelByKey(orderId, purch.getPurchaseState() == 1 && purch.isAcknowledged() ? 1 : 2);
                    }
                }
                app.ads.ServiceController mgr2 = app.ads.ServiceController.instance;
                // A final call with a null key and 0 follows all per-product calls.
                app.ads.ServiceController.cancelByKey(null, 0);
                return kotlin.Unit.INSTANCE;
            }
            case 20: {
                String orderId = ((Purchase) input).getOrderId();
                // Empty order ids become null on both sides, so two purchases without ids compare
                // as equal.
                if (TextUtils.isEmpty(orderId)) {
                    orderId = null;
                }
                String otherOrderId = ((Purchase) this.target).getOrderId();
                return kotlin.jvm.internal.Intrinsics.areEqual(orderId, (TextUtils.isEmpty(otherOrderId) ? null : otherOrderId));
            }
            case 21: {
                app.dashboard.DashboardCallback onAboutClicked = (app.dashboard.DashboardCallback) this.target;
                // Forwards the input unchanged to the target callback.
                onAboutClicked.invoke(input);
                return kotlin.Unit.INSTANCE;
            }
            case 28: {
                Boolean bool = (Boolean) input;
                ((ActMenu) this.target).refreshProRowVisibility();
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // Any kind without a case here returns null without touching the target.
                return null;
            }
        }
    }

    /**
     * The kind picks the branch in invoke, and the target must match the type that branch casts
     * to, or invoke throws ClassCastException.
     */
    public DispatchLambda(int i, Object obj) {
        super(1);
        this.kind = i;
        this.target = obj;
    }
}
