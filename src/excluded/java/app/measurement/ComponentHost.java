/*
 * Base for components bound to a ServiceContext, scoped to that context's MeasurementContext.
 */
package app.measurement;

import app.core.ScopedComponent;

public abstract class ComponentHost extends ScopedComponent {
    public final ServiceContext host;

    public ComponentHost(ServiceContext serviceContext) {
        super(serviceContext.measurementContext);
        this.host = serviceContext;
    }
}
