/*
 * Adapts a MyMaterialButton into a one-argument Kotlin function. Mode 0 passes a CharSequence to
 * setText; any other mode reads the argument as a Number and calls the int overload of setText.
 */
package app.ui3;

import com.pelderex.vespasnoop.widgets.MyMaterialButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ButtonTextSetter extends Lambda<Object> implements Function1<Object, Object> {

    public final int mode;
    public final MyMaterialButton button;

    public ButtonTextSetter(MyMaterialButton button, int mode) {
        super(1);
        this.mode = mode;
        this.button = button;
    }

    @Override
    public final Object invoke(Object param) {
        Unit unit = Unit.INSTANCE;
        // The mode fixes the argument type; a mismatched argument fails its cast with
        // ClassCastException.
        switch (mode) {
            case 0: {
                CharSequence text = (CharSequence) param;
                final int defaultState = MyMaterialButton.DEFAULT_STATE;
                button.setText(text);
                break;
            }
            default: {
                int textResId = ((Number) param).intValue();
                final int defaultState = MyMaterialButton.DEFAULT_STATE;
                button.setText(textResId);
            }
        }
        // Always returns Unit.INSTANCE.
        return unit;
    }
}
