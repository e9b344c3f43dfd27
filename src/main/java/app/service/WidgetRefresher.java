/*
 * Reacts to each value emitted on a flow by broadcasting a widget update to the MyAppWidget
 * provider for all of its placed widget ids. It then returns Unit so collection goes on, and it
 * never reads the emitted value.
 */
package app.service;

import kotlinx.coroutines.flow.FlowCollector;

import app.util.AppState;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import com.pelderex.vespasnoop.appwidget.MyAppWidget;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class WidgetRefresher implements FlowCollector {
    public static final WidgetRefresher INSTANCE = new WidgetRefresher();

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        int widgetState = MyAppWidget.defaultRequestCode;
        AppWidgetManager instance = AppWidgetManager.getInstance(AppState.app);
        ComponentName componentName = new ComponentName(AppState.app, MyAppWidget.class);
        // The ids come from the manager for this provider's component. When no widgets are placed
        // the array is empty, and the broadcast is still sent.
        int[] appWidgetIds = instance.getAppWidgetIds(componentName);
        // Ask every placed widget of this provider to redraw itself
        Intent intent = new Intent(AppState.app, MyAppWidget.class);
        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        intent.putExtra("appWidgetIds", appWidgetIds);
        AppState.app.sendBroadcast(intent);
        return Unit.INSTANCE;
    }
}
