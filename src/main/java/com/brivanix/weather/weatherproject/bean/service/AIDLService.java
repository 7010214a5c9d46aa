/*
 * Keeps two home-screen weather widgets up to date with data served by a separate weather app over
 * AIDL. On each start command it starts that app's service and binds to it. Once connected, an
 * hourly timer pulls the current conditions and the daily forecast and pushes them into both
 * widget layouts; a second timer runs WidgetSecondTask every five seconds. A broadcast receiver
 * registered in onCreate handles the success, failure and refresh-click actions. A refresh click
 * spins the refresh icon on both widgets from a background thread, and the flags mIsRefresh and
 * mIsRun block overlapping spins. Weather icons are decoded once into bitmaps at creation and
 * recycled at destruction.
 */
package com.brivanix.weather.weatherproject.bean.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.brivanix.weather.weatherproject.bean.AIDLWeatherManager;
import com.brivanix.weather.weatherproject.bean.R;
import com.brivanix.weather.weatherproject.bean.WeatherCurrentBean;
import com.brivanix.weather.weatherproject.bean.WeatherDayBean;
import com.brivanix.weather.weatherproject.bean.appwidgets.WeatherBigWidget;
import com.brivanix.weather.weatherproject.bean.appwidgets.WeatherNormalWidget;
import com.brivanix.weather.weatherproject.bean.uitls.AndroidUtils;
import com.brivanix.weather.weatherproject.bean.uitls.TimeUtils;

import java.util.List;
import java.util.Timer;

/**
 * The shared fields below are touched from the main thread, from both Timer threads and from the
 * spin thread.
 */
public class AIDLService extends Service {


    /**
     * Drives updateWidgetWeatherMessage through WidgetHourTask, and is created only once the AIDL
     * connection is up.
     */
    private Timer mWidgetTimerHour;
    /**
     * Proxy to the remote weather app's interface; it is set in onServiceConnected and used only
     * while mBound is true.
     */
    AIDLWeatherManager mWeatherManager = null;
    /**
     * Five-second timer running WidgetSecondTask, restarted on every onStartCommand.
     */
    private Timer mWidgetTimerSecond;
    /**
     * One bitmap per icon code the remote data may carry; each is decoded in initBitmap and picked
     * by getBitmapByIcon.
     */
    private Bitmap mWeatherIcon01dBitmap;
    private Bitmap mWeatherIcon01nBitmap;
    private Bitmap mWeatherIcon02dBitmap;
    private Bitmap mWeatherIcon02nBitmap;
    private Bitmap mWeatherIcon03dBitmap;
    private Bitmap mWeatherIcon03nBitmap;
    private Bitmap mWeatherIcon04dBitmap;
    private Bitmap mWeatherIcon04nBitmap;
    private Bitmap mWeatherIcon09dBitmap;
    private Bitmap mWeatherIcon09nBitmap;
    private Bitmap mWeatherIcon10dBitmap;
    private Bitmap mWeatherIcon10nBitmap;
    private Bitmap mWeatherIcon11dBitmap;
    private Bitmap mWeatherIcon11nBitmap;
    private Bitmap mWeatherIcon13dBitmap;
    private Bitmap mWeatherIcon13nBitmap;
    private Bitmap mWeatherIcon50dBitmap;
    private Bitmap mWeatherIcon50nBitmap;
    /**
     * True between onServiceConnected and onServiceDisconnected; updateWidgetWeatherMessage
     * rebinds whenever it is false.
     */
    boolean mBound = false;

