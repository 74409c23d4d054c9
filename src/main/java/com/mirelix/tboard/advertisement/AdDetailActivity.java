/*
 * Loads the current advertisement's link in a WebView and replaces the back action with a jump to
 * MainActivity.
 */
package com.mirelix.tboard.advertisement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirelix.bike.R;
import com.mirelix.friend.ui.activity.MainActivity;

/**
 * Shows the page that the shown advertisement links to; back goes on to the home screen, as the
 * ad's countdown would have.
 */
public class AdDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_detail);
        WebView webView = (WebView) findViewById(R.id.ad_detail_web);
        // A plain WebViewClient keeps navigation from links inside this WebView instead of handing
        // it to another app.
        webView.setWebViewClient(new WebViewClient());
        AdModel adModel = AdvertiseManager.getInstance().getAdModel();
        // With no ad model, or no link in it, the page stays blank.
        if (adModel != null && adModel.linkUri != null) {
            webView.loadUrl(adModel.linkUri);
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing after starting the home screen takes this page off the back stack.
        finish();
    }
}
