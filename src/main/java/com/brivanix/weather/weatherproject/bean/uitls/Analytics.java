/*
 * Sends analytics events through a j object that is kept in a static field and built lazily, from
 * the app_tracker XML resource, the first time one is needed. getInstance returns a single shared
 * Analytics. Public sendEvent first records a one-time install event, guarded by a preference
 * flag, and then sends the requested event. The other senders go straight to the j object.
 */
package com.brivanix.weather.weatherproject.bean.uitls;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.brivanix.weather.weatherproject.bean.R;
import com.google.android.gms.analytics.f;
import com.google.android.gms.analytics.g;
import com.google.android.gms.analytics.j;

public class Analytics {
    private Context context;
    private static Analytics instance;
    private static j mTracker;

    /**
     * Only the Context passed on the first call is kept; later calls ignore their argument.
     */
    public static Analytics getInstance(Context c) {
        if(instance == null)
        {
            instance = new Analytics(c);
        }
        return instance;
    }

    public Analytics(Context c)
    {
        context = c;
    }

    /**
     * synchronized so the static j object is built once, through f.a(context), and then shared by
     * all callers.
     */
    private synchronized j getTracker()
    {
        if(mTracker == null)
        {
            f analytics = f.a(context);
            mTracker = analytics.a(R.xml.app_tracker);
        }
        return mTracker;
    }

    /**
     * The "tracked_install" flag is committed before the event is sent, so the install event goes
     * out at most once per preference store.
     */
    private void _trackInstall()
    {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean lInstalled = sharedPrefs.getBoolean("tracked_install", false);
        if(!lInstalled)
        {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putBoolean("tracked_install", true).commit();
            Log.d("DEBUG", "track install");
            _sendEvent("Statistics", "install");
        }
    }

    public void sendEvent(String lCategory, String lAction)
    {
        // Because this check runs first, the very first sendEvent call emits two events:
        // "Statistics"/"install", then the requested one.
        _trackInstall();
        Log.d("DEBUG", "track event:"+lCategory+":"+lAction);
        _sendEvent(lCategory, lAction);
    }

    private void _sendEvent(String category, String action) {
        j t = getTracker();
        t.a(new g.b().a(category).b(action).a());
    }

    /**
     * Builder order: category, value, action, then label.
     */
    public void sendTimeEvent(String lCategory, long value, String lAction, String lLabel)
    {
        j t = getTracker();
        t.a(new g.f().b(lCategory).a(value).a(lAction).c(lLabel).a());
    }

    public void _sendEvent(String category, String action, String label) {
        j t = getTracker();
        t.a(new g.b().a(category).b(action).c(label).a());
    }

    /**
     * Sets the screen name on the j object, then sends a hit built with g.a.
     */
    private void _sendScreenView(String ScreenName)
    {
        j t = getTracker();
        t.a(ScreenName);
        t.a(new g.a().a());
    }
}
