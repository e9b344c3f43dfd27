package app.dashboard;

import D4.ThreadNamer;

import I7.N_2;
import I7.v_2;

import s6.j_2;

import java.util.concurrent.Executors;

/**
 * Each call wraps a new single-thread executor, so submitted work runs one task at a time.
 */
public final class ExecutorSupplier extends j_2 implements r6.a_2 {
    public static final ExecutorSupplier INSTANCE = new ExecutorSupplier(0);

    public ExecutorSupplier(int arity) {
        super(arity);
    }

    @Override
    public final Object e() {
        return v_2.a(new N_2(Executors.newSingleThreadExecutor(new ThreadNamer(2))));
    }
}
