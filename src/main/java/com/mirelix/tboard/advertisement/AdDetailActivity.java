package com.mirelix.tboard.advertisement;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirelix.bike.R;

/**
 * Shows the page that the shown advertisement links to.
 */
public class AdDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_detail);
        WebView webView = (WebView) findViewById(R.id.ad_detail_web);
        webView.setWebViewClient(new WebViewClient());
        AdModel adModel = AdvertiseManager.getInstance().getAdModel();
        if (adModel != null && adModel.linkUri != null) {
            webView.loadUrl(adModel.linkUri);
        }
    }
}
