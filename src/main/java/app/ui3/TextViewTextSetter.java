/*
 * Adapts a MyTextView into a one-argument Kotlin function. Mode 0 passes a CharSequence to
 * setText; any other mode reads the argument as a Number and calls the int overload of setText.
 */
package app.ui3;

import com.pelderex.vespasnoop.widgets.MyTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TextViewTextSetter extends Lambda<Object> implements Function1<Object, Object> {

    public final int mode;
    public final MyTextView view;

    public TextViewTextSetter(MyTextView view, int mode) {
        super(1);
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final Object invoke(Object param) {
        Unit unit = Unit.INSTANCE;
        // A mismatched argument for the mode fails its cast with ClassCastException; the result is
        // always Unit.
        switch (this.mode) {
            case 0: {
                CharSequence text = (CharSequence) param;
                final int[] attrs = MyTextView.ATTRS;
                view.setText(text);
                break;
            }
            default: {
                int textResId = ((Number) param).intValue();
                final int[] attrs = MyTextView.ATTRS;
                view.setText(textResId);
            }
        }
        return unit;
    }
}
