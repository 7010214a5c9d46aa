/*
 * Wraps one analytics tracker, configured once in the constructor, behind send methods for events,
 * screen views and timing values. Each send builds a hit with a builder nested in g and passes the
 * built result to the tracker; the label variants add the label through c before building.
 */
package com.brivanix.weather.weatherproject.bean.recommend;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.analytics.f;
import com.google.android.gms.analytics.g;
import com.google.android.gms.analytics.j;

public final class RecommendGAHelper {

    private Context mContext;
    private static final String TRACKER_ID = "UA-00000000-0";
    private j mTracker;

    public RecommendGAHelper(@NonNull Context context) {
        mContext = context;
        f analytics = f.a(mContext);
        analytics.a(false);
        mTracker = analytics.a(TRACKER_ID);
        mTracker.c(true);
        mTracker.a(true);
        mTracker.b(false);
    }

    public void sendEvent(@NonNull String category, @NonNull String action) {
        // Shown callers use only the timing and screen-view methods; these event overloads differ
        // only in the label.
        mTracker.a(new g.b(category, action).a());
    }

    public void sendEvent(@NonNull String category, @NonNull String action, @NonNull String label) {
        mTracker.a(new g.b(category, action).c(label).a());
    }

    public void sendScreenView(String screenName) {
        // The screen name goes to the tracker before the screen hit is built and sent.
        mTracker.a(screenName);
        mTracker.a(new g.e().a());
    }

    public void sendTimingEvent(@NonNull String category, @NonNull String variable, long value) {
        // Callers pass elapsed milliseconds, measured from System.currentTimeMillis differences,
        // as value.
        mTracker.a(new g.f(category, variable, value).a());
    }

    public void sendTimingEvent(@NonNull String category, @NonNull String variable, long value, @NonNull String label) {
        mTracker.a(new g.f(category, variable, value).c(label).a());
    }
}
