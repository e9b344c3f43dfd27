package app.backup;

import app.reminder.ServiceReminder;

/**
 * Shared function returning a ServiceReminder's title. Any other argument type throws
 * ClassCastException.
 */
public final class PropertyGetter extends s6.j_2 implements r6.b_2 {
    public static final PropertyGetter INSTANCE = new PropertyGetter(1);

    @Override
    public final Object d(Object reminder) {
        return ((ServiceReminder) reminder).title;
    }

    public PropertyGetter(int arity) {
        super(arity);
    }
}
