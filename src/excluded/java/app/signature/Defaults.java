/*
 * Interface fields are implicitly public static final, so implementers share
 * BillingManager.DEFAULT.
 */
package app.signature;

public interface Defaults {
    BillingManager manager = BillingManager.DEFAULT;
}
