/*
 * A coroutine body that builds an InitConfig for the app, registers an EmptyAdListener callback to
 * run through a HandlerExecutor on an obtained Handler, and hands the config to Initializer.init.
 * It then releases AppState.semaphore. invoke makes a fresh instance through create and calls
 * doWork directly with the unit value, so the body runs through without suspending.
 */
package app.ads;

import base.UnitValue;
import app.util.AppState;
import runtime.CoroutineUtils;

import android.os.Handler;

import com.pelderex.vespasnoop.MyApp;

import java.util.Objects;

public final class TileLoadJob extends suspending.SuspendLambda implements functions.Function2 {

    public TileLoadJob(int arity, coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final coroutines.Continuation create(coroutines.Continuation continuation, Object obj) {
        return new TileLoadJob(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        jobs.CoroutineScope coroutineScope = (jobs.CoroutineScope) obj;
        TileLoadJob tileLoadJob = (TileLoadJob) create((coroutines.Continuation) obj2, coroutineScope);
        UnitValue unitValue = UnitValue.INSTANCE;
        tileLoadJob.doWork(unitValue);
        return unitValue;
    }

    @Override
    public final Object doWork(Object obj) {
        CoroutineUtils.checkFailure(obj);
        MyApp myApp = AppState.app;
        if (myApp == null) {
            myApp = null;
        }
        setup.InitConfig initConfig = new setup.InitConfig(myApp, new loader.DefaultLoader());
        initConfig.enabled = true;
        EmptyAdListener emptyAdListener = new EmptyAdListener();
        Handler handler = handlers.Handlers.obtain();
        // A missing Handler fails here with NullPointerException, before the executor or the
        // callback entry is built.
        Objects.requireNonNull(handler);

        executors.HandlerExecutor executor = new executors.HandlerExecutor(1, handler);

        // callbacks is created only when absent, so a set that already exists keeps its entries
        // and gains this one.
        if (initConfig.callbacks == null) {
            initConfig.callbacks = new collections.CompactSet(0);
        }
        initConfig.callbacks.add(new setup.CallbackEntry(executor, emptyAdListener));
        setup.Initializer.init(initConfig);

        // Reached only after Initializer.init returns normally, so anything waiting on the
        // semaphore proceeds once initialization has been handed off.
        AppState.semaphore.release();
        return UnitValue.INSTANCE;
    }
}
