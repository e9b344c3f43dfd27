package setup;

import org.osmdroid.tileprovider.BitmapPool;

/**
 * A task of AppState.pendingTasks, which PendingTaskRunner runs when memory runs short (and after a
 * backup). Case 5, queued by BaseTypeHolder.configureTiles once the map tiles are set up, lets go of
 * the map's recycled tile bitmaps.
 */
public final class EmptyBlock implements Runnable {
    public final int caseId;

    public EmptyBlock(int caseId) {
        this.caseId = caseId;
    }

    @Override
    public void run() {
        switch (caseId) {
            case 5:
                BitmapPool.getInstance().clearBitmapPool();
                break;
            default:
                throw new IllegalStateException("EmptyBlock case " + caseId);
        }
    }
}
