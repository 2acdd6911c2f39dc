/*
 * Shows a title and an HTML snippet passed in the intent, with a visible back label that finishes
 * the screen. The "url" extra is rendered as HTML markup, not fetched as a web address. onCreate
 * reads both extras and binds views and the back handler before initView configures the WebView
 * and loads the content.
 */
package com.galtetor.liangyuan.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MyActivity;

public class WebViewActivity2 extends MyActivity {
    private WebView webView;
    /**
     * MIME type and charset passed to loadDataWithBaseURL when rendering the markup.
     */
    final String mimeType = "text/html";
    final String encoding = "UTF-8";
    private String url;
    private TextView tvName,tvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        url = getIntent().getStringExtra("url");
        String name = getIntent().getStringExtra("title");
        tvName = findViewById(R.id.tvChapter);
        tvName.setText(name);
        webView = findViewById(R.id.web);
        tvBack = findViewById(R.id.tvBack);
        tvBack.setVisibility(View.VISIBLE);
        setOnclick();
        initView();
    }

    private void setOnclick() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView(){
        //初始化WebView
        //设置是否支持Js方法。无论是java调js亦或者js调java方法，都需要设置为true
        webView.getSettings().setJavaScriptEnabled(true);
        //这个方法是设置H5页面缓存模式的。
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //开启DOM storage
        webView.getSettings().setDomStorageEnabled(true);
        //url内容作为HTML数据直接显示
        if (url==null || url.length()==0){
            // A missing or empty extra is replaced by placeholder text so the page does not render
            // blank.
            url = "暂无内容";
        }
        // The base URL is null, so relative links or images in the markup have no base to resolve
        // against.
        webView.loadDataWithBaseURL(null,url, mimeType,encoding,null);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }
}
