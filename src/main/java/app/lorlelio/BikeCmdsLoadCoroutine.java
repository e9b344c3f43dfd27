/*
 * Carries a BluetoothScanActivity and five values into a coroutine body that calls
 * BluetoothScanActivity.buildDeviceList with them and returns whatever it builds. create copies
 * the captured values into a fresh instance for each start. invoke chains create and
 * invokeSuspend, and because the body never suspends, the result comes back directly.
 */
package app.lorlelio;

import com.pelderex.vespasnoop.ui.prefs.BluetoothScanActivity;

public final class BikeCmdsLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int level;
    public final int index;
    public final String name;
    public final String title;
    public final String description;
    public final BluetoothScanActivity prefs;

    public BikeCmdsLoadCoroutine(
            BluetoothScanActivity bluetoothScanActivity,
            int index,
            String name,
            String title,
            String description,
            int level,
            kotlin.coroutines.Continuation continuation
    ) {
        // Arity 2 matches Function2: a coroutine scope plus the continuation.
        super(2, continuation);
        this.prefs = bluetoothScanActivity;
        this.index = index;
        this.name = name;
        this.title = title;
        this.description = description;
        this.level = level;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new BikeCmdsLoadCoroutine(
                this.prefs,
                this.index,
                this.name,
                this.title,
                this.description,
                this.level,
                continuation
        );
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        BikeCmdsLoadCoroutine bikeCmdsLoadCoroutine = (BikeCmdsLoadCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        return bikeCmdsLoadCoroutine.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // throwOnFailure rethrows when the coroutine is resumed with a failure, so the body never
        // runs on a failed result.
        kotlin.ResultKt.throwOnFailure(obj);
        return BluetoothScanActivity.buildDeviceList(
                this.prefs,
                this.index,
                this.name,
                this.title,
                this.description,
                this.level
        );
    }
}
