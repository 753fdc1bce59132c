/*
 * Checks that the web view activity loads the URL and title from its intent extras, keeps the
 * first load inside the WebView and hands later links to another activity. start always puts the
 * test URL and then merges the test's extras over it. The WebViewClient is taken from the
 * Robolectric shadow and called directly, standing in for the page's own navigation.
 */
package com.jw.devassist.ui.screens.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.RuntimeEnvironment;

import com.androwolf.developerassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewActivityTest {

    /**
     * setup runs the activity up to resumed, so the WebView and the action bar exist when the test
     * reads them.
     */
    private WebViewActivity start(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("webview_url", "https://example.org/page")
                .putExtras(extras);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePageOfItsExtrasAndSendsLaterLinksOut() {
        WebViewActivity activity = start(new Intent().putExtra("webview_title", "Page"));
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://example.org/page", shadow.getLastLoadedUrl());
        assertEquals("Page", activity.getSupportActionBar().getTitle());

        WebViewClient client = shadow.getWebViewClient();
        // Before onPageFinished a redirect returns false, so the WebView keeps loading it itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.org/redirect"));
        client.onPageFinished(webView, "https://example.org/page");
        assertEquals(View.VISIBLE, webView.getVisibility());
        // Once the page has finished, the WebView is shown and the progress overlay is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.overlayProgressBar).getVisibility());

        // After the first page, a link returns true and goes out as an ACTION_VIEW intent for its
        // URI.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/other"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.org/other"), opened.getData());
    }

    @Test
    public void titleResourceWinsOverTitleText() {
        WebViewActivity activity = start(new Intent()
                .putExtra("webviev_title_id", R.string.title_about)
                .putExtra("webview_title", "Page"));

        assertEquals("About", activity.getSupportActionBar().getTitle().toString());
    }
}
