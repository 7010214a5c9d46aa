/*
 * Tests the service that feeds both home-screen widget sizes, running under Robolectric with the
 * custom WidgetShadow. Widgets are placed through ShadowAppWidgetManager and their inflated views
 * are read back. The main weather app is simulated by installing its package name and binding its
 * AIDL action to an in-process MainWeatherAppService. The service's timers and spinning thread
 * update the views from other threads, so tests poll for changes and read the views while holding
 * WidgetShadow.LOCK. After each test the service is destroyed and its spin awaited, so no thread
 * outlives the test.
 */
package com.brivanix.weather.weatherproject.bean.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.bean.R;
import com.brivanix.weather.weatherproject.bean.WeatherCurrentBean;
import com.brivanix.weather.weatherproject.bean.WeatherDayBean;
import com.brivanix.weather.weatherproject.bean.WeatherHourBean;
import com.brivanix.weather.weatherproject.bean.activity.NoDataActivity;
import com.brivanix.weather.weatherproject.bean.appwidgets.WeatherBigWidget;
import com.brivanix.weather.weatherproject.bean.appwidgets.WeatherNormalWidget;
import com.brivanix.weather.weatherproject.service.MainWeatherAppService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetShadow.class)
public class AIDLServiceTest {
    private static final String WEATHER_APP = "com.brivanix.weather.weatherproject3";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the manager the widget providers are registered with; createWidget and getViewFor
     * both go through it.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    private final MainWeatherAppService weatherApp = new MainWeatherAppService(app);
    private ServiceController<AIDLService> controller;
    private View normal;
    private View big;

    @Before
    public void placeWidgets() {
        // Pinning the default zone to UTC makes the sunrise, sunset and weekday texts below
        // independent of the machine running the tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        normal = widgets.getViewFor(widgets.createWidget(WeatherNormalWidget.class, R.layout.weather_normal_widget));
        big = widgets.getViewFor(widgets.createWidget(WeatherBigWidget.class, R.layout.weather_big_widget));
    }

    @After
    public void stopService() throws Exception {
        if (controller != null) {
            controller.destroy();
            // Waiting here keeps a spinning thread from one test from updating the widgets of the
            // next.
            awaitSpinEnd(controller.get());
        }
    }

