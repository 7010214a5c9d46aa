/*
 * Holds one day of forecast (a daytime temperature, a UTC time value and an icon code) so it can
 * be passed between processes. As a Parcelable it is written by writeToParcel and rebuilt by
 * CREATOR through the protected Parcel constructor. It is also Serializable, so it can be stored
 * or sent as a Java object.
 */
package com.brivanix.weather.weatherproject.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WeatherDayBean implements Parcelable,Serializable {//每日预报天气

    private int day;//白天温度
    private long dt;//UTC
    private String icon;//天气状况icon名称代码

    public WeatherDayBean(){
    }

    /**
     * Reads the fields in the order writeToParcel writes them: int, long, then String. A change to
     * one side must be made to the other, or every field after the mismatch is misread.
     */
    protected WeatherDayBean(Parcel in) {
        day = in.readInt();
        dt = in.readLong();
        icon = in.readString();
    }

    public static final Creator<WeatherDayBean> CREATOR = new Creator<WeatherDayBean>() {
        @Override
        public WeatherDayBean createFromParcel(Parcel in) {
            return new WeatherDayBean(in);
        }

        @Override
        public WeatherDayBean[] newArray(int size) {
            return new WeatherDayBean[size];
        }
    };

    public int getDay() {
        return day;
    }

    public long getDt() {
        return dt;
    }

    public String getIcon() {
        return icon;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(day);
        dest.writeLong(dt);
        dest.writeString(icon);
    }
}
