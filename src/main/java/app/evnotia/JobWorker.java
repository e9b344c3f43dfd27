/*
 * Coroutine body that starts packetSender for one PacketSpec and MultiStepCallback as a job on
 * AppState.backgroundScope and publishes that job through the shared ObjectRef. create copies the
 * captured ref, spec and callback into a fresh instance bound to the given continuation. invoke
 * builds that instance and runs its body directly.
 */
package app.evnotia;

import app.util.AppState;

public final class JobWorker extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final kotlin.jvm.internal.Ref.ObjectRef viewModel;
    public final PacketSpec spec;
    public final MultiStepCallback callback;

    public JobWorker(kotlin.jvm.internal.Ref.ObjectRef ref, PacketSpec packetSpec, MultiStepCallback multiStepCallback, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = ref;
        this.spec = packetSpec;
        this.callback = multiStepCallback;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new JobWorker(this.viewModel, this.spec, this.callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a FlowCollector or the cast throws; it is not used otherwise.
        JobWorker jobWorker = (JobWorker) create((kotlinx.coroutines.flow.FlowCollector) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        jobWorker.invokeSuspend(unitValue);
        return unitValue;
    }

    /**
     * The send runs as a separate job on the background scope. It is stored in viewModel.element, not
     * awaited, so this coroutine finishes at once while the send continues.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failed Result.
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope dispatcher = AppState.backgroundScope;
        if (dispatcher == null) {
            dispatcher = null;
        }
        kotlinx.coroutines.Job job = kotlinx.coroutines.BuildersKt.launch(dispatcher, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> PacketSenderKt.packetSender(this.spec, this.callback, continuation));
        // Assigned right after launch, so a reader of the ref sees the newest job, which replaces
        // any earlier one.
        this.viewModel.element = job;
        return kotlin.Unit.INSTANCE;
    }
}
