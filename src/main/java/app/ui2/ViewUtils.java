/*
 * UI helpers for spans, display metrics, dialog sizing and teardown, string limits, the background
 * service, and opening links. dismissDialog first calls unhookViews, which resolves the object's
 * root content view and passes it to clearViewListeners. That walk clears listeners depth-first
 * and removes the object itself wherever it is registered as a listener. The object is dismissed
 * only after this. The service toggle reads and writes shared static state:
 * AppSettings.currentBike, BackgroundService.instance and BackgroundService.keepAlive. openUrl
 * relies on AppState.app being set.
 */
package app.ui2;

import app.util.AppSettings;
import app.util.DeviceUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.math.MathUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelderex.vespasnoop.R;
import com.pelderex.vespasnoop.comms.BackgroundService;
import com.pelderex.vespasnoop.comms.bt.BTBroadcastReceiver;
import com.pelderex.vespasnoop.widgets.GraphView;

import app.fragment.DismissibleDialog;
import app.graphics.AppUtils;
import app.ui3.GraphViewCallback;
import app.ui3.GraphPointListener;
import app.ui3.OnGraphPointSelectedListener;
import app.util.AppState;

public abstract class ViewUtils {

    /**
     * Removes spans of the same class that cover exactly start to end with flags 33, then adds the
     * new span with those flags, so repeated calls replace instead of stacking. Spans of that
     * class with other bounds or flags are kept.
     */
    public static void setSingleSpan(SpannableStringBuilder ssb, Object span, int start, int end) {

        Object[] spans = ssb.getSpans(start, end, span.getClass());
        for (Object replace : spans)
            if ( ssb.getSpanStart(replace) == start && ssb.getSpanEnd(replace) == end && ssb.getSpanFlags(replace) == 33 )
                ssb.removeSpan(replace);

        ssb.setSpan(span, start, end, 33);
    }













    /**
     * From API R it uses the activity's own display; earlier versions use the window manager's
     * default display. If no display is available, the metrics are returned with every field still
     * 0.
     */
    public static DisplayMetrics getDisplayMetrics(Activity activityInterface) {
        
        DisplayMetrics displayMetrics = new DisplayMetrics();

        Display display = null;
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            display = activityInterface.getDisplay();
        else
            display = activityInterface.getWindow().getWindowManager().getDefaultDisplay();

        if ( display != null )
            display.getMetrics(displayMetrics);

        return displayMetrics;
    }

    /**
     * Expects the window content to already contain a view with id pager, because that view's
     * layout params are changed directly. Its height follows the dialog width and is kept within
     * 100dp and the screen height minus 32dp. The window itself is set to that width and wraps its
     * content vertically.
     */
    public static void resizeDialogWindow(Activity activity, AlertDialog alert) {
        Window window = alert.getWindow();
        if ( window != null) {

            DisplayMetrics displayMetrics = getDisplayMetrics(activity);
            kotlin.Lazy cached = DeviceUtils.primaryLazy;

            float displayWidth = displayMetrics.widthPixels;
            float displayHeight = displayMetrics.heightPixels;

            // For example, with a 1080 px wide screen at density 2.75, 90% is 972 and 600dp is
            // 1650, so the target is 1650. It is clamped to 1080 - 88 = 992, and the pager height
            // becomes round(992 * 0.666) = 661 if the screen is tall enough.
            float targetWidth = Math.max((displayWidth * 0.9F), 600.0F * displayMetrics.density);
            float maxWidth = displayWidth - 16.0F * displayMetrics.density * 2.0F;
            int dialogWidth = Math.round(MathUtils.clamp(targetWidth,100.0F * displayMetrics .density, maxWidth));

            float targetHeight = dialogWidth * 0.666F;
            float maxHeight = displayHeight - 16.0F * displayMetrics.density * 2.0F;
            int tabHeight = Math.round(MathUtils.clamp(targetHeight, 100.0F * displayMetrics.density, maxHeight));

            window.findViewById(R.id.pager).getLayoutParams().height = tabHeight;

            window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }




    /**
     * Accepts an Activity, Fragment, Dialog, Window or View, and throws AssertionError for
     * anything else. Null input, or a missing content view, does nothing. The object is passed on
     * so clearViewListeners can remove it wherever it acts as a listener.
     */
    public static void unhookViews(Object object) {

        if (object == null)
            return;

        View view = null;
        if (object instanceof Activity) {
            view = ((Activity) object).getWindow().findViewById(android.R.id.content);
        } else if (object instanceof Fragment) {
            view = ((Fragment) object).getView();
        } else if (object instanceof Dialog) {
            Window window = ((Dialog) object).getWindow();
            if (window != null)
                view = window.findViewById(android.R.id.content);
        } else if (object instanceof Window) {
            view = ((Window) object).findViewById(android.R.id.content);
        } else if (object instanceof View) {
            view = (View) object;
        } else {
            throw new AssertionError("unhookViews called with a " + object.getClass().getName());
        }
        if (view == null)
            return;

        clearViewListeners(view, object);
    }


    /**
     * Keeps at most the first 127 characters, so a 200-character string comes back with 127 and
     * shorter input is returned unchanged.
     */
    public static String truncateToLimit(String input) {
        final int limit = 127;
        if ( input.length() <= limit)
            return input;
        else
            return input.substring(0, limit);
    }

    /**
     * When the bike's auto-enable is on, the service is started if no instance exists, and the
     * Bluetooth receiver is held for 10000 ms; otherwise it is stopped. When auto-enable is off,
     * keepAlive is flipped and the service is started or stopped to match.
     */
    public static void toggleBackgroundService() {
        if ( AppSettings.currentBike.getAutoEnable() ) {
            if ( BackgroundService.instance == null ) {
                final BackgroundService bgs = BackgroundService.instance;
                AppUtils.startServiceAndRun(null);

                Boolean[] flags = BTBroadcastReceiver.connected;
                BTBroadcastReceiver.holdFor(10000L);

            } else {
                final BackgroundService bgs = BackgroundService.instance;
                AppUtils.stopServiceAndRun(null);
            }
        } else {
            if ( !BackgroundService.keepAlive ) {
                BackgroundService.keepAlive = true;

                final BackgroundService bgs = BackgroundService.instance;
                AppUtils.startServiceAndRun(null);

            } else {
                BackgroundService.keepAlive = false;

                final BackgroundService bgs = BackgroundService.instance;
                AppUtils.stopServiceAndRun(null);
            }
        }
    }

    /**
     * Null or empty links do nothing. AppState.app must be set, because both its package name and
     * its startActivity are used. If no app can handle the link, the ActivityNotFoundException is
     * dropped without notice.
     */
    public static void openUrl(String link) {
        if (link != null && link.length() != 0) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(link));
                intent.addFlags(268435456);
                intent.putExtra("com.android.browser.application_id", (AppState.app == null ? null : AppState.app).getPackageName());
                (AppState.app != null ? AppState.app : null).startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }




