/*
 * Overrides a smooth scroller's hooks in one of two modes chosen at construction. Mode 0 treats
 * the target as a CarouselLayoutManager and returns fixed answers: 0 for both view offsets and
 * null for the direction vector. Mode 1 treats the target as a D_2 and tunes scroll speed and snap
 * timing. Every hook that a mode leaves alone defers to the superclass.
 */
package carousel.layout;

import M1.B_2;
import M1.D_2;
import M1.a0_2;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselSmoothScroller extends B_2 {
    public final int mode;
    /**
     * Either a CarouselLayoutManager (mode 0) or a D_2 (mode 1). The cast in the matching branch
     * throws ClassCastException if the other type was passed.
     */
    public final Object target;

    public CarouselSmoothScroller(int i, Context context, Object obj) {
        super(context);
        this.mode = i;
        this.target = obj;
    }

    @Override
    public int b(View view, int i) {
        switch (this.mode) {
            case 0:
                CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) this.target;
                return 0;
            default:
                return super.b(view, i);
        }
    }

    @Override
    public int c(View view, int i) {
        switch (this.mode) {
            case 0:
                CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) this.target;
                return 0;
            default:
                return super.c(view, i);
        }
    }

    @Override
    public float d(DisplayMetrics displayMetrics) {
        switch (this.mode) {
            case 1:
                // Speed scales with screen density: at 400 dpi this gives 100 / 400 = 0.25.
                return 100.0f / ((float) displayMetrics.densityDpi);
            default:
                return super.d(displayMetrics);
        }
    }

    @Override
    public int e(int i) {
        switch (this.mode) {
            case 1:
                // Caps the superclass result at 100, so a base result of 250 becomes 100.
                return Math.min(100, super.e(i));
            default:
                return super.e(i);
        }
    }

    @Override
    public PointF f(int i) {
        switch (this.mode) {
            case 0:
                CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) this.target;
                return null;
            default:
                return super.f(i);
        }
    }

    @Override
    public void h(View view, a0_2 action) {
        switch (this.mode) {
            case 1:
                D_2 helper = (D_2) this.target;
                int[] distance = helper.a(helper.a.getLayoutManager(), view);
                int i = distance[0];
                int i2 = distance[1];
                // The time is the capped e() result divided by 0.3356 and rounded up: 100 / 0.3356
                // is about 297.97, which gives 298.
                int calculateTimeForDeceleration = (int) Math.ceil(e(Math.max(Math.abs(i), Math.abs(i2))) / 0.3356);
                // A time of zero or less leaves the action unchanged.
                if (calculateTimeForDeceleration > 0) {
                    DecelerateInterpolator interpolator = this.j;
                    action.c = i;
                    action.d = i2;
                    action.e = calculateTimeForDeceleration;
                    action.h = interpolator;
                    action.b = true;
                    return;
                }
                return;
            default:
                super.h(view, action);
                return;
        }
    }
}
