package app.storage;

import android.os.Handler;
import android.os.Looper;

import app.dalritec.HandlerHolder;

/**
 * A handler on the looper of the thread that creates it, knowing the thread that owns it.
 * quitting is set once the session is being stopped.
 */
public abstract class BaseHandler extends Handler {
    public HandlerHolder owner;
    public volatile boolean quitting;

    public BaseHandler(HandlerHolder owner) {
        super(Looper.myLooper());
        this.owner = owner;
    }
}
