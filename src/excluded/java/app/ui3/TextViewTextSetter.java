package app.ui3;

import com.pelderex.vespasnoop.widgets.MyTextView;

import f6.m_2;
import r6.b_2;
import s6.j_2;

/**
 * Same as the button setter for a MyTextView: mode 0 text, otherwise a resource id.
 */
public final class TextViewTextSetter extends j_2 implements b_2 {

    public final int mode;
    public final MyTextView view;

    public TextViewTextSetter(MyTextView view, int mode) {
        super(1);
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final Object d(Object param) {
        m_2 unit = m_2.a;
        switch (this.mode) {
            case 0: {
                CharSequence text = (CharSequence) param;
                final int[] attrs = MyTextView.ATTRS;
                view.setText(text);
                break;
            }
            default: {
                // Expects a Number; anything else throws ClassCastException.
                int textResId = ((Number) param).intValue();
                final int[] attrs = MyTextView.ATTRS;
                view.setText(textResId);
            }
        }
        return unit;
    }
}
