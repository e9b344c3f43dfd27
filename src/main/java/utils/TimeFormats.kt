package utils

import app.util.DurationFormat
import java.text.DateFormat

/** The date formats of the trip screens, one per thread (DurationFormat keeps them). */
object TimeFormats {
    /** The short date of the locale ("12/16/26"), as in a trip range title. */
    @JvmStatic
    val dateFormat: ThreadLocal<DateFormat> get() = DurationFormat.calendarSlot9
}
