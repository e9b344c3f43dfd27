/*
 * Stores the widgets passed to its constructor in public Object fields and has no behavior of its
 * own.
 */
package app.ui;

import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.pelderex.vespasnoop.widgets.MyMaterialButton;
import com.pelderex.vespasnoop.widgets.MyTextView;

// Fields hold the view references of one screen's layout.
public final class ListenerRegistry {
    /**
     * Each field holds the widget named in the constructor; a caller casts it to that type.
     */
    public final Object buttonH;
    /**
     * Holds a MaterialCheckBox, as do checkBoxE and checkBoxF, so a caller casts these three to
     * MaterialCheckBox.
     */
    public final Object xiListeners;
    /**
     * Holds a MyMaterialButton, like fListeners, buttonH, buttonJ, buttonL and buttonM.
     */
    public final Object phListeners;
    public final Object checkBoxE;
    public final Object fListeners;
    public final Object rootLayout2;
    public final Object siListeners;
    public final Object searchText;
    public final Object captionText;
    /**
     * titleText, siListeners and captionText each hold a MyTextView, and searchText holds an
     * EditText.
     */
    public final Object titleText;
    /**
     * This is the only non-final field.
     */
    public Object toolbar;
    public final Object buttonJ;
    public final Object buttonM;
    public final Object buttonL;
    public final Object checkBoxF;

    /**
     * Arguments bind by position and the fields are typed Object, so passing two MyMaterialButton
     * or two MyTextView arguments in swapped order still compiles and stores each widget under the
     * other's field.
     */
    public ListenerRegistry(ConstraintLayout rootLayout, MyTextView titleText, MyTextView siListeners, MaterialCheckBox xiListeners, EditText searchText, MyTextView captionText, MyMaterialButton buttonH, MyMaterialButton phListeners, ConstraintLayout rootLayout2, MyMaterialButton buttonJ, MyMaterialButton fListeners, MyMaterialButton buttonL, MaterialCheckBox checkBoxE, MyMaterialButton buttonM, MaterialToolbar toolbar, MaterialCheckBox checkBoxF) {
        this.titleText = titleText;
        this.siListeners = siListeners;
        this.xiListeners = xiListeners;
        this.searchText = searchText;
        this.captionText = captionText;
        this.buttonH = buttonH;
        this.phListeners = phListeners;
        this.rootLayout2 = rootLayout2;
        this.buttonJ = buttonJ;
        this.fListeners = fListeners;
        this.buttonL = buttonL;
        this.checkBoxE = checkBoxE;
        this.buttonM = buttonM;
        this.toolbar = toolbar;
        this.checkBoxF = checkBoxF;
    }
}
