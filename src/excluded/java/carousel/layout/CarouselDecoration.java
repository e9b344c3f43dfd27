/*
 * Draws one colored line for each entry in smallItemSizeCenterLines onto a RecyclerView canvas,
 * taking the line's end points from the CarouselLayoutManager's q object.
 */
package carousel.layout;

import K3.e_2;

import M1.O_2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CarouselDecoration extends O_2 {
    /**
     * One paint is shared by every line drawn; its width and color are set again on each draw.
     */
    public final Paint paint;
    public final List<e_2> smallItemSizeCenterLines;

    public CarouselDecoration() {
        Paint paint2 = new Paint();
        this.paint = paint2;
        this.smallItemSizeCenterLines = Collections.unmodifiableList(new ArrayList<>());
        paint2.setStrokeWidth(5.0f);
        paint2.setColor(-65281);
    }

    @Override
    public final void b(Canvas canvas, RecyclerView recyclerView) {
        // The dimension resource replaces the constructor's 5-pixel stroke on every draw.
        this.paint.setStrokeWidth(recyclerView.getResources().getDimension(2131165469));
        for (e_2 fill : this.smallItemSizeCenterLines) {
            // Throws if an entry is null.
            fill.getClass();
            ThreadLocal colorCache = L.a_2.a;
            // Blend magenta toward blue with a ratio of 0.
            float startWeight = 1.0f - 0.0f;
            float alpha = Color.alpha(-16776961) * 0.0f + Color.alpha(-65281) * startWeight;
            float red = Color.red(-16776961) * 0.0f + Color.red(-65281) * startWeight;
            float green = Color.green(-16776961) * 0.0f + Color.green(-65281) * startWeight;
            float blue = Color.blue(-16776961) * 0.0f + Color.blue(-65281) * startWeight;
            this.paint.setColor(Color.argb((int) alpha, (int) red, (int) green, (int) blue));
            // When C0() returns true the line runs along x = 0 from getTotalSpace() to
            // getStartAfterPadding(); otherwise it runs along y = 0 from getStartPadding() to
            // getEndAfterPadding().
            if (((CarouselLayoutManager) recyclerView.getLayoutManager()).C0()) {
                canvas.drawLine(0.0f, (float) ((CarouselLayoutManager) recyclerView.getLayoutManager()).q.getTotalSpace(), 0.0f, (float) ((CarouselLayoutManager) recyclerView.getLayoutManager()).q.getStartAfterPadding(), this.paint);
            } else {
                canvas.drawLine((float) ((CarouselLayoutManager) recyclerView.getLayoutManager()).q.getStartPadding(), 0.0f, (float) ((CarouselLayoutManager) recyclerView.getLayoutManager()).q.getEndAfterPadding(), 0.0f, this.paint);
            }
        }
    }
}
