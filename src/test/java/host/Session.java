package host;

import app.dalritec.AppFlags;
import app.dalritec.DalriTecHandler;
import app.dalritec.HandlerHolder;

/** A bike session thread for tests: started with its handler up, and stopped again. */
public final class Session {
    private Session() {
    }

    /** Starts the session thread (in debug mode, so no link is needed) and waits for its handler. */
    public static AppFlags start() throws InterruptedException {
        HandlerHolder.debug = true;
        AppFlags session = new AppFlags();
        session.start();
        long until = System.currentTimeMillis() + 5000;
        while (HandlerHolder.current() == null && System.currentTimeMillis() < until) {
            Thread.sleep(10);
        }
        return session;
    }

    /** Ends the session (message 5) and waits for its thread. */
    public static void stop(AppFlags session) throws InterruptedException {
        DalriTecHandler handler = HandlerHolder.current();
        if (handler != null) {
            handler.sendEmptyMessage(5);
        }
        session.join(5000);
    }
}
