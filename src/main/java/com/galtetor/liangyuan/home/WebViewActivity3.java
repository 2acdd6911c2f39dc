/*
 * Shows one web page passed in by intent. onCreate reads the "url" and "title" extras, puts the
 * title in the header, shows the back label and wires it to finish(), then calls initView, which
 * enables JavaScript and DOM storage, turns off caching and loads the URL. onDestroy calls
 * clearChace, which wipes all cookies and then, on the UI thread, detaches the WebView's clients,
 * switches JavaScript off and clears its cache. The webView and url fields are set in onCreate
 * before initView reads them, so that order has to stay.
 */
package com.galtetor.liangyuan.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MyActivity;

public class WebViewActivity3 extends MyActivity {

    private WebView webView;
    private TextView tvName;
    private String url;
    private TextView tvBack;

    final String mimeType = "text/html";
    final String encoding = "UTF-8";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // This is null when the caller sends no "url" extra; initView handles that case before
        // loading.
        url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        tvName = (TextView) this.findViewById(R.id.tvChapter);
        tvName.setText(title);
        webView = (WebView) this.findViewById(R.id.web);
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvBack.setVisibility(View.VISIBLE);
        setOnclick();
        initView();
    }

    private void setOnclick() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        //一些使用设置
        webView.getSettings().setJavaScriptEnabled(true); //支持JS
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        webView.getSettings().setDomStorageEnabled(true);
        // A missing or empty "url" extra is replaced by placeholder text, so the URL loaded below
        // is never null or empty.
        if(url == null || url.length()==0){
            url = "暂无内容";
        }
        webView.loadUrl(url);
        webView.getSettings().setLayoutAlgorithm
                (WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//适应内容大小
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearChace();
    }

    private void clearChace() {
        // CookieSyncManager.getInstance() throws unless createInstance has run first, so these two
        // calls must stay in this order.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearCache(true);
            }
        });
    }
}