    /**
     * Binding callbacks arrive on the main thread.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the raw binder in a typed AIDLWeatherManager proxy for
            // cross-process calls.
            mWeatherManager = AIDLWeatherManager.Stub.asInterface(service);
            mBound = true;
            // Fetching starts only now because the hourly task needs a connected manager; its
            // first run comes one second later.
            startWidgetTimerHour();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // mWeatherManager is left as it is; the next update sees mBound as false and rebinds.
            mBound = false;
        }
    };
    AppWidgetManager mAppWidgetManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Current angle of the refresh icon; it is kept between spins, so a new spin continues from
     * where the last one stopped.
     */
    float degree = 0;
    /**
     * Set while a refresh click is being handled; it is cleared by the success or failure
     * broadcast, or by the spin thread.
     */
    boolean mIsRefresh;
    /**
     * True while the spin thread runs; together with mIsRefresh it turns further refresh clicks
     * into no-ops.
     */
    boolean mIsRun;
    /**
     * Runs on the main thread, so the spin is moved onto its own thread.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A successful-fetch broadcast redraws both widgets from the bound service and ends
            // the refresh state.
            if (intent.getAction().equals("weather_success_action")) {
                updateWidgetWeatherMessage();
                mIsRefresh = false;
            } else if (intent.getAction().equals("weather_fail_action")) {
                // Failure only clears the flag, so that another click can start a new spin.
                mIsRefresh = false;
            } else if (intent.getAction().equals("click_refresh_3")) {
                // A click is ignored while a spin or a refresh is already in progress.
                if (!mIsRefresh && !mIsRun) {
                    boolean exist = AndroidUtils.isExistAPP(context, "com.brivanix.weather.weatherproject3");
                    if (!exist) {
                    }
                    mIsRefresh = true;


                    // Spin the refresh icon on both widgets for about three seconds
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mIsRun = true;
                            // Decoded once per spin; each frame rotates this source rather than
                            // the previous frame, so rotation errors do not add up.
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.ic_refresh);
                            // The field is still null if no widget update has run yet.
                            if (mAppWidgetManager == null) {
                                mAppWidgetManager = AppWidgetManager.getInstance(AIDLService.this);
                            }
                            long startTime = System.currentTimeMillis();
                            // Frames run for about 3000 ms; with a 10 ms sleep, that is at most
                            // about 300 frames, each turning the icon 5 degrees.
                            while (System.currentTimeMillis() - startTime <= 3000) {

                                // The angle wraps at 360, so 355 + 5 gives 0.
                                degree = (degree + 5) % 360;
                                // A fresh RemoteViews per frame carries only the rotated icon.
                                RemoteViews normalRemoteViews = new RemoteViews(getPackageName(),
                                        R.layout.weather_normal_widget);
                                RemoteViews bigRemoteViews = new RemoteViews(getPackageName(),
                                        R.layout.weather_big_widget);
                                Bitmap bitmapReal = rotateBitmap(bitmap, degree);
                                normalRemoteViews.setImageViewBitmap(R.id.iv_refresh,
                                        bitmapReal);
                                bigRemoteViews.setImageViewBitmap(R.id.iv_refresh,
                                        bitmapReal);
                                ComponentName normalAppWidgetName = new ComponentName(AIDLService.this, WeatherNormalWidget.class);
                                ComponentName bigAppWidgetName = new ComponentName(AIDLService.this, WeatherBigWidget.class);
                                // Updating by ComponentName reaches every placed instance of each
                                // widget provider.
                                mAppWidgetManager.
                                        updateAppWidget(normalAppWidgetName, normalRemoteViews);
                                mAppWidgetManager.
                                        updateAppWidget(bigAppWidgetName, bigRemoteViews);
                                SystemClock.sleep(10);
                            }
                            // Both flags are cleared when the spin ends, so the next click is
                            // accepted even if no result broadcast arrived.
                            mIsRefresh = false;
                            mIsRun = false;
                        }

                        ;
                    }).start();

                }
            }
        }
    };

    // Binds to the weather app's AIDL service
    private void attempToBindService() {

        // The intent uses an explicit component, so it targets the other app's service by its
        // package and class.
        Intent intent = new Intent();
        intent.setAction("com.weather3.aidl");
        ComponentName component = new ComponentName
                ("com.brivanix.weather.weatherproject3", "com.brivanix.weather.weatherproject.service.AIDLService");
        intent.setComponent(component);
        // With flags of 0 (no auto-create), the binding connects only while that service is
        // running, which onStartCommand arranges by starting it first; unbindService in onDestroy
        // uses the same application context.
        AIDLService.this.getApplicationContext().
                bindService(intent, mServiceConnection, 0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Restarts the five-second timer on every start command; cancelWidgetTimerSecond, called
        // inside, drops any earlier one.
        startWidgetTimerSecond();

        /**
         * 启动天气应用的服务
         */

