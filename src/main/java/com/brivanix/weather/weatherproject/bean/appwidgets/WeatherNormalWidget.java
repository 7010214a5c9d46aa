/*
 * Provider for the normal widget. It mirrors WeatherBigWidget except the broadcast's type extra is
 * "normal", which lets a receiver tell the two apart.
 */
package com.brivanix.weather.weatherproject.bean.appwidgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.brivanix.weather.weatherproject.bean.service.AIDLService;

/**
 *
 * 小Widget，启用时发送广播
 */

public class WeatherNormalWidget extends AppWidgetProvider{

    @Override
    public void onEnabled(Context context) {

        // An implicit broadcast: only the action string and type extra identify it to receivers.
        Intent intent = new Intent();
        intent.putExtra("type","normal");
        intent.setAction("send_broad_cast_to_weather");
        context.sendBroadcast(intent);
    }

    @Override
    public void onDisabled(Context context) {

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Called for each update batch, and starts AIDLService without touching any widget views.
        context.startService(new Intent(context, AIDLService.class));
    }
}
