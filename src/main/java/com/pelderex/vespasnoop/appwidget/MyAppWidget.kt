/*
 * Home-screen widget with one button that starts or stops the background service. onUpdate gives
 * each widget instance a broadcast PendingIntent aimed back at this same receiver with the click
 * action. onReceive spots that action and calls toggleBackgroundService. The image is picked from
 * whether BackgroundService.instance is set at the time onUpdate runs.
 */
package com.pelderex.vespasnoop.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.comms.BackgroundService
import app.ui2.ViewUtils.toggleBackgroundService

/** AppWidget - app icon on home screen. Click it to start/stop the background service. */
class MyAppWidget: AppWidgetProvider() {
	companion object {
		const val defaultRequestCode = 0
	}//companion

	override fun onReceive(context: Context, intent: Intent?) {
		super.onReceive(context, intent)

		// Any other broadcast falls through here, including the widget-update ones already handled
		// by super, so this string must match the action set in onUpdate.
		if (intent?.action == "vespasnoop.widget.click") {
			toggleBackgroundService()
		}//if
	}//onReceive

	override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
		appWidgetIds.forEach { appWidgetId ->
			val intent = Intent(context, MyAppWidget::class.java)
			intent.action = "vespasnoop.widget.click"
			// Every widget id uses the same request code and an equal intent, so all instances
			// share one PendingIntent; FLAG_UPDATE_CURRENT refreshes it in place instead of
			// creating another.
			val pendingIntent = PendingIntent.getBroadcast(
				context,
				defaultRequestCode,
				intent,
				PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
			)
			val remoteViews = RemoteViews(context.packageName, 2131558451).apply {
				// Attach an on-click listener to the icon
				setOnClickPendingIntent(R.id.appwidget_btnToggle, pendingIntent)
				// Service state is read once per onUpdate call, so the image shows the state of
				// that moment.
				val imgId = if (BackgroundService.instance == null) 2131230999 else 2131755008
				setImageViewResource(R.id.girlWaitMotor, imgId)
			}
			appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
		}//for each
	}//onUpdate
}//cls MyAppWidget
