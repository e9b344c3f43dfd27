/*
 * MaterialButton whose text always passes through an AutoSizeTextController, built on first use
 * and then cached. setText, setTextInteger and setTextRes all hand off to the controller. The
 * controller is given this button, two ButtonTextSetter instances with indexes 0 and 1, and a
 * callback that ends in super.setText through setTextDirect.
 */
package com.pelderex.vespasnoop.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.StringRes
import com.google.android.material.button.MaterialButton
import app.ui3.AutoSizeTextController
import app.ui3.ButtonTextSetter

class MyMaterialButton : MaterialButton {
  private var textAutoSize: AutoSizeTextController? = null

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  private fun getAutoSizeController(): AutoSizeTextController {
    val cached = textAutoSize
    if (cached != null) {
      return cached
    }

    val controller = AutoSizeTextController(
      this,
      ButtonTextSetter(this, 0),
      ButtonTextSetter(this, 1),
      { text: CharSequence?, type: TextView.BufferType? -> setTextDirect(this, text, type) },
    )
    textAutoSize = controller
    return controller
  }

  /**
   * Final, so no subclass can route text around the controller; TextView's shorter setText
   * overloads also end up here.
   */
  final override fun setText(text: CharSequence?, type: TextView.BufferType?) = getAutoSizeController().setAutoSizeText(text, type)

  fun setTextInteger(value: Int) = getAutoSizeController().setLongText(value.toLong())

  fun setTextRes(@StringRes resId: Int) = getAutoSizeController().setIntText(resId)

  /**
   * Exists because the companion object cannot call super on the instance itself.
   */
  private fun superSetText(text: CharSequence?, type: TextView.BufferType?) {
    super.setText(text, type)
  }

  companion object {
    const val DEFAULT_STATE = 0

    // Sets the text directly, bypassing the auto-size controller.
    @JvmStatic
    fun setTextDirect(button: MyMaterialButton, text: CharSequence?, type: TextView.BufferType?) {
      button.superSetText(text, type)
    }
  }
}
