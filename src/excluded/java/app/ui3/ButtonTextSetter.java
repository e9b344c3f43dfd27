package app.ui3;

import com.pelderex.vespasnoop.widgets.MyMaterialButton;

import f6.m_2;
import r6.b_2;
import s6.j_2;

/**
 * Sets the button text: mode 0 takes a CharSequence, any other mode a string resource id.
 */
public final class ButtonTextSetter extends j_2 implements b_2 {

    public final int mode;
    public final MyMaterialButton button;

    public ButtonTextSetter(MyMaterialButton button, int mode) {
        super(1);
        this.mode = mode;
        this.button = button;
    }

    @Override
    public final Object d(Object param) {
        m_2 unit = m_2.a;
        switch (mode) {
            case 0: {
                CharSequence text = (CharSequence) param;
                final int defaultState = MyMaterialButton.DEFAULT_STATE;
                button.setText(text);
                break;
            }
            default: {
                // A non-Number argument throws ClassCastException here.
                int textResId = ((Number) param).intValue();
                final int defaultState = MyMaterialButton.DEFAULT_STATE;
                button.setText(textResId);
            }
        }
        // Always returns the unit value m_2.a.
        return unit;
    }
}
