/*
 * TextView that remembers its last text colour and background, and skips setter calls that would
 * apply the same value again. It routes all text through an AutoSizeTextController that is built
 * lazily. Each colour or background setter records a mode (text colour 1 int, 2 list; background 1
 * resource, 2 colour, 3 drawable) along with its value and clears the other values, so work
 * repeats only when the mode or the value changes.
 */
package com.pelderex.vespasnoop.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.ui3.AutoSizeTextController
import app.ui3.TextViewTextSetter
import androidx.appcompat.widget.AppCompatTextView

class MyTextView : AppCompatTextView {
  /**
   * 0 until a setter runs, so the first setTextColor call always applies.
   */
  private var textColorMode = 0
  private var textColorValue: Int? = null
  private var textColorList: ColorStateList? = null
  private var backgroundMode = 0
  private var backgroundResId: Int? = null
  private var backgroundColorValue: Int? = null
  private var backgroundDrawableValue: Drawable? = null
  /**
   * True while a background setter is inside super. View's setBackgroundResource and
   * setBackgroundColor pass on to setBackgroundDrawable, and this flag lets those nested calls go
   * straight to super without recording mode 3 over the caller's mode.
   */
  private var settingBackground = false
  private var textAutoSize: AutoSizeTextController? = null

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    if (attrs != null) {
      context.obtainStyledAttributes(attrs, ATTRS, 0, 0).run {
        try {
          // The mode stays 0, so a later setBackgroundResource with this same id still applies;
          // -Int.MAX_VALUE marks no background resource.
          backgroundResId = getResourceId(0, -Int.MAX_VALUE)
          // Resource id of android:text handed to the controller, or -Int.MAX_VALUE when the text
          // is absent or is not a resource.
          getAutoSizeController().lastInt = getResourceId(1, -Int.MAX_VALUE)
        } finally {
          recycle()
        }
      }
    }
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs)

  private fun getAutoSizeController(): AutoSizeTextController {
    val cached = textAutoSize
    if (cached != null) {
      return cached
    }

    val controller = AutoSizeTextController(
      this,
      TextViewTextSetter(this, 0),
      TextViewTextSetter(this, 1),
      { text: CharSequence?, type: TextView.BufferType? -> setTextDirect(this, text, type) },
    )
    textAutoSize = controller
    return controller
  }

  /**
   * Example: calling setBackgroundColor(c) twice sets mode 2 and c the first time; the second call
   * finds both equal and does nothing until another background setter changes the mode.
   */
  override fun setBackgroundColor(@ColorInt color: Int) = if (settingBackground) {
    super.setBackgroundColor(color)
  } else if (backgroundMode != 2 || backgroundColorValue != color) {
    backgroundMode = 2
    backgroundColorValue = color
    backgroundResId = null
    backgroundDrawableValue = null

    settingBackground = true
    super.setBackgroundColor(color)
    settingBackground = false
  } else {}

  /**
   * Drawables are compared with equals, so the same one passed again is skipped.
   */
  override fun setBackgroundDrawable(backgroundNew: Drawable?) = if (settingBackground) {
    super.setBackgroundDrawable(backgroundNew)
  } else if (backgroundMode != 3 || backgroundDrawableValue != backgroundNew) {
    backgroundMode = 3
    backgroundDrawableValue = backgroundNew
    backgroundResId = null
    backgroundColorValue = null

    settingBackground = true
    super.setBackgroundDrawable(backgroundNew)
    settingBackground = false
  } else {}

  override fun setBackgroundResource(@DrawableRes resId: Int) = if (settingBackground) {
    super.setBackgroundResource(resId)
  } else if (backgroundMode != 1 || backgroundResId != resId) {
    backgroundMode = 1
    backgroundResId = resId
    backgroundDrawableValue = null
    backgroundColorValue = null

    settingBackground = true
    super.setBackgroundResource(resId)
    settingBackground = false
  } else {}

  final override fun setText(text: CharSequence?, type: TextView.BufferType?) = getAutoSizeController().setAutoSizeText(text, type)

  override fun setTextColor(@ColorInt color: Int) {
    if (textColorMode != 1 || textColorValue != color) {
      textColorMode = 1
      textColorValue = color
      textColorList = null
      super.setTextColor(color)
    }
  }

  override fun setTextColor(colors: ColorStateList?) {
    // Colour lists compare by identity, so an equal but distinct ColorStateList is still applied.
    if (textColorMode != 2 || textColorList !== colors) {
      textColorMode = 2
      textColorList = colors
      textColorValue = null
      super.setTextColor(colors)
    }
  }

  fun setTextInteger(value: Int) = getAutoSizeController().setLongText(value.toLong())

  fun setTextInteger(value: Long) = getAutoSizeController().setLongText(value)

  fun setTextRes(@StringRes resId: Int) = getAutoSizeController().setIntText(resId)

  final override fun setTextSize(unit: Int, newSize: Float) {
    // textSize is in pixels, so only a pixel size can be compared: setTextSize(COMPLEX_UNIT_PX,
    // 24f) at a 24px size is skipped, while any sp or dp call always applies.
    if (unit != TypedValue.COMPLEX_UNIT_PX || newSize != textSize) {
      super.setTextSize(unit, newSize)
    }
  }

  override fun setVisibility(visibility: Int) {
    if (this.visibility != visibility) {
      super.setVisibility(visibility)
    }
  }

  /**
   * Lets the companion's setTextDirect reach super.setText, which it cannot call on its own.
   */
  private fun superSetText(text: CharSequence?, type: TextView.BufferType?) {
    super.setText(text, type)
  }

  companion object {
    @JvmField val ATTRS = intArrayOf(android.R.attr.background, android.R.attr.text)

    // Sets the text directly, bypassing the auto-size controller.
    @JvmStatic
    fun setTextDirect(view: MyTextView, text: CharSequence?, type: TextView.BufferType?) {
      view.superSetText(text, type)
    }
  }
}
