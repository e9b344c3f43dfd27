/*
 * Alert dialog builder that reads four inset sizes and a background color from theme attributes in
 * its constructor and turns them into a RoundedShapeDrawable, with platform corner radii from API
 * 28 on. create() then builds the dialog, copies the decor view's elevation onto that drawable,
 * sets it as the window background inside an InsetDrawable, and gives the decor view an
 * InsetTouchListener with the same insets. The constructor therefore has to finish before create()
 * runs, and the background and insets fields are shared across every dialog the builder creates.
 */
package ui.dialog;

import app.alert.AlertBuilder;
import app.alert.AlertParams;
import app.alert.AppAlertDialog;
import app.color.ColorResources;
import app.context.ThemeContextWrapper;
import app.graphics.CornerSize;
import app.graphics.RoundedShapeDrawable;
import app.graphics.ShapeBuilder;
import app.res.DialogStyleables;
import app.theme.MaterialThemeCheck;
import app.ui.style.ThemeHelper;
import app.view.ContentHelper;
import app.view.ViewSupport;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;

import com.google.android.gms.internal.measurement.g1_2;

import java.util.WeakHashMap;

public final class RoundedAlertDialogBuilder extends AlertBuilder {
    public final RoundedShapeDrawable background;
    public final Rect insets;

    public RoundedAlertDialogBuilder(Context context) {
        // Both helpers run the same attribute lookup, so the wrapped context and the theme id
        // passed to the superclass agree.
        super(resolveBaseContext(context), resolveThemeResId(context));
        Context themedContext = getContext();
        Resources.Theme theme = themedContext.getTheme();
        int[] attrs = DialogStyleables.alertDialogAttrs;
        int[] textAppearanceAttrs = new int[0];
        MaterialThemeCheck.checkTheme(themedContext, null, 2130968624, 2132017485);
        MaterialThemeCheck.checkAttributes(themedContext, null, attrs, 2130968624, 2132017485, textAppearanceAttrs);
        // Styled indices 0 to 3 give bottom, right, top and left; each falls back to a dimension
        // resource when the theme leaves it unset.
        TypedArray insetArray = themedContext.obtainStyledAttributes(null, attrs, 2130968624, 2132017485);
        int left = insetArray.getDimensionPixelSize(2,
                themedContext.getResources().getDimensionPixelSize(2131165817));
        int top = insetArray.getDimensionPixelSize(3,
                themedContext.getResources().getDimensionPixelSize(2131165818));
        int right = insetArray.getDimensionPixelSize(1,
                themedContext.getResources().getDimensionPixelSize(2131165816));
        int bottom = insetArray.getDimensionPixelSize(0,
                themedContext.getResources().getDimensionPixelSize(2131165815));
        // Recycled before the same attributes are read again below for the background color.
        insetArray.recycle();
        // Swap the horizontal insets for right-to-left layouts
        if (themedContext.getResources().getConfiguration().getLayoutDirection() == 1) {
            // For example, left 24 and right 16 become left 16 and right 24.
            int swap = right;
            right = left;
            left = swap;
        }
        insets = new Rect(left, top, right, bottom);
        TypedValue surfaceValue = g1_2.w(2130968878, themedContext, RoundedAlertDialogBuilder.class.getCanonicalName());
        int resourceId = surfaceValue.resourceId;
        // A color resource reference is resolved through ColorResources; otherwise the attribute's
        // raw data is used as the color.
        int defaultColor = resourceId != 0 ? ColorResources.getColor(themedContext, resourceId) : surfaceValue.data;
        TypedArray colorArray = themedContext.obtainStyledAttributes(null, attrs, 2130968624, 2132017485);
        // Styled index 4 overrides the theme-derived default only when it is set.
        int backgroundColor = colorArray.getColor(4, defaultColor);
        colorArray.recycle();
        RoundedShapeDrawable drawable = new RoundedShapeDrawable(themedContext, null, 2130968624, 2132017485);
        drawable.initWithContext(themedContext);
        drawable.setFillColor(ColorStateList.valueOf(backgroundColor));
        // android.R.attr.dialogCornerRadius is only available from API 28, so older devices keep
        // the drawable's own shape.
        if (Build.VERSION.SDK_INT >= 28) {
            TypedValue cornerValue = new TypedValue();
            theme.resolveAttribute(android.R.attr.dialogCornerRadius, cornerValue, true);
            float cornerRadius = cornerValue.getDimension(getContext().getResources().getDisplayMetrics());
            // Use the platform dialog corner radius when it is a non-negative dimension
            if (cornerValue.type == 5 && cornerRadius >= 0.0F) {
                // Type 5 is TypedValue.TYPE_DIMENSION; all four corners get the same radius, and
                // any other type leaves the shape unchanged.
                ShapeBuilder shapeBuilder = drawable.state.shapeModel.toBuilder();
                shapeBuilder.topLeftCorner = new CornerSize(cornerRadius);
                shapeBuilder.topRightCorner = new CornerSize(cornerRadius);
                shapeBuilder.bottomRightCorner = new CornerSize(cornerRadius);
                shapeBuilder.bottomLeftCorner = new CornerSize(cornerRadius);
                drawable.setShapeAppearanceModel(shapeBuilder.build());
            }
        }
        background = drawable;
    }

