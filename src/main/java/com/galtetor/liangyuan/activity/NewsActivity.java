/*
 * Shows one news item: the title from the intent's "name" extra in a header, and the body as HTML
 * in a WebView, fetched by a Volley GET on GET_NEWS with the id appended. The response is parsed
 * into RespVo<ApiNewsVo>. A non-JSON body is reported as a parse error, errorCode 0 with a result
 * loads the content, and network failures are shown as a toast.
 */
package com.galtetor.liangyuan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.galtetor.liangyuan.app.MyApplication;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.http.VolleyErrorHelper;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.entity.ApiNewsVo;
import com.galtetor.liangyuan.entity.RespVo;

import java.lang.reflect.Type;

public class NewsActivity extends Activity {
	WebView webView;
	TextView tvBack;
	TextView tvTitle;
	long id;
	String title;
	final String mimeType = "text/html";
	final String encoding = "UTF-8";
	WebSettings ws = null;
	String content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		// 得到传递过来的新闻标题和ID
		id=getIntent().getExtras().getLong("id");
		title=getIntent().getExtras().getString("name");
		tvTitle=(TextView)findViewById(R.id.tvTitle);
		tvTitle.setText(title);
		tvBack=(TextView)findViewById(R.id.tvBack);
		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		getNews1(id);
		initListener();
	}

	private void getNews1(long id) {
		Request<String> request=new StringRequest(MyApplication.getConstants().GET_NEWS+id,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// 返回Json数据解析处理
						Gson gson = new Gson();
						Type objectType=new TypeToken<RespVo<ApiNewsVo>>() {
						}.getType();
						RespVo<ApiNewsVo> respVo;
						try {
							respVo = gson.fromJson(response, objectType);
						} catch (JsonSyntaxException e) {
							// A body that is not JSON (an error page) is a parse error.
							Tools.showTools(VolleyErrorHelper.getMessage(new ParseError(e), NewsActivity.this));
							return;
						}
						// A non-zero errorCode or a missing result leaves the WebView empty
						// without any message.
						if (respVo!=null  &&  respVo.getErrorCode()==0) {
							ApiNewsVo result=respVo.getResult();
							if (result!=null) {
								content= result.getNewsContent();
								loadContent();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Tools.showTools(VolleyErrorHelper.getMessage(error, NewsActivity.this));
					}
				});
		MyApplication.getHttpQueues().add(request);//把请求添加到请求队列里面
	}

	private void loadContent() {
		// Null or empty content falls back to a placeholder text.
		if (content ==null || content.length()==0){
			content = "暂无内容";
		}
		// The string is loaded as HTML with no base URL, so relative links and images in it have
		// nothing to resolve against.
		webView.loadDataWithBaseURL(null,content, mimeType, encoding, null);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	/**
	 * The back label simply closes this screen.
	 */
	private void initListener() {
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
