/*
 * Readable reflected property whose getter is a PropertyGetterImpl. The getter sits in a lazy
 * value built from a SwitchedSupplier that holds this property.
 */
package app.core;

public final class PropertyImpl extends PropertyBase implements reflected.ReadableProperty {
    public final Object lazyGetter$delegate = lazyutil.ReflectUtil.lazyOf(2, new SwitchedSupplier(1, this));

    public PropertyImpl(ClassContainer h_, declimpl.PropertyDescImpl k_) {
        super(h_, k_);
    }

    @Override
    public final reflected.PropertyGetter getGetter() {
        return (PropertyGetterImpl) ((basics.LazyValue) this.lazyGetter$delegate).getValue();
    }
}
