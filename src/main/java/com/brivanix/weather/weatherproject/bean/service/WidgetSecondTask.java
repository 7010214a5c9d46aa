/*
 * Refreshes the click targets of two home-screen widget layouts, normal and big, and pushes them
 * to every placed instance of both widget providers. When the package
 * "com.brivanix.weather.weatherproject3" is installed, tapping the widget body opens that app's
 * main activity, with extras naming this app's service and package, and the no-data image is
 * hidden. Otherwise the no-data image is shown and opens the local NoDataActivity. Both layouts
 * share one refresh broadcast. The owning service supplies the context, and its mAppWidgetManager
 * field is read here and filled in if it is still empty.
 */
package com.brivanix.weather.weatherproject.bean.service;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.brivanix.weather.weatherproject.bean.R;
import com.brivanix.weather.weatherproject.bean.activity.NoDataActivity;
import com.brivanix.weather.weatherproject.bean.appwidgets.WeatherBigWidget;
import com.brivanix.weather.weatherproject.bean.appwidgets.WeatherNormalWidget;
import com.brivanix.weather.weatherproject.bean.uitls.AndroidUtils;

import java.util.TimerTask;

class WidgetSecondTask extends TimerTask {
    /**
     * The owning service, used as the Context for every PendingIntent. Its mAppWidgetManager field
     * is shared state that this task may set.
     */
    final AIDLService service;

    WidgetSecondTask(AIDLService aidlService) {
        this.service = aidlService;
    }

    @Override
    public void run() {
        // Two RemoteViews get the same wiring, one per layout, because each provider below is
        // updated with its own layout.
        RemoteViews remoteViews = new RemoteViews(this.service.getPackageName(), R.layout.weather_normal_widget);
        RemoteViews bigRemoteViews = new RemoteViews(this.service.getPackageName(), R.layout.weather_big_widget);
        if (AndroidUtils.isExistAPP(this.service, "com.brivanix.weather.weatherproject3")) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.brivanix.weather.weatherproject3", "com.brivanix.weather.weatherproject.activity.MainActivity"));
            intent.putExtra("serviceName", "com.brivanix.weather.weatherproject.bean.service.AIDLService");
            intent.putExtra("packageName", this.service.getPackageName());
            PendingIntent pendingIntent = PendingIntent.getActivity(this.service, 1, intent, 0);
            // Only this branch makes the whole layout clickable. In the else branch this run gives
            // rl_layout no click intent.
            remoteViews.setOnClickPendingIntent(R.id.rl_layout, pendingIntent);
            bigRemoteViews.setOnClickPendingIntent(R.id.rl_layout, pendingIntent);
            remoteViews.setViewVisibility(R.id.iv_no_data, View.GONE);
            bigRemoteViews.setViewVisibility(R.id.iv_no_data, View.GONE);
        } else {
            // FLAG_ACTIVITY_NEW_TASK is set because the activity is started from the widget,
            // outside any existing activity task.
            Intent intentNew = new Intent(this.service, NoDataActivity.class);
            intentNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(this.service, 1, intentNew, 0);
            // In the no-data case only the image is clickable, so it is made visible to give the
            // user something to tap.
            remoteViews.setOnClickPendingIntent(R.id.iv_no_data, pendingIntent);
            bigRemoteViews.setOnClickPendingIntent(R.id.iv_no_data, pendingIntent);
            remoteViews.setViewVisibility(R.id.iv_no_data, View.VISIBLE);
            bigRemoteViews.setViewVisibility(R.id.iv_no_data, View.VISIBLE);
        }

        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code and
        // action before it creates a new one, so each run hands the widgets a fresh refresh token.
        Intent intentRefresh_3 = new Intent("click_refresh_3");
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(
                this.service, 1, intentRefresh_3, PendingIntent.FLAG_CANCEL_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_refresh, refreshPendingIntent);
        bigRemoteViews.setOnClickPendingIntent(R.id.iv_refresh, refreshPendingIntent);

        // Created once on first need; later runs reuse the manager stored on the service.
        if (this.service.mAppWidgetManager == null) {
            this.service.mAppWidgetManager = AppWidgetManager.getInstance(this.service);
        }

        ComponentName weatherNormalName = new ComponentName(this.service, WeatherNormalWidget.class);
        // updateAppWidget with a ComponentName replaces the views of every instance of that
        // provider at once.
        this.service.mAppWidgetManager.updateAppWidget(weatherNormalName, remoteViews);
        ComponentName weatherBigName = new ComponentName(this.service, WeatherBigWidget.class);
        this.service.mAppWidgetManager.updateAppWidget(weatherBigName, bigRemoteViews);
    }
}
