/*
 * Layout-change callback whose kind field picks how target is handled. With any kind other than 0,
 * it treats target as a SearchView. After each layout pass it recomputes the horizontal offset and
 * width of the suggestion drop-down of the AutoCompleteTextView W. The inputs are h0's width, b0's
 * left padding, the drop-down background's padding and the extra room added when x0 is set.
 */
package ui.layout;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.bottomappbar.BottomAppBar;

/* Layout-change listener shared by several views; kind selects how the target is handled. */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        switch (kind) {
            case 0: {
                ((BottomAppBar.Behavior) target).getClass();
                throw null;
            }
            default: {
                // Fits the search suggestions drop-down to the anchor view
                SearchView self = (SearchView) target;
                int dropdownWidth, offset;
                View tv = self.h0;
                // Nothing is resized while h0 is 1 pixel wide or less, so the drop-down keeps its
                // previous offset and width.
                if (tv.getWidth() > 1) {
                    Resources res = self.getContext().getResources();
                    int anchorPadding = self.b0.getPaddingLeft();
                    Rect dropDownPadding = new Rect();
                    // offset starts out only as a right-to-left flag, 1 or 0, that chooses the
                    // formula below.
                    offset = self.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? 1 : 0;
                    int iconsWidth = 0;
                    if (self.x0) {
                        int searchIconWidth = res.getDimensionPixelSize(2131165225);
                        int textPaddingEnd = res.getDimensionPixelSize(2131165226);
                        iconsWidth = searchIconWidth + textPaddingEnd;
                    }
                    AutoCompleteTextView searchSrcTextView = self.W;
                    searchSrcTextView.getDropDownBackground().getPadding(dropDownPadding);
                    // In right-to-left layout the offset only cancels the background's left
                    // padding. Otherwise, with b0 padding 16, background padding 8 and 8 and x0
                    // false, the offset is 16 - 8 = 8, and a 300-pixel h0 gives width 300 + 8 + 8
                    // - 16 = 300.
                    int dropdownOffset = offset != 0 ? -dropDownPadding.left : anchorPadding - (dropDownPadding.left + iconsWidth);
                    searchSrcTextView.setDropDownHorizontalOffset(dropdownOffset);
                    int maxWidth = tv.getWidth() + dropDownPadding.left + dropDownPadding.right + iconsWidth;
                    dropdownWidth = maxWidth - anchorPadding;
                    searchSrcTextView.setDropDownWidth(dropdownWidth);
                }
                return;
            }
        }
    }
}
