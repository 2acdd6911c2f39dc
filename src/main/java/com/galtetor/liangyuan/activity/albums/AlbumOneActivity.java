/*
 * Shows one album's HTML content and, when the album has a file URL, an audio bar that plays it.
 * onCreate reads the id and name extras, builds the views and the Player, then getNews1 fetches
 * the album; its response stores the result, loadContent renders it, and message 300 makes
 * getMusicTime fill in the total length. ClickEvent drives the Player and posts 100 or 200 to
 * handle, which starts or pauses the Chronometer. The seek bar listener moves both the player and
 * the chronometer. The flags isOne and Drag and the field recordingTime are shared between these
 * handlers.
 */
package com.galtetor.liangyuan.activity.albums;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtetor.liangyuan.app.MyApplication;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.VolleyErrorHelper;
import com.dorvator.utils.DateUtils;
import com.dorvator.utils.Tools;
import com.dorvator.utils.Utils;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.entity.ApiAlbumVo;
import com.galtetor.liangyuan.entity.RespVo;
import com.galtetor.liangyuan.player.Player;

import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

public class AlbumOneActivity extends Activity{
	
	TextView tvTitle;

	WebView webView;
	
	final String mimeType = "text/html";
	
	final String encoding = "UTF-8";

	WebSettings ws = null;
	
	TextView tvBack;
	
	String content;
	
	ApiAlbumVo result = null;
	
	private Player player;
	
	Chronometer tvTime;
	
	private RelativeLayout rlMedia;
	
	private SeekBar skbProgress;
	
	private ImageView ivBtn; 
	/** 定时器 */  
	private Timer mTimer = new Timer();
	
	private String totalTime;
	/** 第一次播放标记 */  
	private boolean isOne = true;
	
	private TextView tvTotal;
	
	private boolean Drag=false ;
	
	String fileUrl;
	
	String title;
	
	long id;
	
	String mediaUrl;
	
