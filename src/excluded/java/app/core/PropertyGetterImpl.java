/*
 * Getter for a PropertyImpl that reports that property as both its owner and its reflected
 * property. Invoking it calls the property's lazily held getter with the argument and then returns
 * VoidResult.INSTANCE.
 */
package app.core;

public final class PropertyGetterImpl extends PropertyAccessorBase implements functional.Func1 {
    public final PropertyImpl property;

    public PropertyGetterImpl(PropertyImpl property) {
        this.property = property;
    }

    @Override
    public final Property getOwnerProperty() {
        return this.property;
    }

    @Override
    public final Object invoke(Object obj) {
        ((PropertyGetterImpl) ((basics.LazyValue) this.property.lazyGetter$delegate).getValue()).call(obj);
        return basics.VoidResult.INSTANCE;
    }

    @Override
    public final reflected.ReflectedProperty getProperty() {
        return this.property;
    }
}
