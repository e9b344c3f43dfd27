package app.camera;

import I7.N_2;

import app.concurrent.ThreadNamer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Creates the single-threaded scope that owns all GoPro GATT work. */
public final class ExecutorScope extends s6.j_2 implements r6.a_2 {
    public static final ExecutorScope INSTANCE = new ExecutorScope(0);

    public ExecutorScope(int arity) {
        super(arity);
    }

    @Override
    public final Object e() {
        // With a single thread, the ID bound once by ThreadBindJob holds for every later job on
        // this scope.
        ExecutorService prioritizedTaskExecutor =
                Executors.newSingleThreadExecutor(new ThreadNamer(2));
        N7.e_2 scopeOf = I7.v_2.a(new N_2(prioritizedTaskExecutor));

        // This is posted first, so the single thread runs it before any other job and binds the
        // owner ID.
        I7.v_2.q(scopeOf, null, 0,
                new ThreadBindJob(2, null), 3);
        return scopeOf;
    }
}