    /**
     * Listeners are cleared before dismissal, so the object must also be a type that unhookViews
     * accepts, or its AssertionError is thrown first. Dialog is tested before DialogInterface,
     * which it also implements. Exceptions from the dismiss calls are swallowed.
     */
    public static void dismissDialog(Object object) {

        if (object == null)
            return;

        unhookViews(object);

        final Object obj = object;
        if (object instanceof Dialog) {
            try {
                ((Dialog) obj).dismiss();
            } catch (Throwable th) {
            }
        } else if (object instanceof DismissibleDialog) {
            try {
                ((DismissibleDialog) obj).close(false, false);
            } catch (Throwable th) {
            }
        } else if (object instanceof DialogInterface) {
            try {
                ((DialogInterface) obj).dismiss();
            } catch (Throwable th) {
            }
        } else {
            throw new AssertionError("myDialogDismiss called with a " + object.getClass().getName());
        }
    }


    /**
     * Recurses into all children before clearing this view's own listeners. AdapterView rejects
     * setOnClickListener with a RuntimeException, and Spinner does the same for
     * setOnItemClickListener, so those calls are skipped for them. obj is removed only from the
     * listener kinds it implements.
     */
    public static void clearViewListeners(View view, Object obj) {
        if ( view == null)
            return;

        if ( view instanceof ViewGroup ) {
            ViewGroup group = (ViewGroup)view;
            for (int index = 0, count = group.getChildCount(); index < count; ++index)
                clearViewListeners(group.getChildAt(index), obj);
        }

        boolean isAdapterView = (view instanceof AdapterView);
        if ( !isAdapterView)
            view.setOnClickListener(null);

        view.setOnTouchListener(null);
        view.setOnFocusChangeListener(null);

        if ( view instanceof CompoundButton )
            ((CompoundButton)view).setOnCheckedChangeListener(null);

        if ( view instanceof RadioGroup )
            ((RadioGroup)view).setOnCheckedChangeListener(null);

        if ( view instanceof SearchView)
            ((SearchView)view).setOnQueryTextListener(null);

        if ( obj instanceof View.OnLayoutChangeListener )
            view.removeOnLayoutChangeListener((View.OnLayoutChangeListener)obj);

        if ( view instanceof TextView && obj instanceof TextWatcher )
            ((TextView)view).removeTextChangedListener((TextWatcher)obj);

        if ( view instanceof RecyclerView)
            ((RecyclerView)view).setAdapter(null);


        if ( isAdapterView ) {
            AdapterView listView = (AdapterView)view;
            listView.setOnItemLongClickListener(null);
            listView.setOnItemSelectedListener(null);

            if ( !(view instanceof Spinner))
                listView.setOnItemClickListener(null);
        }

        // A GraphView keeps three separate listener lists, and obj is removed from each one whose
        // interface it implements.
        if ( view instanceof GraphView ) {

            if ( obj instanceof GraphViewCallback)
                ((GraphView) view).removeTimeListener((GraphViewCallback)obj);

            if ( obj instanceof GraphPointListener)
                ((GraphView) view).removeTripListener((GraphPointListener)obj);

            if ( obj instanceof OnGraphPointSelectedListener)
                ((GraphView) view).removeTouchListener((OnGraphPointSelectedListener)obj);
        }
    }
}
