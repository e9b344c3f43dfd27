/*
 * Receives the Boolean passed to Command.complete, delivered by ListenerNotifier.
 */
package app.evnotia;

public interface DataListener {
    void onResult(boolean z10);
}
