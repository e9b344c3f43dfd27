/*
 * Coroutine body that passes a connection change on to BleController. create() copies both action
 * and flag, so each run sees the values it was built with.
 */
package app.camera;

public final class ScanToggleHandler extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final int action;

    public final int flag;

    public ScanToggleHandler(int action, int flag, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.action = action;
        this.flag = flag;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Each invoke builds a fresh copy through create(), so one instance can be invoked more
        // than once.
        return new ScanToggleHandler(action, flag, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ScanToggleHandler handler = (ScanToggleHandler) create(scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        handler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);

        // Action is the new connection state: 0 (disconnected) resets the link and 2 (connected)
        // goes on with service discovery. Action 1 and any other value do nothing.
        switch(this.action) {
            case 0:
                // The reset goes through the static BleController entry point, while the connected
                // case goes through INSTANCE.
                BleController.disconnectAndReset();
                break;
            case 1:
                break;
            case 2:
                BleController.INSTANCE.onConnected();
            default:
                break;
        }

        return kotlin.Unit.INSTANCE;
    }
}
