package utils

import app.util.AppState
import app.util.DeviceUtils
import kotlinx.coroutines.CoroutineScope

/** The app's coroutine scopes (AppState) under the loaders' names. */
object AppScopes {
    /** Work that outlives a screen. */
    val background: CoroutineScope get() = AppState.backgroundScope
}

/** How many workers a load splits its records over (DeviceUtils' second thread count). */
object Workers {
    val count: Int get() = DeviceUtils.secondaryLazy.value
}
