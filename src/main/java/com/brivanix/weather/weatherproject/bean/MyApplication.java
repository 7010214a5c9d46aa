/*
 * On each application start, passes this context and a new Crashlytics instance to d.a, then sends
 * an InApp open event through Analytics.
 */
package com.brivanix.weather.weatherproject.bean;

import a.a.a.a.d;

import android.app.Application;

import com.brivanix.weather.weatherproject.bean.uitls.Analytics;
import com.crashlytics.android.Crashlytics;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        d.a(this, new Crashlytics());
        Analytics.getInstance(this).sendEvent("InApp", "open");
    }
}
