/*
 * Shows one web page in a WebView under a toolbar whose up arrow closes the screen. The URL and
 * title come from intent extras. A progress overlay stays until the first page finishes loading.
 * After that, every navigation the page starts is handed to another app through a view intent
 * instead of loading here.
 */
package com.jw.devassist.ui.screens.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.androwolf.developerassistant.R;
import com.jw.base.utils.log.Logger;

public class WebViewActivity extends AppCompatActivity {

    private static final String TAG = WebViewActivity.class.getSimpleName();

    private WebView webView;
    private View progressBar;
    private String url;

    /**
     * With no URL extra nothing is loaded, so onPageFinished never runs and the progress overlay
     * stays.
     */
    private void loadWebsite() {
        if (url != null) {
            Logger.d(TAG, "Loading Website \"" + url + "\"");
            webView.loadUrl(url);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        url = getIntent().getStringExtra("webview_url");
        // A nonzero title resource id takes precedence over the title string; a missing string
        // gives an empty title.
        int titleResourceId = getIntent().getIntExtra("webviev_title_id",0);
        String title = getIntent().getStringExtra("webview_title");

        setContentView(R.layout.webview_screen);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (titleResourceId != 0) {
                actionBar.setTitle(titleResourceId);
            } else {
                actionBar.setTitle(title == null ? "" : title);
            }
        }

        progressBar = findViewById(R.id.overlayProgressBar);
        webView = findViewById(R.id.webview);

        webView.setWebViewClient(new WebViewClient() {
            // Starts false and becomes true on the first finished page; it separates the initial
            // load, including its redirects, from later navigations.
            private boolean pageFinished = false;

            @Override
            public void onPageFinished(WebView view, String url) {
                pageFinished = true;
                // Views are not updated once the activity is finishing.
                if (!WebViewActivity.this.isFinishing()) {
                    view.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The initial loading
                if (!pageFinished) {
                    // Returning false lets the WebView load the URL itself.
                    return false;
                }
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
                // True is returned even when no activity could open the URL, so the WebView itself
                // never moves past the first page.
                return true;
            }
        });
        loadWebsite();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Stops any load still in progress before the activity is destroyed.
            webView.stopLoading();
        }
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow closes this screen rather than navigating to a parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
