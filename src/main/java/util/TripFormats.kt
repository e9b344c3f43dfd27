package util

import android.content.Context
import android.text.SpannableString
import app.util.DeviceUtils
import app.util.DurationFormat
import app.util.StringUtils

/** Text helpers (StringUtils) under the trip screen's names. */
object Spans {
    /** [htmlText] with the images [iconResIds], tinted [colors], [size] px. */
    fun iconText(context: Context, htmlText: String, iconResIds: IntArray, colors: IntArray, size: Int): SpannableString =
        StringUtils.fromHtmlWithIcons(context, htmlText, iconResIds, colors, size)

    /** A block of aligned figures (the GPS statistics over the map): monospace, so columns line up. */
    fun format(text: CharSequence): SpannableString = StringUtils.monospace(text)
}

/** Durations (DurationFormat) under the trip screen's name. */
object TimeFormat {
    fun duration(mode: Int, millis: Long, withMillis: Boolean): String = DurationFormat.format(mode, millis, withMillis)
}

/** Number helpers (DeviceUtils) under the trip screen's names. */
object MathUtils {
    /** A round axis end: up to a 1, 2 or 5 step of the value's decade. */
    fun niceRound(value: Float): Float = DeviceUtils.roundToTick(value)
}
