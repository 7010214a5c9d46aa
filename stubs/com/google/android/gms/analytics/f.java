/*
 * Stand-in for the analytics library's entry point, which no registry serves here. Its trackers
 * send nothing over a network; they write each hit to the log.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public class f {
    private static f instance;
    private final Context context;

    private f(Context context) {
        this.context = context;
    }

    public static synchronized f a(Context context) {
        if (instance == null) {
            instance = new f(context.getApplicationContext());
        }
        return instance;
    }

    /** Dry run: nothing is sent here in any case. */
    public void a(boolean dryRun) {
    }

    public j a(String trackingId) {
        return new j(trackingId);
    }

    /** Reads the tracking id (string ga_trackingId) from a tracker settings resource. */
    public j a(int configResId) {
        String trackingId = null;
        XmlResourceParser parser = context.getResources().getXml(configResId);
        try {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    trackingId = parser.nextText();
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("unreadable tracker settings " + configResId, e);
        } finally {
            parser.close();
        }
        return new j(trackingId);
    }
}
