package com.alvevex.wowfood.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the payment page of the "url" extra. When the page goes to the return address, the
 * result is RESULT_OK for a completed payment and RESULT_FIRST_USER for a cancelled one; back
 * leaves with RESULT_CANCELED.
 */
public class PaymentActivity extends AppCompatActivity {

    static final String RETURN_PATH = "payment/return";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains(RETURN_PATH)) {
                    setResult(url.contains("status=success") ? RESULT_OK : RESULT_FIRST_USER);
                    finish();
                    return true;
                }
                return false;
            }
        });
        setResult(RESULT_CANCELED);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
