/*
 * Holds process-wide state for the app. onCreate records the application instance and base context
 * in statics and builds a Volley request queue, and shared Constants and Gson objects are created
 * lazily on first request. Other code reads all of these through static getters, so the context
 * getters return null until onCreate has run. Instance fields carry small bits of screen state,
 * such as a stored Intent, a main-view selector and a refresh flag, for callers that reach the
 * object through getInstance.
 */
package com.galtetor.liangyuan.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ClearCacheRequest;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.alrezo.entitis.FileInfo;
import com.dorvator.utils.Constants;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

public class MyApplication extends LitePalApplication {
	private static Constants mConstants;

	private static Gson mGson;

	public static RequestQueue mRequestQueue;
	private Intent testIntent;
	/**
	 * Starts at 1; what each value selects is decided by the callers of setMainView and
	 * getMainView.
	 */
	private int mainView = 1;

	private boolean isRefresh = false;

	public static final String APP_ID = "YOUR_BUGLY_APP_ID";

	public static final String APP_CHANNEL = "lyxy";
	/**
	 * 当前Application对象
	 */
	private static MyApplication mInstance;
	private static Context context;
    public long sendCodeTime;

	private String url = "http://school.example/v1/api/";

	/**
	 * 保存所有正在使用的Activity
	 */
	public static ArrayList<Activity> listActivity = new ArrayList<Activity>();
	/**
	 * Name of the subdirectory under the app cache directory that getHttpQueues clears.
	 */
	private static String volley = "volley";

	public static List<FileInfo> mFileList = new ArrayList<FileInfo>();

	@Override
	public void onCreate() {
		super.onCreate();
		MyApplication.mInstance = this;
		context = getBaseContext();
		setBugly();
		// A null stack lets Volley choose its default HTTP stack; getHttpQueues reuses this queue
		// instead of building another.
		mRequestQueue = Volley.newRequestQueue(getApplicationContext(), null);
	}

	private void setBugly() {
	}

	/*
	* 加载地址*/
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public static String appID = "YOUR_WECHAT_APP_ID";

	/**
	 * Uses the static context set in onCreate, so it must not be called before onCreate; the
	 * result of registerApp is ignored.
	 */
	public void regToWeiXin() {
		IWXAPI api = WXAPIFactory.createWXAPI(context, appID, true);
		//客户端向微信注册  返回true为注册成功 false为注册失败

		api.registerApp(appID);
	}

	public static Constants getConstants() {
		if (mConstants == null) {
			mConstants = new Constants();
		}
		return mConstants;
	}

	public static Gson getGson() {
		if (mGson == null) {
			mGson = new GsonBuilder().disableHtmlEscaping().create();
		}
		return mGson;
	}

	/**
	 * Every call, not only the first, enqueues a ClearCacheRequest on the "volley" cache
	 * directory, so each fetch of the queue also wipes that disk cache; the fallback path uses
	 * getContext, which is null before onCreate.
	 */
	public static RequestQueue getHttpQueues() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getContext());
		}
		File cacheDir = new File(MyApplication.getContext().getCacheDir(), volley);
		DiskBasedCache cache = new DiskBasedCache(cacheDir);
		mRequestQueue.add(new ClearCacheRequest(cache, null));

		return mRequestQueue;

	}

	/**
	 * Returns the same object as getInstance, while getContext returns the base context captured
	 * in onCreate.
	 */
	public static Context getMyContext() {
		return mInstance;
	}

	public static MyApplication getInstance() {
		return mInstance;
	}

	public static Context getContext() {
		return context;
	}

	public void setRefresh(boolean refresh) {
		isRefresh = refresh;
	}

	public boolean isIsRefresh() {
		return isRefresh;
	}

	/*
	存入跳转的Intent*/
	public void setTestIntent(Intent intent) {
		this.testIntent = intent;
	}

	public Intent getTestIntent() {
		return testIntent;
	}

	//设置主页面显示
	public void setMainView(int mainView) {
		this.mainView = mainView;
	}

	//取出主页面显示
	public int getMainView() {
		return mainView;
	}


}