        Intent intent2 = new Intent();
        ComponentName component2 = new ComponentName
                ("com.brivanix.weather.weatherproject3", "com.brivanix.weather.weatherproject.service.AIDLService");
        intent2.setComponent(component2);
        // The service is started explicitly so the zero-flag bind below has a running service to
        // attach to.
        startService(intent2);


        // Binding and updating happen only when the companion weather app is installed.
        boolean exist = AndroidUtils.isExistAPP(this, "com.brivanix.weather.weatherproject3");
        if (exist) {

            // The first start binds; later starts refresh the widgets at once over the existing
            // connection.
            if (!mBound) {
                attempToBindService();
            } else {
                updateWidgetWeatherMessage();
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Bitmaps are decoded before the receiver is registered, because a success broadcast leads
        // to getBitmapByIcon.
        initBitmap();
        //注册广播接收
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("weather_success_action");
        intentFilter.addAction("click_refresh_3");
        intentFilter.addAction("weather_fail_action");
        // Registered here and unregistered in onDestroy; the three actions match the branches in
        // mReceiver.
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //回收bitmap
        recycleBitmap();

        // Both timers are cancelled so that no task calls back into the service after teardown.
        cancelWidgetTimerSecond();
        cancelWidgetTimerHour();

        unregisterReceiver(mReceiver);
        // Unbinds only while a connection is marked as bound.
        if (mBound) {
            getApplicationContext().unbindService(mServiceConnection);
        }
        // Starts this service again as the last step of teardown.
        Intent intent=new Intent(this, AIDLService.class);
        startService(intent);

    }



    private void cancelWidgetTimerHour() {
        // Null-checked and then reset, so start and destroy can both call this any number of
        // times; the same holds for cancelWidgetTimerSecond.
        if (mWidgetTimerHour != null) {
            mWidgetTimerHour.cancel();
            mWidgetTimerHour = null;
        }
    }

    private void cancelWidgetTimerSecond() {
        if (mWidgetTimerSecond != null) {
            mWidgetTimerSecond.cancel();
            mWidgetTimerSecond = null;
        }
    }

    /**
     * Maps a remote icon code to one of the preloaded bitmaps. Null, empty or unrecognised codes
     * fall back to the 01d bitmap, so "99x" returns mWeatherIcon01dBitmap.
     */
    private Bitmap getBitmapByIcon(String icon) {
        Bitmap bitmap = mWeatherIcon01dBitmap;
        if (icon == null || icon.length() == 0) {
            return bitmap;
        }

        if (icon.equals("01d")) {
            bitmap = mWeatherIcon01dBitmap;
        } else if (icon.equals("01n")) {
            bitmap = mWeatherIcon01nBitmap;
        } else if (icon.equals("02d")) {
            bitmap = mWeatherIcon02dBitmap;
        } else if (icon.equals("02n")) {
            bitmap = mWeatherIcon02nBitmap;
        } else if (icon.equals("03d")) {
            bitmap = mWeatherIcon03dBitmap;
        } else if (icon.equals("03n")) {
            bitmap = mWeatherIcon03nBitmap;
        } else if (icon.equals("04d")) {
            bitmap = mWeatherIcon04dBitmap;
        } else if (icon.equals("04n")) {
            bitmap = mWeatherIcon04nBitmap;
        } else if (icon.equals("09d")) {
            bitmap = mWeatherIcon09dBitmap;
        } else if (icon.equals("09n")) {
            bitmap = mWeatherIcon09nBitmap;
        } else if (icon.equals("10d")) {
            bitmap = mWeatherIcon10dBitmap;
        } else if (icon.equals("10n")) {
            bitmap = mWeatherIcon10nBitmap;
        } else if (icon.equals("11d")) {
            bitmap = mWeatherIcon11dBitmap;
        } else if (icon.equals("11n")) {
            bitmap = mWeatherIcon11nBitmap;
        } else if (icon.equals("13d")) {
            bitmap = mWeatherIcon13dBitmap;
        } else if (icon.equals("13n")) {
            bitmap = mWeatherIcon13nBitmap;
        } else if (icon.equals("50d")) {
            bitmap = mWeatherIcon50dBitmap;
        } else if (icon.equals("50n")) {
            bitmap = mWeatherIcon50nBitmap;
        }
        return bitmap;
    }

    private void initBitmap() {
        // One decode per icon code, 18 in all, held for the service's lifetime.
        mWeatherIcon01dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_01d);//晴天
        mWeatherIcon01nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_01n);
        mWeatherIcon02dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_02d);//云
        mWeatherIcon02nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_02n);
        mWeatherIcon03dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_03d);//云
        mWeatherIcon03nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_03n);
        mWeatherIcon04dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_04d);//云
        mWeatherIcon04nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_04n);
        mWeatherIcon09dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_09d);//雨天
        mWeatherIcon09nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_09n);
        mWeatherIcon10dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_10d);//阵雨
        mWeatherIcon10nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_10n);
        mWeatherIcon11dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_11d);//雷天
        mWeatherIcon11nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_11n);
        mWeatherIcon13dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_13d);//雪-单色
        mWeatherIcon13nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_13n);
        mWeatherIcon50dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_50d);//雾
        mWeatherIcon50nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_50n);
    }

    /**
     * Recycles each decoded bitmap and clears its field; called from onDestroy.
     */
    public void recycleBitmap() {
        if (mWeatherIcon01dBitmap != null) {
            mWeatherIcon01dBitmap.recycle();
        }
        if (mWeatherIcon01nBitmap != null) {
            mWeatherIcon01nBitmap.recycle();
        }
        if (mWeatherIcon02dBitmap != null) {
            mWeatherIcon02dBitmap.recycle();
        }
        if (mWeatherIcon02nBitmap != null) {
            mWeatherIcon02nBitmap.recycle();
        }
        if (mWeatherIcon03dBitmap != null) {
            mWeatherIcon03dBitmap.recycle();
        }
        if (mWeatherIcon03nBitmap != null) {
            mWeatherIcon03nBitmap.recycle();
        }
        if (mWeatherIcon04dBitmap != null) {
            mWeatherIcon04dBitmap.recycle();
        }
        if (mWeatherIcon04nBitmap != null) {
            mWeatherIcon04nBitmap.recycle();
        }
        if (mWeatherIcon09dBitmap != null) {
            mWeatherIcon09dBitmap.recycle();
        }
        if (mWeatherIcon09nBitmap != null) {
            mWeatherIcon09nBitmap.recycle();
        }
        if (mWeatherIcon10dBitmap != null) {
            mWeatherIcon10dBitmap.recycle();
        }
        if (mWeatherIcon10nBitmap != null) {
            mWeatherIcon10nBitmap.recycle();
        }
        if (mWeatherIcon11dBitmap != null) {
            mWeatherIcon11dBitmap.recycle();
        }
        if (mWeatherIcon11nBitmap != null) {
            mWeatherIcon11nBitmap.recycle();
        }
        if (mWeatherIcon13dBitmap != null) {
            mWeatherIcon13dBitmap.recycle();
        }
        if (mWeatherIcon13nBitmap != null) {
            mWeatherIcon13nBitmap.recycle();
        }
        if (mWeatherIcon50dBitmap != null) {
            mWeatherIcon50dBitmap.recycle();
        }
        if (mWeatherIcon50nBitmap != null) {
            mWeatherIcon50nBitmap.recycle();
        }
        // Fields are nulled so that later lookups return null rather than a recycled bitmap.
        mWeatherIcon01dBitmap = null;
        mWeatherIcon01nBitmap = null;
        mWeatherIcon02dBitmap = null;
        mWeatherIcon02nBitmap = null;
        mWeatherIcon03dBitmap = null;
        mWeatherIcon03nBitmap = null;
        mWeatherIcon04dBitmap = null;
        mWeatherIcon04nBitmap = null;
        mWeatherIcon09dBitmap = null;
        mWeatherIcon09nBitmap = null;
        mWeatherIcon10dBitmap = null;
        mWeatherIcon10nBitmap = null;
        mWeatherIcon11dBitmap = null;
        mWeatherIcon11nBitmap = null;
        mWeatherIcon13dBitmap = null;
        mWeatherIcon13nBitmap = null;
        mWeatherIcon50dBitmap = null;
        mWeatherIcon50nBitmap = null;

    }

    /**
     * Returns a new, filtered bitmap and leaves the source untouched; the output is sized to the
     * rotated bounds, so its size differs from the source at angles that are not multiples of 90.
     */
    final Bitmap rotateBitmap(Bitmap bitmap, float degree) {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setRotate(degree);
        Bitmap bm2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bm2;
    }


    /**
     * Replaces any earlier hourly timer; the first run comes after 1000 ms, then every 3,600,000
     * ms, which is one hour.
     */
    final void startWidgetTimerHour() {
        cancelWidgetTimerHour();
        mWidgetTimerHour = new Timer();
        long firstTime = 1000L;
        long period = 3600000L;
        mWidgetTimerHour.schedule(new WidgetHourTask(this), firstTime, period);
    }

    private void startWidgetTimerSecond() {
        cancelWidgetTimerSecond();
        mWidgetTimerSecond = new Timer();
        // The first run is immediate, then every 5000 ms.
        long firstTime = 0L;
        long period = 5000L;
        mWidgetTimerSecond.schedule(new WidgetSecondTask(this), firstTime, period);
    }


    /**
     * Pulls data through mWeatherManager and rebuilds both widgets. It runs on the main thread
     * when called from the receiver or onStartCommand, and on the hourly timer's thread otherwise.
     */
    final void updateWidgetWeatherMessage() {
        if (mBound && mWeatherManager != null) {
            WeatherCurrentBean weatherCurrentBean = null;
            String temIcon = null;
            List<WeatherDayBean> weatherDayBeans = null;
            // Parallel arrays of view ids for the five forecast slots; index i fills slot i+1.
            int[] iv_day_icon = {R.id.iv_day_icon1, R.id.iv_day_icon2, R.id.iv_day_icon3, R.id.iv_day_icon4, R.id.iv_day_icon5};
            int[] day_temp = {R.id.tv_day_temp1, R.id.tv_day_temp2, R.id.tv_day_temp3, R.id.tv_day_temp4, R.id.tv_day_temp5};
            int[] day_week = {R.id.tv_day_week1, R.id.tv_day_week2, R.id.tv_day_week3, R.id.tv_day_week4, R.id.tv_day_week5};
            // Any remote failure abandons this update and leaves the widgets as they were.
            try {
                temIcon = mWeatherManager.getTempIcon();
                weatherCurrentBean = mWeatherManager.getWeatherCurrentBean();
                weatherDayBeans = mWeatherManager.getWeatherDayBean();
                mWeatherManager.getWeatherHourBean();
            } catch (RemoteException e) {
                e.printStackTrace();
                return;
            }
            // Empty-string defaults let each view below be skipped when the current-weather bean
            // is null.
            String local = "";
            String country = "";
            String weather = "";
            Bitmap weatherIconBitmap = null;
            String nowTemperature = "";
            String winSpeed = "";
            String humidity = "";
            String difference = "";
            if (weatherCurrentBean != null) {


                local = weatherCurrentBean.getName();

                country = weatherCurrentBean.getCountry();
                weather = weatherCurrentBean.getDescription();
                String icon = weatherCurrentBean.getIcon();
                weatherIconBitmap = getBitmapByIcon(icon);
                // Appending "" turns the value into text, so the string is non-empty whenever the
                // bean exists.
                nowTemperature = weatherCurrentBean.getTemp() + "";
                // For example, a speed of 3.5 becomes "3.5m/s", and a humidity of 80 becomes
                // "80%".
                winSpeed = weatherCurrentBean.getSpeed() + "m/s";
                humidity = weatherCurrentBean.getHumidity() + "%";

                long sunrise = weatherCurrentBean.getSunrise();


                // The sunrise value is multiplied by 1000 before formatting, so 1000 becomes
                // 1000000.
                String hhmmSunriseTime = TimeUtils.getHHmm
                        (sunrise * 1000);
                long sunset = weatherCurrentBean.getSunset();

                String hHmmSunsetTime = TimeUtils.getHHmm
                        (sunset * 1000);
                // The two formatted times are joined by a slash, sunrise first.
                difference = hhmmSunriseTime + "/" + hHmmSunsetTime;

            }
            // Fetched again on every update, which also fills the field that the spin thread uses.
            mAppWidgetManager = AppWidgetManager.getInstance(this);
            RemoteViews normalRemoteViews = new RemoteViews(getPackageName(),
                    R.layout.weather_normal_widget);
            RemoteViews bigRemoteViews = new RemoteViews(getPackageName(),
                    R.layout.weather_big_widget);


            // The big widget shows up to five days of forecast
            if (weatherDayBeans != null && weatherDayBeans.size() > 0) {
                // Stops at the end of the list or at index 4, whichever comes first: seven days
                // fill all five slots, while three days fill only slots 1 to 3.
                for (int i = 0; i < weatherDayBeans.size() && i <= 4; i++) {
                    WeatherDayBean weatherDayBean = weatherDayBeans.get(i);
                    String day;
                    long dt;
                    String icon;
                    // A null entry leaves its slot untouched.
                    if (weatherDayBean != null) {
                        day = weatherDayBean.getDay() + "";
                        dt = weatherDayBean.getDt();
                        icon = weatherDayBean.getIcon();
                        Bitmap bitmap = getBitmapByIcon(icon);
                        bigRemoteViews.setImageViewBitmap(iv_day_icon[i], bitmap);
                        // The daily temperature text is followed by the tem_icon string resource.
                        bigRemoteViews.setTextViewText(day_temp[i], day + getString(R.string.tem_icon));
                        // The weekday label comes from the entry's dt value.
                        bigRemoteViews.setTextViewText(day_week[i], TimeUtils.UTCparseGetWeek
                                (dt, this,true));

                    }
                }
            }


            // Null only when the bean is null or the bitmaps have already been recycled.
            if (weatherIconBitmap != null) {
                normalRemoteViews.setImageViewBitmap(R.id.iv_icon, weatherIconBitmap);
                bigRemoteViews.setImageViewBitmap(R.id.iv_icon, weatherIconBitmap);
            }

            if (!TextUtils.isEmpty(nowTemperature)) {
                normalRemoteViews.setTextViewText(R.id.tv_temp, nowTemperature);
                bigRemoteViews.setTextViewText(R.id.tv_temp, nowTemperature);
            }

            if (!TextUtils.isEmpty(temIcon)) {
                normalRemoteViews.setTextViewText(R.id.tv_temp_icon, temIcon);
                bigRemoteViews.setTextViewText(R.id.tv_temp_icon, temIcon);
            }

            // The parts are joined even if one is empty: "Oslo" and "NO" give "Oslo,NO", while a
            // country alone gives ",NO".
            if (!TextUtils.isEmpty(local) || !TextUtils.isEmpty(country)) {
                local = local + "," + country;
                normalRemoteViews.setTextViewText(R.id.tv_city, local);
                bigRemoteViews.setTextViewText(R.id.tv_city, local);
            }

            if (!TextUtils.isEmpty(weather)) {
                normalRemoteViews.setTextViewText(R.id.tv_description, weather);
                bigRemoteViews.setTextViewText(R.id.tv_description, weather);
            }

            // Wind, sunrise/sunset and humidity go only on the normal widget layout.
            if (!TextUtils.isEmpty(winSpeed)) {
                normalRemoteViews.setTextViewText(R.id.tv_wind, winSpeed);
            }

            if (!TextUtils.isEmpty(difference)) {
                normalRemoteViews.setTextViewText(R.id.tv_sun, difference);
            }

            if (!TextUtils.isEmpty(humidity)) {
                normalRemoteViews.setTextViewText(R.id.tv_humidity, humidity);
            }

            // Hidden whenever the remote calls succeed, even if they returned no current-weather
            // bean.
            normalRemoteViews.setViewVisibility(R.id.iv_no_data, View.GONE);
            bigRemoteViews.setViewVisibility(R.id.iv_no_data, View.GONE);
            ComponentName normalAppWidgetName = new ComponentName(this, WeatherNormalWidget.class);
            ComponentName bigAppWidgetName = new ComponentName(this, WeatherBigWidget.class);
            // Each call pushes the layout to every instance of that provider.
            mAppWidgetManager.
                    updateAppWidget(normalAppWidgetName, normalRemoteViews);
            mAppWidgetManager.
                    updateAppWidget(bigAppWidgetName, bigRemoteViews);
        } else {
            //重新绑定服务
            mBound = false;
            // When not connected, the flag is reset and a bind is attempted; this update is
            // skipped, and onServiceConnected then starts the hourly timer that retries it.
            attempToBindService();
        }
    }


}
