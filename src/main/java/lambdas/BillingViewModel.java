package lambdas;

/**
 * A value handed by reference to a task that runs on another thread; SpeedSlopeCalculator reads
 * the GPS points of a trip through it while computeTripStats fills the rows it writes to.
 */
public final class BillingViewModel {
    public Object value;

    public BillingViewModel(Object value) {
        this.value = value;
    }
}
