package app.ble;

import I7.N_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import threads.ThreadNamer;

/**
 * Each call to e builds a new scope on its own single-thread executor, so work queued there runs
 * one at a time, in order.
 */
public final class ServiceScopeFactory extends s6.j_2 implements r6.a_2 {
    public static final ServiceScopeFactory PLAIN_SCOPE = new ServiceScopeFactory(0, 0);
    public static final ServiceScopeFactory LAUNCHING_SCOPE = new ServiceScopeFactory(0, 1);
    public final int mode;

    public ServiceScopeFactory(int arity, int mode) {
        super(arity);
        this.mode = mode;
    }

    @Override
    public final Object e() {
        Object scope;
        N7.e_2 created;
        // Mode 0 returns the bare scope; any other mode also queues ScheduleBoostAction as the
        // scope's first work.
        switch (mode) {
            case 0:
                ExecutorService plainService = Executors.newSingleThreadExecutor(new ThreadNamer(2));
                scope = I7.v_2.a(new N_2(plainService));
                break;
            default:
                ExecutorService launchingService = Executors.newSingleThreadExecutor(new ThreadNamer(2));
                created = I7.v_2.a(new N_2(launchingService));
                I7.v_2.q(created, null, 0, new ScheduleBoostAction(2, null), 3);
                scope = created;
        }

        return scope;
    }
}
