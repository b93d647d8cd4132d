/*
 * Starts WebViewActivity with a URL and a title in its intent extras and checks what it loads
 * through Robolectric's WebView shadow. It also checks how its back and close controls behave. A
 * long title is shortened, back goes back in page history when there is some and leaves the screen
 * otherwise, and a null URL loads a default http address.
 */
package com.gardenor.teacher.biz.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gardenor.teacher.AppTestBase;
import com.gardenor.teacher.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The web screen. */
public class WebViewTest extends AppTestBase {

    /**
     * Either extra may be null; the second test passes both as null.
     */
    private WebViewActivity open(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.KEY_CONTENT, url)
                .putExtra(WebViewActivity.KEY_TITLE, title);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void loadsUrlWithShortTitleThenBackGoesBackAndCloseLeaves() {
        String page = backend.baseUrl() + "/page/1";
        WebViewActivity activity = open(page, "Welcome to the new term of lessons");
        assertEquals(page, shadowOf(activity.mWebView).getLastLoadedUrl());
        // The 34-character title shows as the text up to "Welcome to" followed by three dots.
        assertEquals("Welcome to...", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // A link in the page was followed, so the page has history to go back to.
        activity.mWebView.loadUrl(backend.baseUrl() + "/page/2");
        // canGoBack is set on the shadow, so the back button finds history to use.
        shadowOf(activity.mWebView).setCanGoBack(true);
        activity.findViewById(R.id.tv_acguide_back).performClick();
        assertFalse(activity.isFinishing());
        // With history present, back calls goBack once instead of finishing and shows the close
        // button, which then leaves the screen outright.
        assertEquals(1, shadowOf(activity.mWebView).getGoBackInvocations());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_close_wv).getVisibility());

        activity.findViewById(R.id.tv_close_wv).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutHistoryLeavesAndNoUrlLoadsTheDefault() {
        WebViewActivity activity = open(null, null);
        // Only the http scheme of the default address is checked.
        assertTrue(shadowOf(activity.mWebView).getLastLoadedUrl().startsWith("http://"));
        activity.findViewById(R.id.tv_acguide_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
