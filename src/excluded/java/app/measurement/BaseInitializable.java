/*
 * Counts each component on its MeasurementContext at construction and lets it initialize once,
 * reporting that to the context; checkInitialized throws until initialization has been recorded.
 */
package app.measurement;

public abstract class BaseInitializable extends BaseComponent {
    public boolean initialized;

    public BaseInitializable(MeasurementContext measurementContext) {
        super(measurementContext);
        ((MeasurementContext)this.app).registeredComponentCount++;
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // Only a component that does not skip initialization is marked as initialized.
        if (!this.shouldSkipInitialize()) {
            ((MeasurementContext)this.app).onComponentInitialized();
            this.initialized = true;
            return;
        }
    }

    @Override
    public final void checkInitialized() {
        if (this.initialized) {
            return;
        }
        throw new IllegalStateException("Not initialized");
    }

    public abstract boolean shouldSkipInitialize();
}
