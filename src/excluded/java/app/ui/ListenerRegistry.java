/*
 * Fourteen fields receive new, empty HashSets in the no-arg constructor. Four add methods each
 * wrap a listener and an Executor in a new Ti and put it into one of those sets. Every field is
 * declared as Object, so each add method casts its set back to HashSet before adding; that cast
 * holds only because the constructor stored a HashSet in that field.
 */
package app.ui;

// Library-only part of app.ui.ListenerRegistry, cut from src/excluded/java/app/ui/ListenerRegistry.java:
// the Mobile Ads SDK listener sets (no-arg constructor and add*Listener); the app uses the class as a
// view binding.

import com.google.android.gms.internal.ads.Ph;
import com.google.android.gms.internal.ads.Ti;
import com.google.android.gms.internal.ads.Xi;
import com.google.android.gms.internal.ads.si;
import java.util.HashSet;
import java.util.concurrent.Executor;
import listeners.EventListener;
public final class ListenerRegistry {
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
     * The constructor never assigns toolbar, so it stays null unless other code sets it.
     */
    public Object toolbar;
    public final Object buttonJ;
    public final Object buttonM;
    public final Object buttonL;
    public final Object checkBoxF;

    /**
     * No set starts with entries, and the ten sets that no method here fills stay empty.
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

    public void addPhListener(Ph ph, Executor executor) {
        Ti ti = new Ti(ph, executor);
        ((HashSet) this.phListeners).add(ti);
    }

    public void addSiListener(si siVar, Executor executor) {
        Ti ti = new Ti(siVar, executor);
        ((HashSet) this.siListeners).add(ti);
    }

    /**
     * Unlike the other three add methods, this one stores into fListeners, whose name does not
     * match its listener type.
     */
    public void addEventListener(EventListener eventListener, Executor executor) {
        Ti ti = new Ti(eventListener, executor);
        ((HashSet) this.fListeners).add(ti);
    }

    public void addXiListener(Xi xi, Executor executor) {
        Ti ti = new Ti(xi, executor);
        ((HashSet) this.xiListeners).add(ti);
    }
}
