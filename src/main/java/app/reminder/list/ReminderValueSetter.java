/*
 * Function1 that writes a Number, as a long, into the host dialog's draft reminder. Field 0 sets
 * dueDate and any other value sets intervalTime. It only stores the value and does not refresh any
 * views.
 */
package app.reminder.list;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.reminder.ServiceReminder;
import kotlin.Unit;

public final class ReminderValueSetter extends Lambda implements Function1 {
    public final int field;
    public final ItemEditDialog host;

    public ReminderValueSetter(ItemEditDialog receiver, int field) {
        super(1);
        this.field = field;
        this.host = receiver;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.field) {
            case 0:
                // Any Number subtype is accepted and narrowed with longValue; an argument that is
                // not a Number throws ClassCastException.
                long longValue = ((Number) obj).longValue();
                ItemEditDialog itemEditDialog = this.host;
                ServiceReminder serviceReminder = itemEditDialog.state.draft;
                if (serviceReminder == null) {
                    serviceReminder = null;
                }
                serviceReminder.dueDate = longValue;
                return Unit.INSTANCE;
            default:
                long longValue2 = ((Number) obj).longValue();
                ItemEditDialog itemEditDialog2 = this.host;
                ServiceReminder serviceReminder2 = itemEditDialog2.state.draft;
                if (serviceReminder2 == null) {
                    serviceReminder2 = null;
                }
                serviceReminder2.intervalTime = longValue2;
                return Unit.INSTANCE;
        }
    }
}
