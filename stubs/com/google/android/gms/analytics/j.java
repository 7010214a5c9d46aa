/*
 * Stand-in for the analytics library's tracker, which no registry serves here. A hit is not sent
 * over a network: its fields are written to the log under the tag "Analytics".
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class j {
    private final String trackingId;
    private String screenName;

    j(String trackingId) {
        this.trackingId = trackingId;
    }

    /** The screen name that goes with the following hits. */
    public void a(String screenName) {
        this.screenName = screenName;
    }

    /** The tracker's switches (a, b, c) change nothing in a tracker that only logs. */
    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }

    public void c(boolean enabled) {
    }

    public void a(Map<String, String> hit) {
        Map<String, String> fields = new LinkedHashMap<>(hit);
        if (screenName != null) {
            fields.put("screen", screenName);
        }
        Log.i("Analytics", trackingId + " " + fields);
    }
}
