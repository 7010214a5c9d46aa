/*
 * Marks one hour of weather without carrying any fields. writeToParcel writes nothing and the
 * Parcel constructor reads nothing, so a list of these keeps only its length when it crosses a
 * Parcel.
 */
package com.brivanix.weather.weatherproject.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WeatherHourBean implements Parcelable {//逐小时天气，本插件不读取其字段

    public WeatherHourBean(){
    }

    protected WeatherHourBean(Parcel in) {
    }

    public static final Creator<WeatherHourBean> CREATOR = new Creator<WeatherHourBean>() {
        @Override
        public WeatherHourBean createFromParcel(Parcel in) {
            return new WeatherHourBean(in);
        }

        @Override
        public WeatherHourBean[] newArray(int size) {
            return new WeatherHourBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
