package app.ui.style;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import m.b_2;

/**
 * Wraps a context in the style named by the view's attributes, then layers the declared theme on
 * top of that style.
 */
public abstract class ThemeHelper {

    public static final int[] themeAttrs = {
        android.R.attr.theme, 2130969785
    };

    public static final int[] styleAttrs = {
        2130969379
    };

    public static Context wrapWithStyle(Context ctx, AttributeSet attrs,
        int defStyleRes, int styleResource) {

        TypedArray a = ctx.obtainStyledAttributes(
            attrs, styleAttrs, defStyleRes, styleResource);
        
        // 0 when the attr is not defined.
        int styleId = a.getResourceId(0, 0);
        // Recycled before any early return, so the array is released on both the wrapped and
        // unwrapped paths.
        a.recycle();

        // Skip wrapping when the context already carries this style
        boolean currentStyleApplied = 
            (ctx instanceof b_2) && 
            ((b_2) ctx).a == styleId;

        boolean styleDefined = 
            ( styleId != 0 );

        // if none specified then retain the inherited theme
        if( !styleDefined || currentStyleApplied ) {
            return ctx;
        }

        // Else wrap the context with the style
        b_2
        xContext = new b_2(ctx, styleId);

        // Re-apply the theme declared through the attributes on top of the style
        TypedArray
        themeArray = ctx.obtainStyledAttributes(attrs, themeAttrs);
        int
            themeAlias = 0,
            themeId = themeArray.getResourceId(0, 0),
            colorSchemeId = themeArray.getResourceId(1, 0);
        themeArray.recycle();

        // if android:theme is not defined, use the second theme attribute
        themeAlias = themeId != 0 ? themeId : colorSchemeId;
        if( themeAlias != 0 ) {
            // With force set to true, the attribute theme overrides values the style already set.
            xContext.getTheme().applyStyle(themeAlias, true);
        }

        return xContext;
    }
}
