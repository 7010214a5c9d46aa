/*
 * Drives the plug-in's launcher screen under Robolectric in two situations. When the main weather
 * app is absent, the screen explains what to get and offers download links. When it is installed,
 * the screen hands over to it and disables itself. Packages are faked through the shadow
 * PackageManager, started activities and services are read back from the shadow application, and
 * analytics hits are counted with Hits.
 */
package com.brivanix.weather.weatherproject.bean.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.bean.Hits;
import com.brivanix.weather.weatherproject.bean.R;
import com.brivanix.weather.weatherproject.bean.recommend.AsyncDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PackageManager pm = app.getPackageManager();

    /**
     * Also asserts that the manifest's launcher entry points at MainActivity, so every test starts
     * the screen the way the home screen would.
     */
    private MainActivity launch() {
        Intent launcher = pm.getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /**
     * Registers only a package name, which is enough for code that tests whether a package exists.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(pm).installPackage(info);
    }

    /**
     * Launches a fresh activity, taps the get-app image and returns the next intent the tap
     * started, or null if it started none.
     */
    private Intent clickGetApp() {
        MainActivity activity = launch();
        activity.findViewById(R.id.iv_image).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void mainScreenWithoutWeatherApp() {
        MainActivity activity = launch();
        TextView description = activity.findViewById(R.id.tv_weather);
        Spanned text = (Spanned) description.getText();
        assertTrue(text.toString().startsWith(activity.getString(R.string.main_weather_text).trim()));
        // Takes the first inline image of the spanned description; its source string is what the
        // activity's image getter turns into a drawable.
        ImageSpan inline = text.getSpans(0, text.length(), ImageSpan.class)[0];
        assertEquals("2130837621", inline.getSource());
        assertEquals(R.drawable.ic_arrow_down, shadowOf(inline.getDrawable()).getCreatedFromResId());
        // Calls the image getter directly to check its scaling. The 0.1 tolerance absorbs the
        // rounding of scaled bounds to whole pixels.
        Rect bounds = activity.getImageGetterInstance().getDrawable(String.valueOf(R.drawable.ic_widget_1)).getBounds();
        assertEquals("a 160x100 picture keeps its shape", 1.6, bounds.width() / (double) bounds.height(), 0.1);
        ImageView download = activity.findViewById(R.id.iv_image);
        assertEquals(R.drawable.ic_get_weather, shadowOf(download.getDrawable()).getCreatedFromResId());
        RecyclerView grid = activity.findViewById(R.id.rv);
        // Widget cards are laid out two per row, and four cards are bound.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getChildCount());
        ImageView card = grid.getChildAt(0).findViewById(R.id.iv_widget);
        assertEquals(R.drawable.ic_widget_2, shadowOf(card.getDrawable()).getCreatedFromResId());
        // Without the main app, the launcher component stays enabled, so the icon remains on the
        // home screen.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(activity.getComponentName()));
    }

    @Test
    public void handsOverToInstalledWeatherApp() {
        // With the main app present, launching should at once start the main app's MainActivity
        // with the service and package extras, disable this launcher component and finish.
        install("com.brivanix.weather.weatherproject3");
        MainActivity activity = launch();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.brivanix.weather.weatherproject3",
                "com.brivanix.weather.weatherproject.activity.MainActivity"), started.getComponent());
        assertEquals("com.brivanix.weather.weatherproject.bean.service.AIDLService",
                started.getStringExtra("serviceName"));
        assertEquals(app.getPackageName(), started.getStringExtra("packageName"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(activity.getComponentName()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void getAppOpensPlayStore() {
        // Installing the store package makes the tap use a market: URI aimed at that package. The
        // referrer is URL-encoded, so its inner equals sign appears as %3D.
        install("com.android.vending");
        Intent started = clickGetApp();
        assertEquals("com.android.vending", started.getPackage());
        assertEquals("market://details?id=com.brivanix.weather.weatherproject3&referrer=utm_source%3Dwidget_2",
                started.getDataString());
        assertEquals(1, Hits.count("category=首页", "action=点击", "label=下载主程序"));
    }

    @Test
    public void getAppWithoutPlayStoreOpensWebPage() {
        // No store package is installed in this test, so the same tap falls back to an http link
        // to the store's web page.
        Intent started = clickGetApp();
        assertEquals("http://play.google.com/store/apps/details?id=com.brivanix.weather.weatherproject3"
                + "&referrer=utm_source%3Dwidget_2", started.getDataString());
        assertEquals(1, Hits.count("label=下载主程序"));
    }

    @Test
    public void widgetCardOpensDeveloperPage() {
        RecyclerView grid = launch().findViewById(R.id.rv);
        // The fourth card, at index 3, is the one that opens the developer page.
        grid.getChildAt(3).findViewById(R.id.cv_widget).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=exampleteam",
                shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(1, Hits.count("label=其他插件"));
    }

    @Test
    public void recommendMenuShowsRecommendedApps() {
        MainActivity activity = launch();
        // The recommend menu item hands the work to AsyncDownloadService with ACTION_DISPLAY
        // instead of opening a screen itself.
        shadowOf(activity).clickMenuItem(R.id.recommend);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AsyncDownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals("ACTION_DISPLAY", service.getAction());
        assertEquals(1, Hits.count("label=礼物"));
    }
}
