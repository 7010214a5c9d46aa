package com.brivanix.weather.weatherproject.bean.service;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Robolectric's manager drops updates by provider; this hands them to that provider's widgets. */
@Implements(AppWidgetManager.class)
public class WidgetShadow extends ShadowAppWidgetManager {
    /** A test that holds this holds every widget update where it is. */
    static final Object LOCK = new Object();

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        synchronized (LOCK) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }
}
