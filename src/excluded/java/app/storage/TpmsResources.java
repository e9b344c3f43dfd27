package app.storage;

import coroutines.CoroutineLauncher;
import coroutines.ExecutorDispatcher;
import functional.LambdaImpl;
import functions.Function0;
import scopes.DispatcherScope;
import threads.ThreadNamer;
import app.util.AppState;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Factory chosen by id: 0 builds the sound coroutine scope, and any other id returns the "tpms"
 * shared preferences.
 */
public final class TpmsResources extends LambdaImpl implements Function0 {
    public static final TpmsResources SCOPE = new TpmsResources(0, 0);
    public static final TpmsResources PREFS = new TpmsResources(0, 1);
    public final int id;

    public TpmsResources(int arity, int id) {
        super(arity);
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0: {
                // single-threaded scope used for sound playback
                ExecutorService executorServiceNewSingleThreadExecutor = Executors.newSingleThreadExecutor(new ThreadNamer(2));
                DispatcherScope scope = CoroutineLauncher.createScope(new ExecutorDispatcher(executorServiceNewSingleThreadExecutor));
                // A single-thread executor runs tasks in submit order, so this runs before any
                // sound task.
                CoroutineLauncher.launch(scope, null, 0, new AlertVibration(2, null), 3);
                return scope;
            }
            default: {
                Context context = AppState.app;
                // Mode 0 is Context.MODE_PRIVATE.
                return context.getSharedPreferences("tpms", 0);
            }
        }
    }

}
