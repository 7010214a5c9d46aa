/*
 * Checks what the application does at start-up and that the install event is sent only once per
 * install. Both are read back from the Robolectric log, the second through Hits.
 */
package com.brivanix.weather.weatherproject.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.brivanix.weather.weatherproject.bean.uitls.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startStartsCrashReportingAndSendsOpenEvent() {
        assertTrue(app instanceof MyApplication);
        // Robolectric creates the application before each test, so the start-up log entry and the
        // open hit already exist when this runs.
        assertEquals("started kit com.crashlytics.android.Crashlytics",
                ShadowLog.getLogsForTag("CrashReporting").get(0).msg);
        assertEquals(1, Hits.count("category=InApp", "action=open"));
    }

    @Test
    public void installEventGoesOutOncePerInstall() {
        // Clearing the preferences makes this run look like a fresh install. The first sendEvent
        // should add the install hit and set tracked_install, and the second must not add another
        // hit.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        Analytics analytics = new Analytics(app);
        analytics.sendEvent("InApp", "open");
        analytics.sendEvent("InApp", "open");
        assertEquals(1, Hits.count("category=Statistics", "action=install"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("tracked_install", false));
    }
}
