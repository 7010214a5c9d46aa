/*
 * Checks that TimeUtils numbers weekdays Monday 1 to Sunday 7, names a UTC epoch-second's weekday
 * in full or short form, and formats milliseconds as HH:mm.
 */
package com.brivanix.weather.weatherproject.bean.uitls;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    @Test
    public void weekCountsMondayAsOneAndSundayAsSeven() throws Exception {
        // This is set before any call, so every expected value below is a UTC clock value.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(1, TimeUtils.dayForWeek("2025-12-22"));
        assertEquals(7, TimeUtils.dayForWeek("2025-12-28"));
        long sunday = 1766880000L; // 2025-12-28 00:00 UTC
        assertEquals("Sunday", TimeUtils.UTCparseGetWeek(sunday, context, false));
        assertEquals("Sun", TimeUtils.UTCparseGetWeek(sunday, context, true));
        // One second earlier is Saturday 23:59:59, so the short name steps back a day.
        assertEquals("Sat", TimeUtils.UTCparseGetWeek(sunday - 1, context, true));
        // getHHmm takes milliseconds: 1766880000 + 21900 seconds is 06:05:00 UTC, then times 1000.
        assertEquals("06:05", TimeUtils.getHHmm((sunday + 6 * 3600 + 5 * 60) * 1000));
    }
}
