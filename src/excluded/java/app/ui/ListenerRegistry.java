package app.ui;

import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.internal.ads.Ph;
import com.google.android.gms.internal.ads.Ti;
import com.google.android.gms.internal.ads.Xi;
import com.google.android.gms.internal.ads.si;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.pelderex.vespasnoop.widgets.MyMaterialButton;
import com.pelderex.vespasnoop.widgets.MyTextView;

import java.util.HashSet;
import java.util.concurrent.Executor;

import listeners.EventListener;

// Fields hold either listener sets or view references, depending on the constructor used.
public final class ListenerRegistry {
    /**
     * Before casting any field, a caller must know which constructor built this instance. The same
     * field is a HashSet under one constructor and a widget under the other.
     */
    public final Object buttonH;
    public final Object xiListeners;
    public final Object phListeners;
    public final Object checkBoxE;
    public final Object fListeners;
    public final Object rootLayout2;
    public final Object siListeners;
    public final Object searchText;
    public final Object captionText;
    public final Object titleText;
    /**
     * This is the only non-final field. The no-arg constructor never assigns it, so it stays null
     * there.
     */
    public Object toolbar;
    public final Object buttonJ;
    public final Object buttonM;
    public final Object buttonL;
    public final Object checkBoxF;

    /**
     * Each field except toolbar gets its own empty set, so an add to one set never appears in
     * another.
     */
    public ListenerRegistry() {
        this.titleText = new HashSet();
        this.siListeners = new HashSet();
        this.captionText = new HashSet();
        this.xiListeners = new HashSet();
        this.checkBoxE = new HashSet();
        this.checkBoxF = new HashSet();
        this.searchText = new HashSet();
        this.buttonH = new HashSet();
        this.phListeners = new HashSet();
        this.buttonJ = new HashSet();
        this.fListeners = new HashSet();
        this.buttonL = new HashSet();
        this.buttonM = new HashSet();
        this.rootLayout2 = new HashSet();
    }

    /**
     * The cast requires an instance built by the no-arg constructor; on the other, it throws
     * ClassCastException. Every call wraps the arguments in a new Ti, so a repeated registration
     * collapses only if Ti's equality says so. HashSet is not synchronized, so concurrent adds
     * need outside locking.
     */
    public void addPhListener(Ph ph, Executor executor) {
        Ti ti = new Ti(ph, executor);
        ((HashSet) this.phListeners).add(ti);
    }

    /**
     * Follows the same rules as addPhListener, storing the entry in siListeners.
     */
    public void addSiListener(si siVar, Executor executor) {
        Ti ti = new Ti(siVar, executor);
        ((HashSet) this.siListeners).add(ti);
    }

    /**
     * Follows the same rules as addPhListener, storing the entry in fListeners.
     */
    public void addEventListener(EventListener eventListener, Executor executor) {
        Ti ti = new Ti(eventListener, executor);
        ((HashSet) this.fListeners).add(ti);
    }

    /**
     * Follows the same rules as addPhListener, storing the entry in xiListeners.
     */
    public void addXiListener(Xi xi, Executor executor) {
        Ti ti = new Ti(xi, executor);
        ((HashSet) this.xiListeners).add(ti);
    }

    /**
     * Parameter names reuse the listener field names. On this path, siListeners holds a MyTextView
     * and fListeners holds a button.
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
