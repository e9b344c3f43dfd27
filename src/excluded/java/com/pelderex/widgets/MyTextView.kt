package com.pelderex.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

//-- Extended Android TextView class.

//-- This class ignores changes that don't actually change anything:
//--
//--     * Text colour changes are ignored if the same colour, or the same ColorStateList object,
//--       was last set the same way.
//--
//--     * Background changes are ignored if the same colour, resource ID or drawable was last set
//--       the same way.
//--
//--     * Text changes are ignored if the same text object is set again.  Text can also be set by
//--       resource ID or as an integer, in which case an unchanged ID or integer is ignored.
//--
//--     * Pixel text sizes are ignored if they equal the existing text size.
//--
//--     * Visibility is ignored if the new visibility is the same value as the existing visibility.
//--
class MyTextView : AppCompatTextView {
    //--------------------------------------------------------------------------------------------
    //-- Constructor methods.
    //--------------------------------------------------------------------------------------------
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @SuppressLint("ResourceType")
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        if (attrs != null) {
            // Index 0 is read as the background and index 1 as the text, so the order of ATTRS
            // must stay background first, text second.
            val textAttributes = context.obtainStyledAttributes(attrs, ATTRS, defStyle, 0)
            try {
                // The constructor body runs after the property initialisers, so these IDs survive
                // them. An attribute without a resource stores the default -2147483647, not null,
                // so a later setTextRes() or setBackgroundResource() with that value would be
                // skipped.
                backgroundResId = textAttributes.getResourceId(0, -2147483647)
                textResId = textAttributes.getResourceId(1, -2147483647)
            } finally {
                // The TypedArray is recycled even if reading an attribute throws.
                textAttributes.recycle()
            }
        }
    }


    //--------------------------------------------------------------------------------------------
    //-- Public interface methods.
    //--------------------------------------------------------------------------------------------

    //-- Helper to set text colour using the given integer representing the text colour.
    //-- The call is ignored if the same colour was last set using this method.
    override fun setTextColor(colorNew: Int) {
        // textColorValue is compared by value, so setting 0xFF000000 twice applies it once.
        // Switching from a ColorStateList always applies.
        if (textColorMode != TEXT_BY_COLOUR || textColorValue == null || textColorValue != colorNew) {
            //-- Update the new colour mode and value.
            textColorMode = TEXT_BY_COLOUR
            textColorValue = colorNew
            textColorStateList = null

            //-- Update the text colour now.
            super.setTextColor(colorNew)
        }
    }


    //-- Helper to set text colour using the given ColorStateList representing the text colour.
    //-- Colours previously set using one of the other setTextColor() methods will be overwritten
    //-- and replaced with the ColorStateList.
    override fun setTextColor(colorListNew: ColorStateList?) {
        // This compares references. A different ColorStateList with identical colours is still
        // applied, and null twice in a row is skipped.
        if (textColorMode != TEXT_BY_COLOURLIST || textColorStateList !== colorListNew) {
            //-- Update the new colour mode and value.
            textColorMode = TEXT_BY_COLOURLIST
            textColorStateList = colorListNew
            textColorValue = null

            //-- Update the text colour now.
            super.setTextColor(colorListNew)
        }
    }


    //-- Set the text size of the TextView, but ignore it if it's given in pixels and is the same
    //-- value as the one already set.
    override fun setTextSize(unit: Int, size: Float) {
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX. textSize is in pixels, so only pixel sizes can be
        // compared. A size in sp or dp is always passed on.
        if (unit != 0 || size != textSize) {
            super.setTextSize(unit, size)
        }
    }


    //-- Helper to set the text visibility, but ignore it if it's already set.
    override fun setVisibility(visibilityNew: Int) {
        // The integer visibility values are compared, so VISIBLE after VISIBLE does nothing.
        if (visibility != visibilityNew) {
            super.setVisibility(visibilityNew)
        }
    }


    //-- Helper to set background to the given integer representing a colour.  This updates the
    //-- memorised background implementation on success.
    override fun setBackgroundColor(color: Int) {
        // A superclass setter may call back into another background override. While the flag is
        // set, that nested call passes straight through and leaves the recorded mode and value
        // alone.
        if (inBackgroundUpdate) {
            super.setBackgroundColor(color)
        } else if (backgroundMode != BACKGROUND_BY_COLOUR || backgroundColorValue == null || backgroundColorValue != color) {
            //-- Update the new background mode and value.
            backgroundMode = BACKGROUND_BY_COLOUR
            backgroundColorValue = color
            backgroundResId = null
            backgroundDrawable = null

            //-- Set the background now.  Track whether we're inside this setter.
            inBackgroundUpdate = true
            super.setBackgroundColor(color)
            inBackgroundUpdate = false
        }
    }


    //-- Helper to set background to the given drawable.  This updates the memorised background
    //-- implementation on success.
    override fun setBackgroundDrawable(backgroundNew: Drawable?) {
        if (inBackgroundUpdate) {
            super.setBackgroundDrawable(backgroundNew)
        } else if (backgroundMode != BACKGROUND_BY_DRAWABLE || backgroundDrawable != backgroundNew) {
            //-- Update the new background mode and value.
            backgroundMode = BACKGROUND_BY_DRAWABLE
            backgroundDrawable = backgroundNew
            backgroundResId = null
            backgroundColorValue = null

            //-- Set the background now.  Track whether we're inside this setter.
            inBackgroundUpdate = true
            super.setBackgroundDrawable(backgroundNew)
            inBackgroundUpdate = false
        }
    }


    //-- Helper to set background to the given integer representing a resource ID.  This updates
    //-- the memorised background implementation on success.
    override fun setBackgroundResource(resId: Int) {
        if (inBackgroundUpdate) {
            super.setBackgroundResource(resId)
        } else if (backgroundMode != BACKGROUND_BY_RES_ID || backgroundResId == null || backgroundResId != resId) {
            //-- Update the new background mode and value.
            backgroundMode = BACKGROUND_BY_RES_ID
            backgroundResId = resId
            backgroundDrawable = null
            backgroundColorValue = null

            //-- Set the background now.  Track whether we're inside this setter.
            inBackgroundUpdate = true
            super.setBackgroundResource(resId)
            inBackgroundUpdate = false
        }
    }


    //-- Helper to set the text to the given integer.  This updates the memorised text value on
    //-- success.
    fun setTextInteger(textInt: Int) {
        if (settingTextInternally) {
            // Re-entry while setTextInteger() or setTextRes() is already setting text is rejected
            // outright.
            throw AssertionError()
        } else if (textIntValue == null || textIntValue != textInt) {
            //-- Remember the integer and clear the stored text, so that a later call to
            //-- setText(CharSequence) is not skipped.
            textIntValue = textInt
            textResId = null
            currentText = null

            //-- Change the text now.  Track whether we're inside this method, so that
            //-- setText(CharSequence) passes the text straight through without resetting
            //-- textIntValue and textResId.
            settingTextInternally = true
            // The integer is shown in decimal, so 42 becomes "42".
            setText(textInt.toString())
            settingTextInternally = false
        }
    }


    //-- Helper to set the text to the given text ID.  This updates the memorised text value on
    //-- success.
    fun setTextRes(textId: Int) {
        if (settingTextInternally) {
            throw AssertionError()
        } else {
            if (textResId == null || textResId != textId) {
                //-- Remember the text ID and clear the stored text, so that a later call to
                //-- setText(CharSequence) is not skipped.
                textIntValue = null
                textResId = textId
                currentText = null

                //-- Change the text now.  Track whether we're inside this method, so that
                //-- setText(CharSequence) passes the text straight through without resetting
                //-- textIntValue and textResId.
                settingTextInternally = true
                setText(textId)
                settingTextInternally = false
            }
        }
    }


    //--------------------------------------------------------------------------------------------
    //-- Supporting implementation methods that override android methods.
    //--------------------------------------------------------------------------------------------

    //-- Helper to set or update the TextView text.  The text is ignored if it is the same object
    //-- as the stored text.  Auto-sizing is turned off while the new text is set and is restored
    //-- afterwards.
    override fun setText(textNew: CharSequence?, type: BufferType?) {
        //-- If setText() is being called from setTextInteger() or setTextRes(), we call the super
        //-- to set the text and bypass testing the text against the stored text.
        if (settingTextInternally) {
            // The stored integer or resource ID stays in place because the text came from them.
            super.setText(textNew, type)
            return
        }

        //-- A null text is treated as an empty string.  The change test compares references.
        val text: CharSequence = textNew ?: ""
        // Only the same object is skipped. A new String with equal content is applied. A mutable
        // buffer that was changed and then passed again is not applied.
        if (currentText !== text) {
            //-- Invalidate the text integer value and text resource ID, since the text no longer
            //-- comes from them.
            textIntValue = null
            textResId = null

            //-- Update the stored text reference.
            currentText = text

            //-- If autosize is enabled with a valid range, temporarily disable it and set the
            //-- maximum text size before the new text is set.
            val autoSizeTextType: Int = if (Build.VERSION.SDK_INT >= 27) {
                getAutoSizeTextType()
            } else {
                getAutoSizeTextType()
            }
            // The autosize settings are read before the text changes so that they can be restored
            // afterwards.
            var autoSizeEnabled = (autoSizeTextType != AUTO_SIZE_TEXT_TYPE_NONE)
            var autoSizeMinTextSize = 0
            var autoSizeMaxTextSize = 0
            var autoSizeStepGranularity = 0
            if (autoSizeEnabled) {
                autoSizeMinTextSize = if (Build.VERSION.SDK_INT >= 27) {
                    getAutoSizeMinTextSize()
                } else {
                    getAutoSizeMinTextSize()
                }
                autoSizeMaxTextSize = if (Build.VERSION.SDK_INT >= 27) {
                    getAutoSizeMaxTextSize()
                } else {
                    getAutoSizeMaxTextSize()
                }
                // Autosize is suspended only for a usable range. For example, min 0 or min 12 with
                // max 12 leaves autosize untouched.
                if (autoSizeMinTextSize > 0 && autoSizeMaxTextSize > autoSizeMinTextSize) {
                    autoSizeStepGranularity = if (Build.VERSION.SDK_INT >= 27) {
                        getAutoSizeStepGranularity()
                    } else {
                        getAutoSizeStepGranularity()
                    }
                    // A negative granularity is replaced by 1 px so the restore call gets a
                    // positive step.
                    if (autoSizeStepGranularity < 0) {
                        autoSizeStepGranularity = 1
                    }
                    if (Build.VERSION.SDK_INT >= 27) {
                        setAutoSizeTextTypeWithDefaults(AUTO_SIZE_TEXT_TYPE_NONE)
                    } else {
                        setAutoSizeTextTypeWithDefaults(AUTO_SIZE_TEXT_TYPE_NONE)
                    }
                    // The text starts at the largest allowed size so the restored autosize shrinks
                    // from the top of the range.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, autoSizeMaxTextSize.toFloat())
                    // The view is measured and its bounds are collapsed to zero size. The
                    // following layout pass then sees a size change and recomputes autosize for
                    // the new text.
                    measure(
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                            0, MeasureSpec.EXACTLY
                        )
                    )
                    right = left
                    bottom = top
                    requestLayout()
                } else {
                    //-- The autosize range is unusable, so autosize is left as it is.
                    autoSizeEnabled = false
                    // Granularity goes back to 0 with the flag, so nothing is restored below.
                    autoSizeStepGranularity = 0
                }
            }

            //-- Now set the updated text in the super class.
            super.setText(text, type)

            //-- If we disabled the autosize setting, set it back again and retrigger the auto-size
            //-- calculations.
            if (autoSizeEnabled) {
                // The auto-size getters return pixels, so the same values are restored in
                // COMPLEX_UNIT_PX.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    this, autoSizeMinTextSize, autoSizeMaxTextSize, autoSizeStepGranularity,
                    TypedValue.COMPLEX_UNIT_PX
                )
            }
        }
    }


    //--------------------------------------------------------------------------------------------
    //-- Members.
    //--------------------------------------------------------------------------------------------

    //-- Saved text handling.  These are used to determine whether the text should be updated on a
    //-- per-call basis.  If the text is set by ID or as an integer, an unchanged ID or integer
    //-- means the text is unchanged.  Otherwise the currently set text is compared by reference.
    private var currentText: CharSequence? = ""

    /**
     * This is set only by setTextInteger(). Any other setText() clears it.
     */
    private var textIntValue: Int? = null

    /**
     * This is set by setTextRes() or from the XML text attribute. Any other setText() clears it.
     */
    private var textResId: Int? = null

    /**
     * This is true only while setTextInteger() or setTextRes() call setText().
     */
    private var settingTextInternally = false

    //-- Saved text colour handling.  One of these will be set depending on which method of setting
    //-- the text colour was used.
    private var textColorMode = TEXT_BY_DEFAULT
    /**
     * The value is nullable so that "no colour recorded" differs from any real colour, including
     * 0.
     */
    private var textColorValue: Int? = null
    private var textColorStateList: ColorStateList? = null

    //-- Saved background handling.  Only one of these is set, depending on which method was last
    //-- used to set the background.
    private var backgroundMode = BACKGROUND_BY_DEFAULT
    /**
     * At most one of the three values below is non-null, and it matches backgroundMode.
     */
    private var backgroundColorValue: Int? = null
    private var backgroundDrawable: Drawable? = null
    private var backgroundResId: Int? = null

    //-- Flag indicating whether we're inside some background updating method.
    private var inBackgroundUpdate = false


    //--------------------------------------------------------------------------------------------
    //-- Companion static methods and references
    //--------------------------------------------------------------------------------------------
    companion object {
        //-- Used to fetch the text ID and background values from view attributes
        private val ATTRS = intArrayOf(
            android.R.attr.background,
            android.R.attr.text
        )

        //-- Modes of storing and comparing TextView text colours.
        private const val TEXT_BY_DEFAULT = 0
        /**
         * Only distinctness matters for these values. They are compared, never stored elsewhere.
         */
        private const val TEXT_BY_COLOUR = 1
        private const val TEXT_BY_COLOURLIST = 2

        //-- Modes of storing and comparing TextView backgrounds.
        private const val BACKGROUND_BY_DEFAULT = 0
        /**
         * Only distinctness matters for these values. They are compared with backgroundMode.
         */
        private const val BACKGROUND_BY_RES_ID = 1
        private const val BACKGROUND_BY_COLOUR = 2
        private const val BACKGROUND_BY_DRAWABLE = 3
    }

}
