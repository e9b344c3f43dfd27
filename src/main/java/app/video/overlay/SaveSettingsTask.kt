/*
 * Waits one second, then clears lastTask and writes four preference keys in one editor: the input
 * and output folder URIs as strings, the filename history as a JSON list, and a default
 * FilenameToTime as JSON.
 */
package app.video.overlay

import app.util.JsonUtils
import com.pelderex.vespasnoop.ui.video.ActVideoOverlay
import com.pelderex.vespasnoop.ui.video.FilenameToTime
import com.squareup.moshi.Moshi
import kotlinx.coroutines.delay

/** Stores the folders, the filename history and the current filename settings as defaults. */
suspend fun ActVideoOverlay.saveSettingsTask() {
    // If the coroutine is cancelled during this wait, nothing is cleared or written.
    delay(1000)
    ActVideoOverlay.lastTask = null
    // The default entry sets only layoutName, doSpeedoCorrection and hires from the current
    // settings, and apply() commits all four keys together.
    ActVideoOverlay.prefsHolder.value.edit()
        .putString("fileInDir", ActVideoOverlay.inputUri.toString())
        .putString("fileOutDir", ActVideoOverlay.outputUri.toString())
        .putString("filenameHistory", JsonUtils.toJsonList(
            FilenameToTime::class.java,
            ActVideoOverlay.filenameHistory.values.toList()))
        .putString("filenameDefault", (JsonUtils.gsonLazy.value as Moshi)
            .adapter(FilenameToTime::class.java)
            .toJson(FilenameToTime(
                layoutName = settings.layoutName,
                doSpeedoCorrection = settings.doSpeedoCorrection,
                hires = settings.hires)))
        .apply()
}
