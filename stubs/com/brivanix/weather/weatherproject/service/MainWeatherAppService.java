/*
 * Stand-in for the main weather app (com.brivanix.weather.weatherproject3), another app on the
 * phone that can't be had here. It plays that app's AIDL service: it serves the weather that it
 * was last handed and announces new weather with the weather_success_action broadcast. It holds no
 * weather of its own.
 */
package com.brivanix.weather.weatherproject.service;

import android.content.Context;
import android.content.Intent;

import com.brivanix.weather.weatherproject.bean.AIDLWeatherManager;
import com.brivanix.weather.weatherproject.bean.Constant;
import com.brivanix.weather.weatherproject.bean.WeatherCurrentBean;
import com.brivanix.weather.weatherproject.bean.WeatherDayBean;
import com.brivanix.weather.weatherproject.bean.WeatherHourBean;

import java.util.List;

public class MainWeatherAppService extends AIDLWeatherManager.Stub {
    private final Context context;
    private String tempIcon;
    private WeatherCurrentBean current;
    private List<WeatherDayBean> days;
    private List<WeatherHourBean> hours;

    public MainWeatherAppService(Context context) {
        this.context = context;
    }

    public void setWeather(WeatherCurrentBean current, List<WeatherDayBean> days,
                           List<WeatherHourBean> hours, String tempIcon) {
        synchronized (this) {
            this.current = current;
            this.days = days;
            this.hours = hours;
            this.tempIcon = tempIcon;
        }
        context.sendBroadcast(new Intent(Constant.WEATHER_SUCCESS_ACTION));
    }

    @Override
    public synchronized String getTempIcon() {
        return tempIcon;
    }

    @Override
    public synchronized WeatherCurrentBean getWeatherCurrentBean() {
        return current;
    }

    @Override
    public synchronized List<WeatherDayBean> getWeatherDayBean() {
        return days;
    }

    @Override
    public synchronized List<WeatherHourBean> getWeatherHourBean() {
        return hours;
    }
}
