/*
 * Checks that weather stored in the main app's service reaches a client unchanged after being
 * marshalled through a Binder. An anonymous Binder forwards every transaction to the service, so
 * each getter on the manager writes and reads real Parcels. The chosen values cover a negative
 * temperature, a fractional speed, long timestamps, a numeric string and a non-ASCII unit.
 */
package com.brivanix.weather.weatherproject.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.brivanix.weather.weatherproject.service.MainWeatherAppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AIDLWeatherManagerTest {

    @Test
    public void weatherCrossesBinderIntact() throws RemoteException {
        final MainWeatherAppService weatherApp = new MainWeatherAppService(RuntimeEnvironment.getApplication());
        WeatherCurrentBean now = new WeatherCurrentBean();
        now.setName("Lima");
        now.setCountry("PE");
        now.setTemp(-3);
        now.setIcon("50n");
        now.setSpeed(7.25);
        now.setHumidity("64");
        now.setSunset(1766080000L);
        now.setCod(200);
        WeatherDayBean first = new WeatherDayBean();
        first.setDay(18);
        first.setDt(1766361600L);
        first.setIcon("09d");
        WeatherDayBean second = new WeatherDayBean();
        // No dt is set, so the second day crosses with the default 0; only its temperature and
        // icon are checked.
        second.setDay(-1);
        second.setIcon("13n");
        // The hour list holds one field-less element, so only its size can be compared after the
        // round trip.
        weatherApp.setWeather(now, Arrays.asList(first, second),
                Collections.singletonList(new WeatherHourBean()), "℉");
        // A binder of another process: the caller gets no local interface, so calls go through the Proxy.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Passes the raw Parcels on to the service's own transact, so the service's
                // dispatch code decodes them as it would for another process.
                return weatherApp.transact(code, data, reply, flags);
            }
        };
        AIDLWeatherManager manager = AIDLWeatherManager.Stub.asInterface(remote);
        // Confirms the client received a wrapper and not the service object, which proves the
        // calls below are marshalled.
        assertNotSame(weatherApp, manager);

        WeatherCurrentBean got = manager.getWeatherCurrentBean();
        assertEquals("Lima", got.getName());
        assertEquals("PE", got.getCountry());
        assertEquals(-3, got.getTemp());
        assertEquals("50n", got.getIcon());
        // Delta 0 works because a double written to and read from a Parcel comes back with
        // identical bits.
        assertEquals(7.25, got.getSpeed(), 0);
        assertEquals("64", got.getHumidity());
        assertEquals(1766080000L, got.getSunset());
        assertEquals(200, got.getCod());
        List<WeatherDayBean> days = manager.getWeatherDayBean();
        assertEquals(2, days.size());
        assertEquals(18, days.get(0).getDay());
        assertEquals(1766361600L, days.get(0).getDt());
        assertEquals("09d", days.get(0).getIcon());
        assertEquals(-1, days.get(1).getDay());
        assertEquals("13n", days.get(1).getIcon());
        assertEquals(1, manager.getWeatherHourBean().size());
        assertEquals("℉", manager.getTempIcon());
    }
}
