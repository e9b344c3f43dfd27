/*
 * Image button that takes android:src and a deferred image id from its XML attributes, and shows
 * the deferred image only once the button is attached and visible, or later becomes visible.
 * setImageResource is the one path that changes the image and uses up the deferred id, so the
 * attach and visibility checks fire at most once.
 */
package com.pelderex.vespasnoop.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import app.ui3.Attrs

class MyImageButton : AppCompatImageButton {
  /**
   * Resource last handed to super; -Int.MAX_VALUE marks none, so the first real id always loads.
   */
  private var resId: Int
  private var srcDelayed: Int

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
    context.obtainStyledAttributes(attrs, SRC_ATTRS, 0, 0).run {
      try {
        resId = getResourceId(0, -Int.MAX_VALUE)
      } finally {
        recycle()
      }
    }
    context.obtainStyledAttributes(attrs, Attrs.checkedStateAttrs, 0, 0).run {
      try {
        // Deferred image from index 0 of Attrs.checkedStateAttrs; 0 means nothing is pending.
        srcDelayed = getResourceId(0, 0)
      } finally {
        recycle()
      }
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    if (srcDelayed != 0 && visibility == VISIBLE) {
      setImageResource(srcDelayed)
    }
  }

  override fun setImageResource(resId: Int) {
    srcDelayed = 0
    // Repeating the current id reloads nothing, but the pending deferred id has already been
    // dropped above.
    if (resId != this.resId) {
      this.resId = resId
      super.setImageResource(resId)
    }
  }

  override fun setVisibility(visibility: Int) {
    if (this.visibility != visibility) {
      // The image is set before the view turns visible, so it never appears with the old image.
      if (srcDelayed != 0 && visibility == VISIBLE) {
        setImageResource(srcDelayed)
      }
      super.setVisibility(visibility)
    }
  }

  private companion object {
    val SRC_ATTRS = intArrayOf(android.R.attr.src)
  }
}
