package com.pelderex.vespasnoop.widgets

import android.graphics.Bitmap
import app.ui3.CachedBitmap
import app.ui3.Highlight

// GraphView reads its markers under these names: a vertical line's time and a sticker's image.

/** The time (ms) a vertical reference line stands at. */
val Highlight.value: Long get() = timestamp

/** The picture a sticker shows on the time axis. */
val CachedBitmap.image: Bitmap get() = bitmap
