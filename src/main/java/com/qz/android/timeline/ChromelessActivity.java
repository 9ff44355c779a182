/*
 * Shows a single web page in a WebView whose only control is a close button. Callers start it
 * through callMe, which puts the URL into the intent extra. onCreate inflates the layout, binds
 * the views, reads that extra, and configures and loads the page only when the URL is non-empty.
 * The close button ends the activity.
 */
package com.qz.android.timeline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qz.android.R;

public class ChromelessActivity extends AppCompatActivity {

    private static final String TAG = ChromelessActivity.class.getSimpleName();

    public static final String EXTRA_CHROMELESS = "EXTRA_CHROMELESS";

    @BindView(R.id.chromeless_web_view)
    WebView chromelessWebView;

    private String url;

    public ChromelessActivity() {
    }

    public static void callMe(Context context, String url) {
        Intent intent = new Intent(context, ChromelessActivity.class);
        intent.putExtra(EXTRA_CHROMELESS, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chromeless);

        // Binding must follow setContentView so that chromelessWebView points at a real view
        // before initWebView uses it.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(EXTRA_CHROMELESS);
        }
        // A missing intent, a missing extra or an empty string leaves the web view blank instead
        // of loading anything.
        if (!TextUtils.isEmpty(url)) {
            initWebView(url);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(String url) {
        chromelessWebView.getSettings().setJavaScriptEnabled(true);
        chromelessWebView.getSettings().setLoadsImagesAutomatically(true);
        chromelessWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        chromelessWebView.loadUrl(url);
        // A plain WebViewClient makes link navigation load inside this WebView instead of being
        // handed to another app.
        chromelessWebView.setWebViewClient(new WebViewClient());
    }

    @OnClick(R.id.chromeless_close_btn)
    public void close() {
        finish();
    }
}
