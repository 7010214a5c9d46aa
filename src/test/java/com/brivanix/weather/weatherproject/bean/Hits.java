package com.brivanix.weather.weatherproject.bean;

import org.robolectric.shadows.ShadowLog;

/** Reads the analytics hits that the tracker wrote to the log. */
public final class Hits {
    private Hits() {
    }

    /** How many hits so far hold all the given fields, such as "category=InApp". */
    public static int count(String... fields) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            boolean all = true;
            for (String field : fields) {
                all &= item.msg.contains(field);
            }
            n += all ? 1 : 0;
        }
        return n;
    }
}
