/*
 * Holds one tyre-pressure reading, which Moshi turns to and from JSON through the generated
 * RecTpmsJsonAdapter and Android passes between components as a Parcelable. describe builds the
 * display line from the pressure format in AppSettings and a rounded temperature.
 */
package com.pelderex.vespasnoop.repos.entities

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.parcelable.TypedParcelCreator
import app.reminder.HasId
import app.util.AppSettings

@JsonClass(generateAdapter = true)
data class RecTpms(
    @Json(name = "time")        @JvmField var time: Long = 0L,
    @Json(name = "pressure")    @JvmField var pressure: Float = 0f,
    @Json(name = "temp")        @JvmField var temp: Float = 0f,         // °C
    @Json(name = "id")          @JvmField var id: Int = 0,
    @Json(name = "trip_id")     @JvmField var tripId: Short = 0,
    @Json(name = "wheel")       @JvmField var wheel: Byte = 0,          // 1=front, 2=rear, 3=third
    @Json(name = "battery")     @JvmField var battery: Byte = 0,        // percent
    @Json(name = "alarm")       @JvmField var alarm: Byte = 0
) : Parcelable, HasId
{

    // time is a field for most Java readers; the dashboard reads it through this getter.
    fun getTime() = time

    // One-line summary — respects prefs
    override fun toString(): String = describe(
        showWheel = true,
        showBattery = true
    )

    // The wheel label maps 1, 2 and 3 to names and prints any other code as a number. The
    // temperature is converted to Fahrenheit only when AppSettings.debugLogging is set, so 25 °C
    // is shown as 77°.
    fun describe(
        showWheel: Boolean,
        showBattery: Boolean
    ): String = buildString {
        if (showWheel) append(
            when (wheel.toInt()) {
                1 -> "Front"
                2 -> "Rear"
                3 -> "Third"
                else -> wheel.toString()
            }
        ).append("  ")
        append(AppSettings.formatPressure(pressure.toDouble()))
        var shownTemp = temp.toDouble()
        if (AppSettings.debugLogging) {
            shownTemp = shownTemp * 1.8 + 32.0
        }
        // The value is clamped to the Int range before rounding; 20.5 shows as 21, because
        // Math.round rounds halves up.
        val roundedTemp = when {
            shownTemp > Int.MAX_VALUE -> Int.MAX_VALUE
            shownTemp < Int.MIN_VALUE -> Int.MIN_VALUE
            else -> Math.round(shownTemp).toInt()
        }
        append("  ${roundedTemp}°")
        if (showBattery) append(" ${battery}%")
    }

    override val timeKey: Long get() = time
    override fun describeContents() = 0
    // The narrow fields change width here: tripId is written as an int, and wheel, battery and
    // alarm as single bytes, after time, pressure, temp and id.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(time)
        out.writeFloat(pressure)
        out.writeFloat(temp)
        out.writeInt(id)
        out.writeInt(tripId.toInt())
        out.writeByte(wheel)
        out.writeByte(battery)
        out.writeByte(alarm)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecTpms> = TypedParcelCreator(19) as Parcelable.Creator<RecTpms>
    }
}
