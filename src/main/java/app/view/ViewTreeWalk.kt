package app.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

/**
 * Lazily yields this view first, then, for a ViewGroup, every descendant via descendants.
 */
fun View.viewTreeWalk(): Sequence<View> = sequence {
    yield(this@viewTreeWalk)
    if (this@viewTreeWalk is ViewGroup) {
        yieldAll(this@viewTreeWalk.descendants)
    }
}
