/*
 * Holds one current-weather reading as a mutable bean: city, temperature and its range, condition
 * code and texts, icon code, pressures, humidity, wind, country and UTC times. It is Parcelable so
 * the AIDL service can return it across processes, and Serializable for Java serialization. The
 * Parcel constructor and writeToParcel handle the nineteen fields in the same order and with the
 * same types. A field added to only one of them, or moved, makes every later field read from the
 * wrong position.
 */
package com.brivanix.weather.weatherproject.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WeatherCurrentBean implements Parcelable,Serializable {//当前状态天气api

    private String name;//城市名称
    private int temp;//当前温度
    private int id;//天气状况代码
    private String main;//主要表示天气状况的参数
    private String description;//详细
    private String icon;//天气状况icon名称代码
    private double pressure;//大气压
    /**
     * Unlike the numeric pressure fields, humidity is kept as a String, so it is parceled with
     * writeString and readString.
     */
    private String humidity;//湿度
    private int temp_min;//最低温度
    private int temp_max;//最高温度
    private double sea_level;//海平面气压
    private double grnd_level;//地面气压
    private double speed;//风速
    private double deg;//风向
    private long dt;//UTC
    private String country;//国家ID
    private long sunrise;//日出时间UTC
    private long sunset;//日落时间UTC
    private int cod;//内部参数

    /**
     * Leaves every string null and every number 0 until the setters fill them. writeString accepts
     * null, so an unfilled bean still parcels.
     */
    public WeatherCurrentBean(){
    }

    /**
     * Reads in exactly the order writeToParcel writes. For example, the first readInt yields temp
     * and the second yields id, because temp is written before id with only the name string ahead
     * of them.
     */
    protected WeatherCurrentBean(Parcel in) {
        name = in.readString();
        temp = in.readInt();
        id = in.readInt();
        main = in.readString();
        description = in.readString();
        icon = in.readString();
        pressure = in.readDouble();
        humidity = in.readString();
        temp_min = in.readInt();
        temp_max = in.readInt();
        sea_level = in.readDouble();
        grnd_level = in.readDouble();
        speed = in.readDouble();
        deg = in.readDouble();
        dt = in.readLong();
        country = in.readString();
        sunrise = in.readLong();
        sunset = in.readLong();
        cod = in.readInt();
    }

    /**
     * Parcelable requires this factory. Proxy.getWeatherCurrentBean calls createFromParcel once it
     * sees a nonzero presence flag, and newArray supports building typed arrays of beans.
     */
    public static final Creator<WeatherCurrentBean> CREATOR = new Creator<WeatherCurrentBean>() {
        @Override
        public WeatherCurrentBean createFromParcel(Parcel in) {
            return new WeatherCurrentBean(in);
        }

        @Override
        public WeatherCurrentBean[] newArray(int size) {
            return new WeatherCurrentBean[size];
        }
    };

    public int getCod() {
        return cod;
    }

    public String getCountry() {
        return country;
    }

    public double getDeg() {
        return deg;
    }

    public String getDescription() {
        return description;
    }

    public long getDt() {
        return dt;
    }

    public double getGrnd_level() {
        return grnd_level;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getMain() {
        return main;
    }

    public String getName() {
        return name;
    }

    public double getPressure() {
        return pressure;
    }

    public double getSea_level() {
        return sea_level;
    }

    public double getSpeed() {
        return speed;
    }

    public long getSunrise() {
        return sunrise;
    }

    public long getSunset() {
        return sunset;
    }

    public int getTemp() {
        return temp;
    }

    public int getTemp_max() {
        return temp_max;
    }

    public int getTemp_min() {
        return temp_min;
    }

    public void setCod(int cod) {
        this.cod = cod;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDeg(double deg) {
        this.deg = deg;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    public void setGrnd_level(double grnd_level) {
        this.grnd_level = grnd_level;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public void setSea_level(double sea_level) {
        this.sea_level = sea_level;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setSunrise(long sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(long sunset) {
        this.sunset = sunset;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setTemp_max(int temp_max) {
        this.temp_max = temp_max;
    }

    public void setTemp_min(int temp_min) {
        this.temp_min = temp_min;
    }

    /**
     * Returns 0 because no field is a file descriptor or another special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(temp);
        dest.writeInt(id);
        dest.writeString(main);
        dest.writeString(description);
        dest.writeString(icon);
        dest.writeDouble(pressure);
        dest.writeString(humidity);
        dest.writeInt(temp_min);
        dest.writeInt(temp_max);
        dest.writeDouble(sea_level);
        dest.writeDouble(grnd_level);
        dest.writeDouble(speed);
        dest.writeDouble(deg);
        // dt, sunrise and sunset are written as 64-bit longs, so the constructor must read them
        // with readLong. A readInt in their place would shift every later field.
        dest.writeLong(dt);
        dest.writeString(country);
        dest.writeLong(sunrise);
        dest.writeLong(sunset);
        dest.writeInt(cod);
    }
}
