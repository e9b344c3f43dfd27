/*
 * Adapts OrientationHelper to a CarouselLayoutManager and answers the padding and extent queries
 * from the manager's fields and methods. The mode chosen at construction picks one of two formulas
 * for each query, and any mode other than 0 takes the second. The layout, measure, scroller and
 * change callbacks are not supported and throw when called.
 */
package carousel.layout;

import app.db.invalidation.BillingManager;

import com.google.android.material.carousel.CarouselLayoutManager;

import layout.LayoutTarget;

public final class CarouselLayoutHelper extends OrientationHelper {
    /**
     * Set once at construction. A value of 0 selects the first branch of every switch, and any
     * other value selects the default branch.
     */
    public final int mode;
    public final CarouselLayoutManager carouselManager;

    public CarouselLayoutHelper(CarouselLayoutManager carouselLayoutManager, int i) {
        // Mode 1 passes 0 as flags and any other mode passes 1, both with type 0. So
        // hasFirstFlag() is true except in mode 1, and toString() falls back to Object's form.
        super(i == 1 ? 0 : 1, 0);
        this.mode = i;
        this.carouselManager = carouselLayoutManager;
    }

    @Override
    public final int getStartAfterPadding() {
        switch (this.mode) {
            case 0:
                return this.carouselManager.o;
            default:
                CarouselLayoutManager carouselLayoutManager = this.carouselManager;
                return carouselLayoutManager.o - carouselLayoutManager.D();
        }
    }

    @Override
    public final int getStartPadding() {
        switch (this.mode) {
            case 0:
                return this.carouselManager.E();
            default:
                return 0;
        }
    }

    @Override
    public final int getEndAfterPadding() {
        switch (this.mode) {
            case 0:
                // End after padding is n minus F(); the other mode returns n whole.
                CarouselLayoutManager carouselLayoutManager = this.carouselManager;
                return carouselLayoutManager.n - carouselLayoutManager.F();
            default:
                return this.carouselManager.n;
        }
    }

    @Override
    public final int getEnd() {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                CarouselLayoutManager carouselLayoutManager = this.carouselManager;
                // Returns n only when D0() is true, and 0 otherwise.
                return carouselLayoutManager.D0() ? carouselLayoutManager.n : 0;
        }
    }

    @Override
    public final int getTotalSpace() {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                return this.carouselManager.G();
        }
    }

    // The carousel orientations have no implementation for these callbacks.
    @Override
    public final void applyEndLayout(LayoutTarget target) {
        throw new AbstractMethodError();
    }

    @Override
    public final void applyMeasure(LayoutTarget target) {
        throw new AbstractMethodError();
    }

    @Override
    public final void applyPostLayout(LayoutTarget target) {
        throw new AbstractMethodError();
    }

    @Override
    public final void applyStartLayout(LayoutTarget target) {
        throw new AbstractMethodError();
    }

    @Override
    public final BillingManager createScroller(LayoutTarget target) {
        throw new AbstractMethodError();
    }

    @Override
    public final void onLayoutChanged() {
        throw new AbstractMethodError();
    }
}