    private static void awaitSpinEnd(AIDLService service) throws Exception {
        // Polls up to 500 times at 20 ms intervals (about 10 s) while a refresh or spin is in
        // progress, then requires the spin to be over.
        for (int i = 0; i < 500 && (service.mIsRefresh || service.mIsRun); i++) {
            Thread.sleep(20);
        }
        assertFalse(service.mIsRun);
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        // Idling the main looper delivers the broadcast to the registered receivers before send
        // returns, so flags can be asserted right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AIDLService startService() {
        // Idling the main looper runs any main-thread work posted while the service started.
        controller = Robolectric.buildService(AIDLService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private void installWeatherApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = WEATHER_APP;
        shadowOf(app.getPackageManager()).installPackage(info);
        // A bind to this action and component is answered with weatherApp, so the service's
        // bindService connects in-process.
        Intent bind = new Intent("com.weather3.aidl").setComponent(new ComponentName(WEATHER_APP,
                "com.brivanix.weather.weatherproject.service.AIDLService"));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), weatherApp);
    }

    /** Waits for the 5 s task's first run, which wires the widget's clicks. */
    private void awaitClick(View widget, int id) throws Exception {
        for (int i = 0; i < 250 && !widget.findViewById(id).hasOnClickListeners(); i++) {
            Thread.sleep(20);
        }
        assertTrue(widget.findViewById(id).hasOnClickListeners());
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /**
     * The widget's image arrives as a bitmap; its shadow remembers the drawable resource it was
     * made from, which is returned here.
     */
    private static int iconOf(View widget, int id) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) widget.findViewById(id)).getDrawable();
        return shadowOf(drawable.getBitmap()).getCreatedFromResId();
    }

    private static WeatherDayBean day(int temp, long dt, String icon) {
        WeatherDayBean day = new WeatherDayBean();
        day.setDay(temp);
        day.setDt(dt);
        day.setIcon(icon);
        return day;
    }

    private static WeatherCurrentBean current(String icon) {
        WeatherCurrentBean now = new WeatherCurrentBean();
        now.setName("Oslo");
        now.setCountry("NO");
        now.setTemp(21);
        now.setIcon(icon);
        now.setDescription("light rain");
        now.setSpeed(3.5);
        now.setHumidity("80");
        // Offsets of 6 h 5 min and 18 h 30 min from the base time; with UTC as the default zone
        // they should read 06:05 and 18:30.
        now.setSunrise(1766016000L + 6 * 3600 + 5 * 60);
        now.setSunset(1766016000L + 18 * 3600 + 30 * 60);
        return now;
    }

    @Test
    public void placingWidgetsAsksForWeatherAndStartsService() {
        // Robolectric enables only the first provider placed; the system enables each one.
        new WeatherBigWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        // The first request comes from placing the normal widget in placeWidgets, and the second
        // from enabling the big provider just above. Each enabling also started the service.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("send_broad_cast_to_weather", sent.get(0).getAction());
        assertEquals("normal", sent.get(0).getStringExtra("type"));
        assertEquals("send_broad_cast_to_weather", sent.get(1).getAction());
        assertEquals("big", sent.get(1).getStringExtra("type"));
        assertEquals(AIDLService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(AIDLService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void withoutWeatherAppWidgetsOfferNoDataScreen() throws Exception {
        startService();
        awaitClick(normal, R.id.iv_no_data);
        awaitClick(big, R.id.iv_no_data);
        synchronized (WidgetShadow.LOCK) { // no update of the 5 s task while the widgets are read
            assertEquals(View.VISIBLE, big.findViewById(R.id.iv_no_data).getVisibility());
            // Tapping the no-data icon should start NoDataActivity, and tapping refresh should
            // send click_refresh_3, which is checked as the last broadcast.
            normal.findViewById(R.id.iv_no_data).performClick();
            big.findViewById(R.id.iv_refresh).performClick();
        }
        Intent noData = shadowOf(app).getNextStartedActivity();
        assertEquals(NoDataActivity.class.getName(), noData.getComponent().getClassName());
        View screen = Robolectric.buildActivity(NoDataActivity.class, noData).setup().get().findViewById(R.id.tv_weather);
        assertTrue(((TextView) screen).getText().toString().contains(app.getString(R.string.main_weather_text).trim()));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("click_refresh_3", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void widgetsShowWeatherOfWeatherApp() throws Exception {
        installWeatherApp();
        startService();
        // rl_layout gets a click handler only when the main app is found, so waiting for it also
        // confirms that branch was taken.
        awaitClick(big, R.id.rl_layout);
        long monday = 1766361600L; // 2025-12-22
        synchronized (WidgetShadow.LOCK) { // no update of the timers while the widgets are read
            // Idling the main looper afterwards lets the resulting update reach both widgets
            // before they are read.
            weatherApp.setWeather(current("10d"), Collections.singletonList(day(12, monday, "04n")),
                    new ArrayList<WeatherHourBean>(), "℃");
            shadowOf(Looper.getMainLooper()).idle();
            for (View widget : new View[] {normal, big}) {
                assertEquals(View.GONE, widget.findViewById(R.id.iv_no_data).getVisibility());
                assertEquals(R.drawable.weather_icon_10d, iconOf(widget, R.id.iv_icon));
                assertEquals("21", text(widget, R.id.tv_temp));
                assertEquals("℃", text(widget, R.id.tv_temp_icon));
                // City and country are joined by a comma with no space.
                assertEquals("Oslo,NO", text(widget, R.id.tv_city));
                assertEquals("light rain", text(widget, R.id.tv_description));
            }
            assertEquals("3.5m/s", text(normal, R.id.tv_wind));
            assertEquals("06:05/18:30", text(normal, R.id.tv_sun));
            assertEquals("80%", text(normal, R.id.tv_humidity));
            assertEquals(R.drawable.weather_icon_04n, iconOf(big, R.id.iv_day_icon1));
            assertEquals("12°", text(big, R.id.tv_day_temp1));
            assertEquals("Mon", text(big, R.id.tv_day_week1));
            big.findViewById(R.id.rl_layout).performClick();
        }
        assertEquals(WEATHER_APP, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        controller.destroy();
        controller = null;
        // Destroying the service must also unbind it from the main app.
        assertTrue("the binding ends with the service", shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void iconFollowsCodeWithDefaultAndForecastStopsAtFiveDays() {
        // The service is created but not started, so no timer runs. The binding is faked by
        // setting the manager and the bound flag, and the update is then called directly on this
        // thread.
        controller = Robolectric.buildService(AIDLService.class).create();
        AIDLService service = controller.get();
        service.mWeatherManager = weatherApp;
        service.mBound = true;
        // Six days with icon codes that are valid, empty, null, unknown, valid and valid. Empty,
        // null and unknown codes, like the current "bogus", fall back to weather_icon_01d. Only
        // the first five days are shown, so 09d never appears.
        String[] icons = {"13n", "", null, "xyz", "50d", "09d"};
        List<WeatherDayBean> days = new ArrayList<>();
        for (int i = 0; i < icons.length; i++) {
            days.add(day(i, 1766361600L + i * 86400L, icons[i]));
        }
        // The hour list is null, so this update must work without hourly data.
        weatherApp.setWeather(current("bogus"), days, null, "℉");
        service.updateWidgetWeatherMessage();
        assertEquals(R.drawable.weather_icon_01d, iconOf(big, R.id.iv_icon));
        int[] expected = {R.drawable.weather_icon_13n, R.drawable.weather_icon_01d, R.drawable.weather_icon_01d,
                R.drawable.weather_icon_01d, R.drawable.weather_icon_50d};
        int[] slots = {R.id.iv_day_icon1, R.id.iv_day_icon2, R.id.iv_day_icon3, R.id.iv_day_icon4, R.id.iv_day_icon5};
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i], iconOf(big, slots[i]));
        }
        // The fifth day has index 4, so its temperature is 4 and its dt lies four days after the
        // Monday of the first day, giving Fri.
        assertEquals("4°", text(big, R.id.tv_day_temp5));
        assertEquals("Fri", text(big, R.id.tv_day_week5));
    }

    @Test
    public void refreshTapSpinsIconOnBothWidgetsAndFailureEndsIt() throws Exception {
        AIDLService service = startService();
        awaitClick(big, R.id.iv_refresh);
        synchronized (WidgetShadow.LOCK) {
            // A refresh tap sets mIsRefresh and the fail broadcast clears it, yet the icon is
            // still expected to spin for a while afterwards.
            send("click_refresh_3");
            assertTrue(service.mIsRefresh);
            send("weather_fail_action");
            assertFalse(service.mIsRefresh);
        }
        boolean spun = false;
        // Polls up to 600 times at 5 ms intervals for a rotated picture on both widgets at once.
        for (int i = 0; i < 600 && !spun; i++) {
            spun = turned(normal) && turned(big);
            Thread.sleep(5);
        }
        assertTrue(spun);
        awaitSpinEnd(service);
    }

    private static boolean turned(View widget) {
        // read while the spinning thread sets it, so it may be between two pictures
        Drawable icon = ((ImageView) widget.findViewById(R.id.iv_refresh)).getDrawable();
        // The shadow bitmap's description lists the transforms applied to it, and a rotate= entry
        // marks a rotated copy of the icon.
        return icon instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) icon).getBitmap()).getDescription().contains("rotate=");
    }

    @Test
    public void secondRefreshTapIsIgnoredWhileSpinning() throws Exception {
        AIDLService service = startService();
        synchronized (WidgetShadow.LOCK) {
            send("click_refresh_3");
            // Waits for the spin to begin, because the ignore rule tested below applies only while
            // mIsRun is set.
            for (int i = 0; i < 500 && !service.mIsRun; i++) {
                Thread.sleep(10);
            }
            assertTrue(service.mIsRun);
            // After the failure broadcast mIsRefresh is clear but the spin continues, so the next
            // tap tests the mIsRun guard on its own.
            send("weather_fail_action");
            send("click_refresh_3");
            assertFalse("a tap while the icon spins starts no refresh", service.mIsRefresh);
        }
    }
}
