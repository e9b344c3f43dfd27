/*
 * Fills in the accessibility node of a Material TextInputLayout so a screen reader hears the
 * field's text, hint, placeholder, error and length limit together.
 * onInitializeAccessibilityNodeInfo first lets the platform delegate fill the node. It then reads
 * the layout's current text and settings, orders traversal after the prefix or start icon view,
 * and writes text, hint, max length and error onto the wrapped node. Last, it hands the node to
 * the end-icon delegate. onPopulateAccessibilityEvent likewise forwards each event to that
 * end-icon delegate after the base handling.
 */
package app.textinput;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import app.accessibility.NodeInfoWrapper;
import app.compat.TraversalCompat;
import app.view.AccessibilityDelegateBase;
import app.widget.StateToken;

public final class TextInputAccessibilityDelegate extends AccessibilityDelegateBase {
    public final TextInputLayout textInputLayout;

    public TextInputAccessibilityDelegate(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoWrapper info) {
        this.platformDelegate.onInitializeAccessibilityNodeInfo(view, info.node);
        TextInputLayout textInputLayout = this.textInputLayout;
        EditText editText = textInputLayout.getEditText();
        CharSequence text = editText != null ? editText.getText() : null;
        CharSequence hint = textInputLayout.getHint();
        CharSequence error = textInputLayout.getError();
        CharSequence placeholderText = textInputLayout.getPlaceholderText();
        int counterMaxLength = textInputLayout.getCounterMaxLength();
        CharSequence counterOverflowDescription = textInputLayout.getCounterOverflowDescription();
        boolean textEmpty = TextUtils.isEmpty(text);
        boolean hintEmpty = TextUtils.isEmpty(hint);
        boolean suppressPlaceholder = textInputLayout.b1;
        boolean hasError = true ^ TextUtils.isEmpty(error);
        // showError is 1 when there is an error or a counter overflow description, and 0 only when
        // both are empty.
        int showError = !hasError && TextUtils.isEmpty(counterOverflowDescription) ? 0 : 1;
        String hintText = hintEmpty ? "" : hint.toString();
        StartLayout startLayout = textInputLayout.I;
        View prefixView = startLayout.prefixView;
        // 0 is View.VISIBLE; a visible prefix becomes this node's label, otherwise traversal
        // follows the start icon view.
        if (prefixView.getVisibility() == 0) {
            info.node.setLabelFor(prefixView);
            if (Build.VERSION.SDK_INT >= 22) {
                TraversalCompat.setTraversalAfter(prefixView, info.node);
            }
        } else if (Build.VERSION.SDK_INT >= 22) {
            TraversalCompat.setTraversalAfter(startLayout.startIconView, info.node);
        }
        // Node text priority: the typed text, else the hint with the placeholder appended as
        // "Hint, Placeholder" unless suppressPlaceholder is set, else the placeholder alone.
        if (!textEmpty) {
            info.setText(text);
        } else if (!TextUtils.isEmpty(hintText)) {
            info.setText(hintText);
            if (!suppressPlaceholder && placeholderText != null) {
                info.setText(hintText + ", " + ((Object) placeholderText));
            }
        } else if (placeholderText != null) {
            info.setText(placeholderText);
        }
        if (!TextUtils.isEmpty(hintText)) {
            if (Build.VERSION.SDK_INT >= 26) {
                info.setHintText(hintText);
            } else {
                // Nodes before API 26 carry no separate hint, so the hint is folded into the text.
                // Typed "abc" with hint "Name" gives "abc, Name"; empty text gives just "Name",
                // replacing any placeholder appended above.
                StringBuilder sb = new StringBuilder();
                if (!textEmpty) {
                    hintText = ((Object) text) + ", " + hintText;
                }
                sb.append(hintText);
                info.setText(sb.toString());
            }
            if (Build.VERSION.SDK_INT >= 26) {
                info.node.setShowingHintText(textEmpty);
            } else {
                info.setBooleanProperty(4, textEmpty);
            }
        }
        // A max length is reported only when the text length equals counterMaxLength exactly. With
        // a limit of 10, ten characters give 10, while nine characters or null text give -1.
        info.node.setMaxTextLength((text == null || text.length() != counterMaxLength) ? -1 : counterMaxLength);
        if (showError != 0) {
            // With no error set but an overflow description present, that description is reported
            // as the error.
            if (!hasError) {
                error = counterOverflowDescription;
            }
            info.node.setError(error);
        }
        StateToken errorView = textInputLayout.Q.errorView;
        if (errorView != null) {
            info.node.setLabelFor(errorView);
        }
        // Runs last so the end icon's own settings override anything written above.
        textInputLayout.J_2.getEndIconDelegate().onInitializeAccessibilityNodeInfo(info);
    }

    @Override
    public final void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        super.onPopulateAccessibilityEvent(view, accessibilityEvent);
        textInputLayout.J_2.getEndIconDelegate().onPopulateAccessibilityEvent(accessibilityEvent);
    }
}
