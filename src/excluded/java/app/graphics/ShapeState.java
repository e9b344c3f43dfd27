/*
 * Holds the state that ShapeDrawable instances are built from: shape definition, shadow, stroke,
 * tint lists and mode, scale, alpha, padding, offsets, flags and paint style, each with a default
 * at its declaration. newDrawable creates a ShapeDrawable over this same state object. The copy
 * constructor takes over every field, sharing the object references except padding.
 */
package app.graphics;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.elevation.ShadowSpec;

public class ShapeState extends Drawable.ConstantState {
    public ShapeDefinition state;
    public ShadowSpec shadow = null;
    public float strokeWidth = 0.0f;
    public ColorStateList tintList = null;
    public ColorStateList backgroundTintList = null;
    public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    public ColorStateList iconTintList = null;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    /**
     * Paint alpha runs from 0 to 255, and 255 is fully opaque.
     */
    public int alpha = 255;
    public Rect padding = null;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public int strokeStyleIndex = 0;
    public int flags = 0;
    public Paint.Style style = Paint.Style.FILL_AND_STROKE;

    public ShapeState(ShapeDefinition shapeDefinition) {
        this.state = shapeDefinition;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final int getChangingConfigurations() {
        // Returning 0 reports no configuration-change types for drawables built from this state.
        return 0;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public Drawable newDrawable() {
        ShapeDrawable shapeDrawable = new ShapeDrawable(this);
        shapeDrawable.mutated = true;
        return shapeDrawable;
    }

    /**
     * Copies field by field; the definition, the shadow and the color lists remain the same
     * objects as in the source.
     */
    public ShapeState(ShapeState shapeState) {
        this.state = shapeState.state;
        this.shadow = shapeState.shadow;
        this.strokeWidth = shapeState.strokeWidth;
        this.tintList = shapeState.tintList;
        this.backgroundTintList = shapeState.backgroundTintList;
        this.tintMode = shapeState.tintMode;
        this.iconTintList = shapeState.iconTintList;
        this.alpha = shapeState.alpha;
        this.scaleX = shapeState.scaleX;
        this.flags = shapeState.flags;
        this.scaleY = shapeState.scaleY;
        this.offsetX = shapeState.offsetX;
        this.offsetY = shapeState.offsetY;
        this.strokeStyleIndex = shapeState.strokeStyleIndex;
        this.style = shapeState.style;
        // Padding gets a new Rect, so changing one state's padding leaves the other's alone; null
        // padding stays null.
        if (shapeState.padding != null) {
            this.padding = new Rect(shapeState.padding);
        }
    }
}
