/*
 * Holds two NotiFilter values, filter and previousFilter, in a ViewModel across configuration
 * changes.
 */
package app.lorlelio;

import com.pelderex.vespasnoop.tools.NotiFilter;

public final class NotiFilterViewModel extends androidx.lifecycle.ViewModel {
    public NotiFilter previousFilter;
    public NotiFilter filter;
}
