package app.ui;

import android.view.View;

/**
 * A click that runs a task. Kind 8: the status dialog's stop button, which runs its Runnable
 * (a search's stop task).
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public IndexedClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 8:
                ((Runnable) target).run();
                return;
            default:
                throw new IllegalStateException("unknown click " + kind);
        }
    }
}
