/*
 * Measures the HTTP client cache and the osmdroid tile cache, exposes both as text in lastRequest
 * for ten seconds, then clears it.
 */
package app.lorlelio

import app.util.AppUtil
import app.util.IoUtils
import com.pelderex.vespasnoop.ui.prefs.ActPrefsGps
import core.util.BaseTypeHolder
import kotlinx.coroutines.delay
import org.osmdroid.config.Configuration

suspend fun ActPrefsGps.gpsMapsSizeUpdater() {
    // Adding half the divisor before shifting rounds to nearest: 1,572,864 bytes plus 524,288
    // shifts to 2MB; zero files gives a 0KB average.
    val dataInfo = IoUtils.directorySize(AppUtil.getHttpClient().cache!!.directory).let { (totalSize, fileCount) ->
        val averageKb = if (fileCount.toInt() == 0) 0L
            else ((totalSize.toLong() + fileCount.toInt() / 2) / fileCount.toLong() + (1 shl 9)) shr 10
        "\nOpenMapsData: ${(totalSize.toLong() + (1 shl 19)) shr 20}MB ($fileCount x ${averageKb}KB)\n"
    }
    BaseTypeHolder.configureTiles()
    lastRequest = dataInfo + IoUtils.directorySize(Configuration.getInstance().osmdroidTileCache).let { (totalSize, _) ->
        "OpenMapsTiles: ${((totalSize.toLong()) + (1 shl 19)) shr 20}MB\n"
    }
    delay(10_000)
    lastRequest = null
}
