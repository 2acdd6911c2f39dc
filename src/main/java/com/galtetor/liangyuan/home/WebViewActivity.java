package com.galtetor.liangyuan.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MyActivity;

/**
 * Opens the web page at the "url" extra under the "title" extra (banner links, the personal
 * information form).
 */
public class WebViewActivity extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TextView tvName = findViewById(R.id.tvChapter);
        tvName.setText(getIntent().getStringExtra("title"));
        TextView tvBack = findViewById(R.id.tvBack);
        tvBack.setVisibility(View.VISIBLE);
        tvBack.setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
