/*
 * Holds shared string keys: broadcast actions for weather success and failure, a widget name, and
 * the package, activity and service identifiers used to reach the main weather app.
 */
package com.brivanix.weather.weatherproject.bean;

public class Constant {
    /**
     * Having separate success and fail actions lets a receiver tell the outcome from the action
     * alone.
     */
    public static final String WEATHER_SUCCESS_ACTION = "weather_success_action";
    public static final String WEATHER_FAIL_ACTION = "weather_fail_action";

    public static final String WEATHER_WIDGET_NAME = "widget_2";
    public static final String MAIN_WEATHER_APPLICATION_PACKAGE = "com.brivanix.weather.weatherproject3";
    public static final String MAIN_WEATHER_APPLICATION_ACTIVITY = "com.brivanix.weather.weatherproject.activity.MainActivity";
    public static final String CLICK_REFRESH = "click_refresh_3";
    public static final String MAIN_AIDL_SERVICE_ACTION = "com.weather3.aidl";
    public static final String MAIN_AIDL_SERVICE_PACKAGE_NAME = "com.brivanix.weather.weatherproject.service.AIDLService";

    public static final String SEND_BROAD_CAST_TO_WEATHER = "send_broad_cast_to_weather";
}
