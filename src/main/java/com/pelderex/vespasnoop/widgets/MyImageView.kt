/*
 * Image view with the same deferred-image scheme as MyImageButton, taking the deferred id from
 * Attrs.pressedStateAttrs. It also tracks bitmap and drawable changes, so that resId only ever
 * names a resource that is actually shown.
 */
package com.pelderex.vespasnoop.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.ui3.Attrs

class MyImageView : AppCompatImageView {
  var resId: Int
  var srcDelayed: Int

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
    context.obtainStyledAttributes(attrs, SRC_ATTRS, 0, 0).run {
      try {
        resId = getResourceId(0, -Int.MAX_VALUE)
      } finally {
        recycle()
      }
    }
    context.obtainStyledAttributes(attrs, Attrs.pressedStateAttrs, 0, 0).run {
      try {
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

  override fun setImageBitmap(bm: Bitmap?) {
    // A bitmap has no resource id, so resId goes back to the sentinel. Any later setImageResource
    // then reloads, even with the previous id, and a pending deferred image is dropped.
    resId = -Int.MAX_VALUE
    srcDelayed = 0
    // Passing null while nothing is shown would change nothing, so the call is skipped.
    if (bm != null || drawable != null) {
      super.setImageBitmap(bm)
    }
  }

  override fun setImageDrawable(drawable: Drawable?) {
    resId = -Int.MAX_VALUE
    srcDelayed = 0
    // Identity check: setting the same Drawable instance again is skipped.
    if (this.drawable !== drawable) {
      super.setImageDrawable(drawable)
    }
  }

  override fun setImageResource(resId: Int) {
    // Unlike MyImageButton, an unchanged id leaves srcDelayed pending.
    if (resId != this.resId) {
      this.resId = resId
      srcDelayed = 0
      super.setImageResource(resId)
    }
  }

  override fun setVisibility(visibility: Int) {
    if (this.visibility != visibility) {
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
