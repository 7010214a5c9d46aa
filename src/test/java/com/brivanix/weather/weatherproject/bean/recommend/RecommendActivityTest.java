/*
 * Walks through one visit to the recommended-apps page under Robolectric: starting through the
 * static helper, loading the given URL in the WebView, taking the page title as the activity
 * title, keeping links inside the WebView, stepping back in its history, leaving through the up
 * button, and sending screen-view and timing hits.
 */
package com.brivanix.weather.weatherproject.bean.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.brivanix.weather.weatherproject.bean.Hits;
import com.brivanix.weather.weatherproject.bean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void browsesRecommendedPage() {
        // The file URL needs no real file, because Robolectric's WebView only records what it was
        // asked to load.
        String index = "file:///data/recommend/index.html?id=" + app.getPackageName();
        RecommendActivity.startRecommendActivity(app, index);
        ActivityController<RecommendActivity> controller =
                Robolectric.buildActivity(RecommendActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        RecommendActivity activity = controller.get();
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(webView);
        assertEquals(index, page.getLastLoadedUrl());
        assertEquals(1, Hits.count("type=screenview", "screen=推荐"));

        page.getWebChromeClient().onReceivedTitle(webView, "Recommended apps");
        assertEquals("Recommended apps", activity.getTitle().toString());
        String more = "file:///data/recommend/more.html";
        // A true result means the activity's client handled the link itself by loading it in the
        // same WebView, as the next assertion shows.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, more));
        assertEquals(more, page.getLastLoadedUrl());

        // Robolectric's WebView keeps no history of its loads: record the two pages as a real one would.
        page.pushEntryToHistory(index);
        page.pushEntryToHistory(more);
        // With history in the WebView, Back goes to the previous page instead of finishing the
        // activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(index, webView.getUrl());
        assertFalse(activity.isFinishing());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        // The open-time hit is expected only after the activity has been paused and stopped, and
        // exactly once.
        controller.pause().stop();
        assertEquals(1, Hits.count("type=timing", "category=推荐", "variable=打开时间"));
    }
}
