/*
 * Function reference bound to an ActTrip that turns a message string into a dialog. invoke casts
 * its argument to String and the bound receiver to ActTrip. It then launches a ShowMessageTask in
 * the scope returned by d0_2.g for that activity and returns Unit.
 */
package app.trips;

import androidx.lifecycle.d0_2;

import com.pelderex.vespasnoop.ui.trips.ActTrip;
import core.UnitValue;
import functions.Function1;
import lambdas.FunctionReference;
import scope.CoroutineLauncher;

public final class TripMessageHandler extends FunctionReference implements Function1 {

    public final int kind;

    public TripMessageHandler(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        UnitValue unit = UnitValue.INSTANCE;
        Object target = receiver;
        // Kind 0 and every other kind take the same path.
        switch (kind) {
            case 0: {
                String message = (String) value;
                ActTrip trip = (ActTrip) target;
                boolean flag = ActTrip.flag;
                // ShowMessageTask.create builds the running copy with whatever continuation it is
                // given, so the null here only serves as a template.
                CoroutineLauncher.launch(d0_2.g(trip), null, 0, new ShowMessageTask(trip, message, null), 3);
                return unit;
            }
            default: {
                String message = (String) value;
                ActTrip trip = (ActTrip) target;
                boolean flag = ActTrip.flag;
                CoroutineLauncher.launch(d0_2.g(trip), null, 0, new ShowMessageTask(trip, message, null), 3);
                return unit;
            }
        }
    }
}
