package app.reminder.list;

import app.lambdas.LambdaImpl;

/**
 * Pairs a block with an integer index; neither can change after construction.
 */
public final class IndexedAction {
    public final LambdaImpl block;
    public final int index;

    public IndexedAction(LambdaImpl lambdaImpl, int i) {
        this.index = i;
        this.block = lambdaImpl;
    }
}
