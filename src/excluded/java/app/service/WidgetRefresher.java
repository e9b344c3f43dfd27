package app.service;

import L7.h_2;

import core.AppHolder;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import com.pelderex.vespasnoop.appwidget.MyAppWidget;

import f6.m_2;

import j6.e_2;

public final class WidgetRefresher implements h_2 {
    public static final WidgetRefresher INSTANCE = new WidgetRefresher();

    @Override
    public final Object n(Object obj, e_2 continuation) {
        int widgetState = MyAppWidget.state;
        AppWidgetManager instance = AppWidgetManager.getInstance(AppHolder.app);
        ComponentName componentName = new ComponentName(AppHolder.app, MyAppWidget.class);
        int[] appWidgetIds = instance.getAppWidgetIds(componentName);
        // Ask every placed widget of this provider to redraw itself
        Intent intent = new Intent(AppHolder.app, MyAppWidget.class);
        // Explicit intent, so only the MyAppWidget provider receives this update broadcast.
        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        // "appWidgetIds" is the key the framework uses for EXTRA_APPWIDGET_IDS; with no widgets
        // placed, the array is empty.
        intent.putExtra("appWidgetIds", appWidgetIds);
        AppHolder.app.sendBroadcast(intent);
        return m_2.a;
    }
}
