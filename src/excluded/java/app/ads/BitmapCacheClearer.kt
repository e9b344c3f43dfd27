package app.ads

import app.graphics.RenderState
import app.image.BitmapPool
import kotlinx.coroutines.delay

/**
 * Every five seconds, up to three times, recycles the pooled bitmaps.
 * Stops early once [RenderState.activeCount] is non-zero.
 */
suspend fun BitmapCacheClearer() {
    for (attempt in 0 until 3) {
        delay(5000L)
        // A non-zero count returns at once, before recycling, and also skips the cleanupJob reset
        // below.
        if (RenderState.activeCount != 0) {
            return
        }
        val pool = BitmapPool.instance
        if (pool != null) {
            synchronized(pool.bitmaps) {
                while (true) {
                    val current = BitmapPool.instance!!
                    // Drains the whole queue, recycling every pooled bitmap, before releasing the
                    // lock.
                    if (current.bitmaps.isEmpty()) {
                        break
                    }
                    current.bitmaps.remove().recycle()
                }
            }
        }
    }
    // Reached only after all three attempts, roughly fifteen seconds in.
    RenderState.cleanupJob = null
}