	/**
	 * Checks mediaPlayer for null before isPlaying, so a run before playUrl has created the player
	 * does not throw.
	 */
	TimerTask mTimerTask = new TimerTask(){
		public void run(){
			if (null != player.mediaPlayer&&player.mediaPlayer.isPlaying()) {  
				handle.sendEmptyMessage(0);  
			}
		}
	};
	@SuppressLint("HandlerLeak")
	Handler handle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// 100: 播放, 200: 暂停, 300: 获取媒体时长
			switch (msg.what) {
			case 100:
				// The first play starts the chronometer from its current base. Later plays call
				// onRecordStart unless the seek bar was dragged, so time spent paused is not
				// counted.
				if (isOne) {
					tvTime.start();
				}else{
					if (!Drag) {
						onRecordStart();
					} else {
						// After a drag, onProgressChanged has already moved the base to the
						// dragged position, so restoring recordingTime would undo that.
						tvTime.start();
					}
				}
				break;

			case 200:
				onRecordPause();
				break;
			case 300:
				try {
					// getMusicTime only starts an AsyncTask; any exception it throws while
					// starting is printed and the total label stays unchanged.
					getMusicTime();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		
		// getExtras() must be non-null; a missing "id" gives 0 from getLong.
		id=getIntent().getExtras().getLong("id");
		
		title=getIntent().getExtras().getString("name");
		
		tvTotal=(TextView) findViewById(R.id.tvTotalTime);
		
		tvTitle=(TextView) findViewById(R.id.tvTitle);
		
		tvTitle.setText(title);
		
		tvBack=(TextView) findViewById(R.id.tvBack);
		
		webView=(WebView) findViewById(R.id.webView1);
		
		rlMedia=(RelativeLayout) findViewById(R.id.rlMedia);
		
		skbProgress=(SeekBar) findViewById(R.id.skbProgress);
		
		webView.getSettings().setJavaScriptEnabled(true);
		
		tvTime=(Chronometer) findViewById(R.id.tvTime);
		
		ivBtn=(ImageView) findViewById(R.id.ivPlay);
		
		ivBtn.setImageResource(R.drawable.play);
		
		// The tag holds the drawable id that ClickEvent compares to tell the play state from the
		// pause state.
		ivBtn.setTag(R.drawable.play);
		
		ivBtn.setOnClickListener(new ClickEvent());
		
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		
		// The Player is created before the request is sent, so ClickEvent and the seek listener
		// always find it set.
		if (player==null) {
			player = new Player(skbProgress);
		}
		
		getNews1(id);
		
		initListener();
		
	}	

	private void getNews1(long id){
		
	    // The album id is appended to the GET_ALBUM base, e.g. id 42 gives GET_ALBUM + "42".
	    StringRequest stringRequest = new StringRequest(MyApplication.getConstants().GET_ALBUM+id,
	            
	            new Response.Listener<String>() {

	                @Override
	                public void onResponse(String response) {
	                	
						
						Gson gson = new Gson();
						
						Type objectType = new TypeToken<RespVo<ApiAlbumVo>>() {}.getType();
						
						RespVo<ApiAlbumVo> respVo = gson.fromJson(response, objectType);
						
						if (respVo != null) {
							if (respVo.getErrorCode() == 0) {
								//获取响应数据
								result = respVo.getResult();
								if (result!=null) {
									if (result!=null) {
										// Only a non-empty file URL reveals the media bar and asks
										// for the duration. The content is loaded either way.
										if (result.getFileUrl()!=null&&!result.getFileUrl().equals("")) {
											mediaUrl=result.getFileUrl();
											rlMedia.setVisibility(View.VISIBLE);
											handle.sendEmptyMessage(300);
										}
										content=result.getContent();
										loadContent();
									}
								}
							}
						}
	                }  
	            },  
	            new Response.ErrorListener() {  
	                @Override  
	                public void onErrorResponse(VolleyError error) {
						// An empty helper message suppresses the toast, so the request fails
						// silently.
						if (VolleyErrorHelper.getMessage(error, AlbumOneActivity.this).equals("")) {
							
						} else {
							Tools.showTools(VolleyErrorHelper.getMessage(error, AlbumOneActivity.this));
						}
	                }  
	            });  
	  
	        // 加入全局队列  
	        MyApplication.getHttpQueues().add(stringRequest);  
	}
	
	private void getMusicTime(){
		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {
				// Runs off the main thread because it reads the remote media. totalTime keeps the
				// raw millisecond string for the seek listener.
				totalTime = Utils.getMediaDuring(mediaUrl);
				if (totalTime!=null&&totalTime.length()>0) {
					// Integer division drops the milliseconds, e.g. "125900" gives 125 seconds to
					// DateUtils.getTime.
					return DateUtils.getTime((Integer.parseInt(totalTime)/1000));
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result!=null) {
					// onPostExecute runs on the main thread; a null result leaves the label as it
					// was.
					tvTotal.setText(result);
				}
			}
		}.execute("");

	}
	
	public int getResource(String imageName) {
		Context ctx = this.getBaseContext();
		// Returns 0 if no drawable of that name exists in this package.
		return getResources().getIdentifier(imageName, "drawable",ctx.getPackageName());
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the timer and halts the player so that audio does not outlive the screen.
		mTimer.cancel();
		if (player!=null) {
			player.pause();
			player.stop();
		}
	}
	
public void onRecordStart() {
    	// Sets the base back by the time already counted, e.g. paused at 30000 ms gives base = now
    	// − 30000, so the display resumes at 00:30.
    	tvTime.setBase(SystemClock.elapsedRealtime() - recordingTime);
    	tvTime.start();
    }
    /**
     * 计时暂停
     */
    public void onRecordPause() {
    	tvTime.stop();
    	// Saves the shown elapsed time, then re-bases on it so the frozen display stays put until
    	// onRecordStart.
    	recordingTime = SystemClock.elapsedRealtime() - tvTime.getBase();
    	tvTime.setBase(SystemClock.elapsedRealtime() - recordingTime); 
    }
    /**
     * 计时停止
     */
    public void onRecordStop() {
    	// Clears the saved time and puts the base at now, so the display reads zero.
    	recordingTime = 0L;
    	tvTime.setBase(SystemClock.elapsedRealtime());
    } 
    /**
     * Milliseconds the chronometer showed at the last pause; onRecordStart reads it.
     */
    private long recordingTime = 0;
	
