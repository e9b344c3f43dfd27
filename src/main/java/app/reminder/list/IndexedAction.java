/*
 * Pairs a lambda with an int index; both fields are set once, in the constructor.
 */
package app.reminder.list;

import kotlin.jvm.internal.Lambda;

public final class IndexedAction {
    public final Lambda block;
    public final int index;

    public IndexedAction(Lambda lambdaImpl, int i) {
        this.index = i;
        this.block = lambdaImpl;
    }
}
