package app.util;

import android.app.Activity;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public abstract class KeyboardUtils {
    public static final kotlin.Lazy<android.view.inputmethod.InputMethodManager> inputMethodManagerLazy = kotlin.LazyKt.lazy(ServiceSupplier.inputMethodKind);
    public static final kotlin.Lazy<android.content.ClipboardManager> clipboardManagerLazy = kotlin.LazyKt.lazy(ServiceSupplier.clipboardKind);

    public static void hideKeyboard(final Activity activity) {
        // A null activity fails this instanceof test, so nothing happens.
        if (activity instanceof Activity) {
            //Find the currently focused view, so we can grab the correct window token from it.
            View view = activity.getCurrentFocus();

            if (activity != null && view != null) {
                final IBinder windowToken = view.getWindowToken();
                if (windowToken != null) {
                    final InputMethodManager imm = (InputMethodManager) inputMethodManagerLazy.getValue();
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(windowToken, 0);
                    }
                }
            }
        }
    }

    public static void hideKeyboardFromFragment(final androidx.fragment.app.Fragment fragment) {
        // A fragment whose getActivity() is null or not an Activity is ignored by hideKeyboard.
        KeyboardUtils.hideKeyboard(fragment.getActivity());
    }
}
