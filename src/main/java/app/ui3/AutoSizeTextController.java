/*
 * Wraps text setting for one TextView and keeps caches of the last text, long and int, so repeated
 * values are skipped. setLongText and setIntText each record their value and clear the other two
 * caches. They then call their setter with inSetText raised. setAutoSizeText is the plain text
 * path. It passes text straight to textSetterFallback while inSetText is set or before its first
 * call. Otherwise it drops duplicates and manages auto-size around the call.
 */
package app.ui3;

import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.AutoSizeableTextView;
import androidx.core.widget.TextViewCompat;

import kotlin.jvm.internal.Intrinsics;

/**
 * Skips repeated identical values and, for auto-size text, sets new text at the maximum size
 * before handing min, max and step to TextViewCompat.
 */
public final class AutoSizeTextController {

    public final TextView textView;
    /**
     * True only while setLongText or setIntText runs its setter; it blocks reentry there and makes
     * setAutoSizeText bypass the caches.
     */
    public boolean inSetText;
    /**
     * Set to null by the number setters, so the next text call can never match it, because
     * setAutoSizeText has already turned null into the empty string by the time it compares.
     */
    public CharSequence lastText;
    public final kotlin.jvm.functions.Function1 textSetter;
    public final kotlin.jvm.functions.Function1 numberSetter;
    public final kotlin.jvm.functions.Function2 textSetterFallback;
    /**
     * False until the first setAutoSizeText call, which records its text without filtering.
     */
    public boolean initialized;
    public Long lastLong;
    public Integer lastInt;

    public AutoSizeTextController(TextView textView, kotlin.jvm.functions.Function1 textSetter, kotlin.jvm.functions.Function1 numberSetter, kotlin.jvm.functions.Function2 textSetterFallback) {
        this.textView = textView;
        // Kept as the function types: a Kotlin lambda passed here need not be a Lambda subclass.
        this.textSetter = textSetter;
        this.numberSetter = numberSetter;
        this.textSetterFallback = textSetterFallback;
        this.lastText = "";
    }

    public final void setAutoSizeText(CharSequence text, TextView.BufferType bufferType) {
        if (!inSetText && initialized) {
            // Null is compared, cached and passed on as the empty string.
            if (text == null) {
                text = "";
            }
            // Equal text, such as the same string twice, returns without touching the view.
            if (!Intrinsics.areEqual(lastText, text)) {
                lastLong = null;
                lastInt = null;
                lastText = text;
                int sdkVersion = Build.VERSION.SDK_INT;
                TextView view = textView;
                // Below API 27 the auto-size getters are read through AutoSizeableTextView, so the
                // view must implement it there.
                int autoSizeType = sdkVersion >= 27 ? view.getAutoSizeTextType() : ((AutoSizeableTextView) view).getAutoSizeTextType();
                boolean hasAutoSize = autoSizeType != 0;
                int minSize = 0;
                int maxSize = 0;
                int step = 0;
                if (hasAutoSize) {
                    minSize = sdkVersion >= 27 ? view.getAutoSizeMinTextSize() : ((AutoSizeableTextView) view).getAutoSizeMinTextSize();
                    maxSize = sdkVersion >= 27 ? view.getAutoSizeMaxTextSize() : ((AutoSizeableTextView) view).getAutoSizeMaxTextSize();
                    // A zero minimum or a maximum not above the minimum (for example min 12, max
                    // 12) leaves the auto-size setup untouched and only sets the text.
                    if (minSize <= 0 || maxSize <= minSize) {
                        hasAutoSize = false;
                    } else {
                        int granularity = sdkVersion >= 27 ? view.getAutoSizeStepGranularity() : ((AutoSizeableTextView) view).getAutoSizeStepGranularity();
                        // A negative granularity becomes step 1; zero is kept as it is.
                        step = granularity >= 0 ? granularity : 1;
                        int autoSizeNone = 0;
                        if (sdkVersion >= 27) {
                            // Auto-size is switched off and the size is pinned to the maximum in
                            // pixels (unit 0) before the text is set.
                            view.setAutoSizeTextTypeWithDefaults(autoSizeNone);
                        } else {
                            ((AutoSizeableTextView) view).setAutoSizeTextTypeWithDefaults(autoSizeNone);
                        }
                        view.setTextSize(0, (float) maxSize);
                    }
                }
                if (hasAutoSize) {
                    // 1073741824 is MeasureSpec.EXACTLY. The view is measured at exactly 0x0 and
                    // its right and bottom edges are collapsed onto left and top, so the next
                    // layout pass must size it afresh.
                    view.measure(View.MeasureSpec.makeMeasureSpec(0, 1073741824), View.MeasureSpec.makeMeasureSpec(0, 1073741824));
                    view.setRight(view.getLeft());
                    view.setBottom(view.getTop());
                    view.requestLayout();
                }
                ((kotlin.jvm.functions.Function2) textSetterFallback).invoke(text, bufferType);
                if (hasAutoSize) {
                    // Restores uniform auto-size in pixel units (0) with the saved values; for
                    // example min 12, max 40 and granularity -1 give step 1.
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(view, minSize, maxSize, step, 0);
                    return;
                }
                return;
            }
            return;
        }
        // Reached while inSetText is true or before initialization; only the uninitialized case
        // updates the caches.
        if (!initialized) {
            lastLong = null;
            lastInt = null;
            lastText = text;
            initialized = true;
        }
        ((kotlin.jvm.functions.Function2) textSetterFallback).invoke(text, bufferType);
    }

    /**
     * Throws AssertionError when called from inside a setter run. A value equal to lastLong is
     * skipped, so 5 then 5 calls textSetter once.
     */
    public final void setLongText(long value) {
        if (inSetText) {
            throw new AssertionError("TextAutoSize inSetText");
        }
        Long last = lastLong;
        if (last == null || last != value) {
            lastLong = value;
            lastInt = null;
            // Clearing lastInt and lastText makes the next call through either other path take
            // effect.
            lastText = null;
            this.inSetText = true;
            ((kotlin.jvm.functions.Function1) textSetter).invoke(String.valueOf(value));
            this.inSetText = false;
        }
    }

    /**
     * Works like setLongText, but caches in lastInt and hands the Integer itself to numberSetter.
     */
    public final void setIntText(int value) {
        if (inSetText) {
            throw new AssertionError("TextAutoSize inSetText");
        }
        Integer last = lastInt;
        if (last == null || last != value) {
            lastInt = value;
            lastLong = null;
            lastText = null;
            this.inSetText = true;
            ((kotlin.jvm.functions.Function1) numberSetter).invoke(value);
            this.inSetText = false;
        }
    }
}