	   //点击开始播放
	   class  ClickEvent implements View.OnClickListener{
			@Override
			public void onClick(View v) {
				// Ids are looked up by name at runtime and compared with the tag, which was set
				// from R.drawable constants.
				int idPlay = getResource("play");
				int idPause = getResource("pause");
				// mediaUrl stays null until a response carries a non-empty file URL, so pressing
				// play earlier only shows the message.
				if (mediaUrl!=null) {
					if((Integer)ivBtn.getTag()==idPlay){
						// The first press loads the URL through playUrl; later presses resume the
						// same player.
						if (isOne) {
							player.playUrl(mediaUrl);
							isOne = false;
						}else{
							player.play();
						}
						handle.sendEmptyMessage(100);
						ivBtn.setImageResource(R.drawable.pause);
						ivBtn.setTag(R.drawable.pause);
					}else if((Integer)ivBtn.getTag()==idPause){
						player.pause();
						handle.sendEmptyMessage(200);
						ivBtn.setImageResource(R.drawable.play);
						ivBtn.setTag(R.drawable.play);
					}else{
						player.stop();
						ivBtn.setImageResource(R.drawable.pause);
						ivBtn.setTag(R.drawable.pause);
					}
			}else{
				Tools.showTools("网络连接不可用");
				 };
			}
	   } 
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

        int progress;
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser) {
            if (totalTime!=null&&!totalTime.equals("")) {
            	// Multiplies before dividing so integer maths keeps precision, e.g. "200000" at
            	// progress 50 gives base = now − 100000, shown as 01:40.
            	tvTime.setBase(SystemClock.elapsedRealtime() -Integer.parseInt(totalTime)*progress/100);
			}
            // Converts the bar position to milliseconds, e.g. a duration of 200000, progress 50
            // and max 100 give 100000. The value is kept for onStopTrackingTouch.
            this.progress = player.mediaPlayer.getDuration() * progress
                    / seekBar.getMax();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // seekTo()的参数是相对与影片时间的数字，而不是与seekBar.getMax()相对的数字
            player.mediaPlayer.seekTo(progress);
            // Makes later play messages only start the chronometer, keeping the base set by the
            // drag.
            Drag=true;
        }
    }
	private void loadContent() {
		
		// Empty or null content falls to the placeholder branch below.
		if (content!=null&&content.length()!=0) {
			
			// A null base URL with text/html and UTF-8 renders the album HTML as given.
			webView.loadDataWithBaseURL(null, content, mimeType, encoding, null);
			
			webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			
			// result is the field set in getNews1 just before loadContent runs, so it is non-null
			// here.
			fileUrl = result.getFileUrl();
			if (fileUrl!=null&&fileUrl.length()>0) {
				// Download links inside the page go to downloadListener only when the album has a
				// file URL.
				webView.setDownloadListener(new downloadListener());
			}
		}else{
			// Shown when the album has no content.
			content="暂无内容";
			webView.loadDataWithBaseURL(null, content, mimeType, encoding, null);
		}
	}
	
	/**
	 * Passes any download link from the page to an ACTION_VIEW intent, so another app opens it
	 * instead of the WebView.
	 */
	private class downloadListener implements DownloadListener {

		@Override  
		public void onDownloadStart(String url, String userAgent,  
				String contentDisposition, String mimetype,  
				long contentLength) {  
			//Uri对象指定要打开的文件/网址  
			Uri uri=Uri.parse(url);  
			//构造打开文件/网址的intent对象  
			Intent intent=new Intent(android.content.Intent.ACTION_VIEW, uri);  
			//启动intent对应的Activity  
			startActivity(intent);  
		} 
	};  
	private void initListener() {
		
		// Back closes only this screen; playback is stopped in onDestroy.
		tvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
}
