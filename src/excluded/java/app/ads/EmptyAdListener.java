/*
 * Overrides the opened and closed callbacks of MathUtils with empty bodies.
 */
package app.ads;

import support.MathUtils;

public final class EmptyAdListener extends MathUtils {

    @Override
    public final void onAdOpened() {
    }

    @Override
    public final void onAdClosed() {
    }
}
