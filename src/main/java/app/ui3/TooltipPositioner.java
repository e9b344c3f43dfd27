/*
 * Places a hint tooltip's text view next to its anchor after a layout change. invokeSuspend hides
 * the view while its width is still 0 and shows it otherwise. Only when the reported bounds differ
 * from the old ones does it recompute the left and top margins. It converts the anchor position
 * into a surrounding layout's coordinates, applies horizontal gravity from the low byte and
 * vertical gravity from the second byte, then clamps both margins inside that layout. invoke
 * builds a fresh instance and runs it at once, with no suspension point.
 */
package app.ui3;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelderex.vespasnoop.widgets.MyTextView;

import kotlin.Unit;
import androidx.appcompat.app.AppCompatActivity;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

public final class TooltipPositioner extends SuspendLambda implements Function2<Object, Object, Object> {

    public final HintTooltip tooltip;
    public final int left;
    public final int oldLeft;
    public final int top;
    public final int oldTop;
    public final int right;
    public final int oldRight;
    public final int bottom;
    public final int oldBottom;

    public TooltipPositioner(HintTooltip tooltip, int left, int oldLeft, int top, int oldTop, int right, int oldRight, int bottom, int oldBottom, Continuation continuation) {
        super(2, continuation);
        this.tooltip = tooltip;
        this.left = left;
        this.oldLeft = oldLeft;
        this.top = top;
        this.oldTop = oldTop;
        this.right = right;
        this.oldRight = oldRight;
        this.bottom = bottom;
        this.oldBottom = oldBottom;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TooltipPositioner(tooltip, left, oldLeft, top, oldTop, right, oldRight, bottom, oldBottom, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope coroutineScope = (CoroutineScope) p1;
        // Copies itself through create and runs the body synchronously; the return value is always
        // Unit.
        TooltipPositioner creator = (TooltipPositioner) create(coroutineScope, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        creator.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the incoming result carries a failure.
        ResultKt.throwOnFailure(result);
        HintTooltip hintTooltip = tooltip;
        MyTextView view = (MyTextView) hintTooltip.viewRef.get();
        Unit unit = Unit.INSTANCE;
        if (view == null) {
            return unit;
        }
        // Width 0 means the view is not measured yet, so it gets INVISIBLE (4) and keeps its
        // space; otherwise it gets VISIBLE (0).
        if (view.getWidth() != 0) {
            view.setVisibility(0);
            // Only a real change of the reported bounds, such as left going from 10 to 40, leads
            // to repositioning; equal bounds leave the margins alone.
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                AppCompatActivity activity = (AppCompatActivity) hintTooltip.hostRef.get();
                if (activity != null) {
                    Resources resources = activity.getResources();
                    MyTextView textView = (MyTextView) hintTooltip.viewRef.get();
                    if (textView != null) {
                        View anchorView = activity.findViewById(hintTooltip.anchorId);
                        if (anchorView != null) {
                            float anchorX = anchorView.getX();
                            float anchorY = anchorView.getY();
                            // The cast requires the anchor's parent to be a ViewGroup. It starts
                            // as the reference group, so if the next ancestor is already the
                            // content view or a scroll view, the coordinates stay relative to the
                            // direct parent.
                            View parent = (ViewGroup) anchorView.getParent();
                            View content = activity.findViewById(android.R.id.content);
                            View viewGroup = parent;
                            float offsetX = anchorX;
                            float offsetY = anchorY;
                            // Walk up to the outermost layout below the content view or a scroll view,
                            // keeping the anchor's position relative to that layout.
                            while (true) {
                                offsetX += parent.getX();
                                offsetY += parent.getY();
                                parent = (ViewGroup) parent.getParent();
                                if (Intrinsics.areEqual(parent, content) || parent instanceof ScrollView || parent instanceof HorizontalScrollView) {
                                    break;
                                }
                                if ((parent instanceof RelativeLayout) || (parent instanceof FrameLayout) || (parent instanceof ConstraintLayout) || (parent instanceof LinearLayout)) {
                                    anchorX = offsetX;
                                    anchorY = offsetY;
                                    viewGroup = parent;
                                }
                            }
                            // This value is both the gap to the anchor and the minimum distance
                            // from the reference group's left and top edges.
                            int margin = resources.getDimensionPixelSize(2131165339);
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                            // The low byte picks horizontal placement. 1 puts the tooltip a margin
                            // left of the anchor, 2 aligns left edges, 4 centers it, 8 puts it a
                            // margin right of the anchor, and 16 aligns right edges then shifts by
                            // the margin. Other values keep the old leftMargin.
                            switch (hintTooltip.gravity & 0xFF) {
                                case 1: {
                                    params.leftMargin = (int) ((anchorX - (float) textView.getWidth()) - (float) margin);
                                    break;
                                }
                                case 2: {
                                    params.leftMargin = (int) anchorX;
                                    break;
                                }
                                case 4: {
                                    // Integer halving floors the difference: an anchor 101 px wide
                                    // and a tooltip 50 px wide give 25.
                                    params.leftMargin = (int) (anchorX + (float) ((anchorView.getWidth() - textView.getWidth()) / 2));
                                    break;
                                }
                                case 8: {
                                    params.leftMargin = (int) ((anchorX + (float) anchorView.getWidth()) + (float) margin);
                                    break;
                                }
                                case 16: {
                                    params.leftMargin = (int) ((anchorX + (float) anchorView.getWidth()) - (float) textView.getWidth() + (float) margin);
                                    break;
                                }
                            }
                            // The second byte picks vertical placement: 256 puts it above with a
                            // margin gap, 512 centers it, 1024 puts it below. So gravity 0x0402
                            // means below with left edges aligned; other values keep topMargin.
                            switch (hintTooltip.gravity & 0xFF00) {
                                case 256: {
                                    params.topMargin = (int) ((anchorY - (float) textView.getHeight()) - (float) margin);
                                    break;
                                }
                                case 512: {
                                    params.topMargin = (int) (anchorY + (float) ((anchorView.getHeight() - textView.getHeight()) / 2));
                                    break;
                                }
                                case 1024: {
                                    params.topMargin = (int) ((anchorY + (float) anchorView.getHeight()) + (float) margin);
                                    break;
                                }
                            }
                            // Clamps the tooltip inside the group, then the lower bound wins. A
                            // group 1000 wide, a tooltip 300 wide and anchorX 900 with gravity 2
                            // give min(900, 700) = 700. Gravity 1 at anchorX 100 with margin 16
                            // gives -216, which is raised to 16.
                            int leftMargin = Math.min(params.leftMargin, viewGroup.getWidth() - textView.getWidth());
                            if (leftMargin < margin) {
                                leftMargin = margin;
                            }
                            params.leftMargin = leftMargin;

                            // Same clamp vertically; a tooltip taller than the group ends up at
                            // the margin.
                            int topMargin = Math.min(params.topMargin, viewGroup.getHeight() - textView.getHeight());
                            if (topMargin < margin) {
                                topMargin = margin;
                            }
                            params.topMargin = topMargin;

                            // The new margins take effect on the next layout pass.
                            textView.requestLayout();
                        }
                    }
                }
            }
        } else {
            view.setVisibility(4);
        }
        return unit;
    }
}
