/*
 * Tracks hosted components on their ServiceContext: construction bumps componentCount, and one
 * successful initializeComponent runs onInitialize and then bumps initializedCount.
 */
package app.measurement;

public abstract class HostedInitializable extends ComponentHost {
    public boolean initialized;

    public HostedInitializable(ServiceContext serviceContext) {
        super(serviceContext);
        this.host.componentCount++;
    }

    public final void initializeComponent() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // If onInitialize throws, nothing is counted and the component stays uninitialized, so it
        // can be retried.
        this.onInitialize();
        this.host.initializedCount++;
        this.initialized = true;
    }

    public final void assertInitialized() {
        if (this.initialized) {
            return;
        }
        throw new IllegalStateException("Not initialized");
    }

    public abstract void onInitialize();
}
