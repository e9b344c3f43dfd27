package app.trips;

import androidx.lifecycle.LifecycleOwnerKt;

import com.pelderex.vespasnoop.ui.trips.ActTrip;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlinx.coroutines.BuildersKt;

/**
 * Message callbacks bound to an ActTrip receiver. value must be a String, or the cast throws.
 */
public final class TripMessageHandler extends FunctionReference implements Function1 {

    public final int kind;

    public TripMessageHandler(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        Unit unit = Unit.INSTANCE;
        Object target = receiver;
        // Both kinds do the same thing: launch a ShowMessageTask in the activity's scope.
        switch (kind) {
            case 0: {
                String message = (String) value;
                ActTrip trip = (ActTrip) target;
                boolean flag = ActTrip.flag;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(trip), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ShowMessageTask(trip, message, null));
                return unit;
            }
            default: {
                String message = (String) value;
                ActTrip trip = (ActTrip) target;
                boolean flag = ActTrip.flag;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(trip), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ShowMessageTask(trip, message, null));
                return unit;
            }
        }
    }
}
