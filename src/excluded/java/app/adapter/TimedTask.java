/*
 * Runnable that applies one long value according to kind. Kind 0 reports it as analytics event
 * 1010 through an EventDispatcher's player. Kind 1 formats it as a date for an error message on a
 * date picker. Any other kind passes it to the session's playback controller as the new position.
 */
package app.adapter;

import android.os.Build;

import app.analytics.AnalyticsCollector;
import app.analytics.EventTime;
import app.common.Platform;
import app.logging.TransportLog;
import app.playback.PlaybackHandle;
import app.player.PlayerImpl;
import app.player.PositionCallback;
import app.session.SessionHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimedTask implements Runnable {
   public final int kind;
   public final Object source;
   public final long time;

   public TimedTask(Object source, long time, int kind) {
      this.kind = kind;
      this.source = source;
      this.time = time;
   }

   public void run() {
      switch (this.kind) {
         case 0: {
            EventDispatcher dispatcher = (EventDispatcher)this.source;
            int sdkVersion = Platform.sdkVersion;
            PlayerImpl meta = dispatcher.listener.player;
            AnalyticsCollector host = meta.analyticsCollector;
            EventTime event = host.currentEventTime();
            host.sendEvent(event, 1010, new PositionCallback(event, this.time, 20, (byte) 0));
            break;
         }
         case 1: {
            com.google.android.material.datepicker.u_2 picker = (com.google.android.material.datepicker.u_2)this.source;
            long selection = this.time;
            Calendar today = com.google.android.material.datepicker.y_2.f();
            Calendar selected = com.google.android.material.datepicker.y_2.g(null);
            selected.setTimeInMillis(selection);
            String text;
            // A date in the current year shows month and day only; a date in any other year uses
            // formatDate.
            if (today.get(1) == selected.get(1)) {
               Locale locale = Locale.getDefault();
               // API 24 and above formats with the MMMd skeleton; older versions edit a locale
               // pattern by hand instead.
               if (Build.VERSION.SDK_INT >= 24) {
                  text = com.google.android.material.datepicker.y_2.c("MMMd", locale).format(new Date(selection));
               } else {
                  SimpleDateFormat format = (SimpleDateFormat)com.google.android.material.datepicker.y_2.e(2, locale);
                  String pattern = format.toPattern();
                  int yearIndex = com.google.android.material.datepicker.y_2.b(1, 0, pattern, "yY");
                  // Only when the year search stops before the pattern's end is a substring around
                  // the year replaced with a space and the result trimmed; otherwise the pattern
                  // is applied unchanged.
                  if (yearIndex < pattern.length()) {
                     int dayIndex = com.google.android.material.datepicker.y_2.b(1, yearIndex, pattern, "EMd");
                     pattern = pattern.replace(pattern.substring(
                     com.google.android.material.datepicker.y_2.b(-1, yearIndex, pattern,
                        dayIndex < pattern.length()
                        ? "EMd,"
                        : "EMd")
                        + 1,
                     dayIndex
                  ), " ").trim();
                  }

                  format.applyPattern(pattern);
                  text = format.format(new Date(selection));
               }
            } else {
               text = TransportLog.formatDate(selection);
            }

            // Spaces become no-break spaces so the date stays together inside the error text.
            picker.H.setError(String.format(picker.L, new Object[]{text.replace(' ', '\u00a0')}));
            picker.Q.getError();
            picker.P.a();
            break;
         }
         default:
            ((PlaybackHandle)((SessionHolder)this.source).target).controller.updatePosition(this.time);
      }

   }
}