    // Wraps the context with the dialog style and optional theme overlay before the superclass constructor runs
    private static Context resolveBaseContext(Context context) {
        // When the lookup returns null or a zero data value, no overlay wrapper is added and only
        // the style-wrapped context is returned.
        TypedValue typedValueResolveAttr = g1_2.r(context, 2130969338);
        int i = typedValueResolveAttr == null ? 0 : typedValueResolveAttr.data;
        Context contextThemeWrapperWrapWithStyle = ThemeHelper.wrapWithStyle(context, null, 2130968624, 2132017485);
        return i != 0 ? new ThemeContextWrapper(contextThemeWrapperWrapWithStyle, i) : contextThemeWrapperWrapWithStyle;
    }

    private static int resolveThemeResId(Context context) {
        TypedValue typedValueResolveAttr = g1_2.r(context, 2130969338);
        if (typedValueResolveAttr == null) {
            return 0;
        }
        return typedValueResolveAttr.data;
    }

    /**
     * Writes straight into the shared params and returns nothing, so it cannot be chained like the
     * with* setters.
     */
    public void withAdapter(ArrayAdapter arrayAdapter, DialogInterface.OnClickListener onClickListener) {
        AlertParams alertParams = this.params;
        alertParams.adapter = arrayAdapter;
        alertParams.adapterListener = onClickListener;
    }

    public RoundedAlertDialogBuilder withNegativeButton(int i, DialogInterface.OnClickListener onClickListener) {
        // Calls super.setNegativeButton rather than this.setNegativeButton, which would loop back
        // here forever; the cast relies on the superclass returning this builder and otherwise
        // throws ClassCastException.
        return (RoundedAlertDialogBuilder) super.setNegativeButton(i, onClickListener);
    }

    @Override
    public AppAlertDialog create() {
        AppAlertDialog alertDialogCreate = super.create();
        // The window and decor view exist only after super.create(), so elevation and background
        // can only be applied at this point.
        Window window = alertDialogCreate.getWindow();
        View decorView = window.getDecorView();
        RoundedShapeDrawable roundedShapeDrawable = this.background;
        if (roundedShapeDrawable instanceof RoundedShapeDrawable) {
            WeakHashMap viewMap = ContentHelper.viewMap;
            roundedShapeDrawable.setElevation(ViewSupport.getElevation(decorView));
        }
        // The insets leave transparent space around the rounded background; e.g. left 16 and top
        // 80 push the drawn surface that far in from the window edge.
        window.setBackgroundDrawable(new InsetDrawable(roundedShapeDrawable, this.insets.left, this.insets.top, this.insets.right, this.insets.bottom));
        decorView.setOnTouchListener(new InsetTouchListener(alertDialogCreate, this.insets));
        return alertDialogCreate;
    }

    public RoundedAlertDialogBuilder withPositiveButton(int i, DialogInterface.OnClickListener onClickListener) {
        return (RoundedAlertDialogBuilder) super.setPositiveButton(i, onClickListener);
    }

    /**
     * Stores the message and its listener directly in the params and returns nothing.
     */
    public void withMessage(String str, DialogInterface.OnClickListener onClickListener) {
        AlertParams alertParams = this.params;
        alertParams.message = str;
        alertParams.messageListener = onClickListener;
    }

    public RoundedAlertDialogBuilder withTitle(CharSequence charSequence) {
        return (RoundedAlertDialogBuilder) super.setTitle(charSequence);
    }

    public RoundedAlertDialogBuilder withView(View view) {
        return (RoundedAlertDialogBuilder) super.setView(view);
    }

    @Override
    public AlertBuilder setNegativeButton(int i, DialogInterface.OnClickListener onClickListener) {
        return withNegativeButton(i, onClickListener);
    }

    @Override
    public AlertBuilder setPositiveButton(int i, DialogInterface.OnClickListener onClickListener) {
        return withPositiveButton(i, onClickListener);
    }

    @Override
    public AlertBuilder setTitle(CharSequence charSequence) {
        return withTitle(charSequence);
    }

    @Override
    public AlertBuilder setView(View view) {
        return withView(view);
    }
}
