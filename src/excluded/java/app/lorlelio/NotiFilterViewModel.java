package app.lorlelio;

import com.pelderex.vespasnoop.tools.NotiFilter;

/**
 * Keeps filter and previousFilter across recreation of the screen.
 */
public final class NotiFilterViewModel extends androidx.lifecycle.i0_2 {
    public NotiFilter previousFilter;
    public NotiFilter filter;
}
