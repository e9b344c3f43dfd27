/*
 * A shared function object that maps a ServiceReminder to its title; an argument of any other type
 * fails the cast with ClassCastException.
 */
package app.backup;

import app.reminder.ServiceReminder;

public final class PropertyGetter extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function1<Object, Object> {
    public static final PropertyGetter INSTANCE = new PropertyGetter(1);

    @Override
    public final Object invoke(Object reminder) {
        return ((ServiceReminder) reminder).title;
    }

    public PropertyGetter(int arity) {
        super(arity);
    }
}
