/*
 * Shows one chapter: it reads an id and name from the intent extras, fetches the chapter as JSON,
 * renders its HTML in a WebView and plays its audio with a play/pause button, a seek bar and a
 * Chronometer for elapsed time. The response callback stores the content and media URL, hides the
 * media panel when there is no URL, then posts message 300 so the total duration is read on a
 * background task. Button taps and seek-bar events drive the Player and post messages 100 and 200
 * to the Handler, which starts or pauses the chronometer. The fields isOne, Drag and recordingTime
 * carry playback state between these callbacks.
 */
package com.galtetor.liangyuan.publics;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvator.http.VollyStringHttp;
import com.dorvator.utils.Constants;
import com.dorvator.utils.DateUtils;
import com.dorvator.utils.Tools;
import com.dorvator.utils.Utils;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MyActivity;
import com.galtetor.liangyuan.entity.ApiChapterVo;
import com.galtetor.liangyuan.entity.RespVo;
import com.galtetor.liangyuan.player.Player;

import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

public class ChapterActivity extends MyActivity{

	/**
	 * content and mediaUrl come from the server response; totalTime is the raw duration string,
	 * treated as milliseconds both when shown and when seeking.
	 */
	Long id;
	String name;
	String content;
	String mediaUrl;
	String totalTime;
	
	TextView tvName;
	
	ImageView ivBtn;
	
	RelativeLayout rlMedia;
	WebView webView;

	final String mimeType = "text/html";
	final String encoding = "UTF-8";
	
	TextView  tvTotal, tvBack;
	Chronometer tvTime;
	private Player  player;

	WebSettings ws = null;
	
	private Timer mTimer = new Timer();

	/**
	 * isOne stays true until the first play tap loads the URL; Drag is set when a drag ends and
	 * cleared by the next play or pause.
	 */
	private boolean isOne = true;
	private boolean Drag = false;
	
	Constants	constants = new Constants();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chapter);
		
		Bundle bundle = getIntent().getExtras();
		// Bundle.getLong yields 0 when the "id" extra is missing, so the request is still sent.
		id = bundle.getLong("id");
		name = bundle.getString("name");
		
		tvBack = (TextView) this.findViewById(R.id.tvBack);
		tvBack.setVisibility(View.VISIBLE);
		tvName = (TextView) this.findViewById(R.id.tvChapter);
		tvName.setText(name);
		
		rlMedia = (RelativeLayout) this.findViewById(R.id.rlMedia);
		tvTime = (Chronometer) this.findViewById(R.id.tvTime);
		tvTotal = (TextView) this.findViewById(R.id.tvTotalTime);
		skbProgress = (SeekBar) this.findViewById(R.id.skbProgress);

		ivBtn = (ImageView) this.findViewById(R.id.ivPlay);
		ivBtn.setImageResource(R.drawable.play);
		// The tag holds the drawable id currently shown, and ClickEvent compares it to decide
		// between play and pause.
		ivBtn.setTag(R.drawable.play);
		
		webView = (WebView) this.findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
		
        getChapter1(id);
        
		initListener();
		
		ivBtn.setOnClickListener(new ClickEvent());
		
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());

		if (player == null) {
			player = new Player(skbProgress);
		}

	}

	private void getChapter1(Long id){
		new VollyStringHttp(new VollyStringHttp.MyHttpListener() {
			@Override
			public void onResponse(String response) {
				try {
					Gson gson = new Gson();
					Type type = new TypeToken<RespVo<ApiChapterVo>>() {}.getType();
					// A null body, a non-zero error code or a null result returns silently,
					// leaving the WebView empty and no total time shown.
					RespVo<ApiChapterVo> vo = gson.fromJson(response, type);
					// 判空处理
					if (vo == null)
						return;
					// 验证调用是否成功
					if (vo.getErrorCode() != 0)
						return;
					ApiChapterVo bean = vo.getResult();
					// 判空处理
					if (bean == null)
						return;
					content = bean.getContent();
					loadContent();
					mediaUrl = bean.getMediaUrl();
					if (mediaUrl == null || mediaUrl.length() == 0) {
						rlMedia.setVisibility(View.GONE);
					}
					// Posted whether or not a URL exists; an exception raised while starting the
					// duration task is caught in case 300.
					handle.sendEmptyMessage(300);
				}catch (Exception e){e.printStackTrace();}
			}

			@Override
			public void onError(String error) {
				Tools.showTools(error);
			}
		}).sendRequest(constants.GET_CHAPTER+id);
	}

	/**
	 * Elapsed milliseconds the chronometer showed at the last pause; stays 0 until the first
	 * pause.
	 */
	private long recordingTime = 0L;

	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 100 follows a play tap. On the first play, or after a drag made while paused
			// has already set the base (used once), the chronometer is only started; otherwise it
			// resumes from recordingTime.
			case 100:
				if (isOne) {
					tvTime.start();
				} else {
					if (!Drag) {
						onRecordStart();
					} else {
						tvTime.start();
						Drag = false;
					}
				}
				break;
			case 200:
				onRecordPause();
				break;
			case 300:
				try{ getMusicTime();}catch (Exception e){e.printStackTrace();}

			}
		}
	};

	public void onRecordStart() {
		// Backdating the base by recordingTime resumes the display, e.g. 30000 ms shows 0:30 and
		// counts on from there.
		tvTime.setBase(SystemClock.elapsedRealtime() - recordingTime);
		tvTime.start();
	}

	public void onRecordPause() {
		tvTime.stop();
		// The pause takes a drag's base into recordingTime, so the next play resumes from it.
		Drag = false;
		// If the base was set 30 s ago, recordingTime becomes 30000 and the base is re-derived
		// from it, so the display stays at 0:30.
		recordingTime = SystemClock.elapsedRealtime() - tvTime.getBase();
		tvTime.setBase(SystemClock.elapsedRealtime() - recordingTime);
	}

	public void onRecordStop() {
		recordingTime = 0;
		tvTime.setBase(SystemClock.elapsedRealtime());
	}
	
	private void loadContent(){
		// Empty or null content is replaced by a placeholder message so the page is never blank.
		if(content==null||content.length()==0)
			content="暂无内容";
		webView.loadDataWithBaseURL(null, content, mimeType, encoding, null);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.pause();
			player.stop();
		}
	}

	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			if (player.mediaPlayer == null)
				return;
			if (player.mediaPlayer.isPlaying()) {
				handle.sendEmptyMessage(0);
			}
		}
	};
	
	private void initListener(){
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void getMusicTime(){
		new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				// Runs off the UI thread; the duration string is read as milliseconds, so "185000"
				// becomes 185 seconds before formatting.
				totalTime = Utils.getMediaDuring(mediaUrl);
				if(totalTime!=null&&totalTime.length()>0){
					return DateUtils.getTime(Integer.parseInt(totalTime) / 1000);
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result != null) {
					tvTotal.setText(result);
				}
			}
		}.execute("");
	}
	
	class ClickEvent implements View.OnClickListener{

		public void onClick(View view) {
			// Looking up "play" and "pause" by name in this package gives the same ids as
			// R.drawable.play and R.drawable.pause stored in the tag.
			int playResId = getResource("play");
			int pauseResId = getResource("pause");
			
			// Only a null URL shows the network message; an empty string still reaches the player.
			if (mediaUrl != null) {
				if ((Integer) ivBtn.getTag() == playResId) {
					if (isOne) {
						// isOne is cleared here, before the queued message 100 is handled, so the
						// handler sees false; with recordingTime still 0, onRecordStart sets the
						// base to now.
						player.playUrl(mediaUrl);
						isOne = false;
					} else {
						player.play();
					}
					handle.sendEmptyMessage(100);
					ivBtn.setImageResource(R.drawable.pause);
					ivBtn.setTag(R.drawable.pause);
				} else if ((Integer) ivBtn.getTag() == pauseResId) {
					player.pause();
					handle.sendEmptyMessage(200);
					ivBtn.setImageResource(R.drawable.play);
					ivBtn.setTag(R.drawable.play);
				}else  {
					// Reached only when the tag matches neither drawable id.
					player.stop();
					ivBtn.setImageResource(R.drawable.pause);
					ivBtn.setTag(R.drawable.pause);
				}
			} else {
				Tools.showTools("网络连接不可用");
			}
			
		}
		
	}
	public int getResource(String imageName) {
		Context ctx = getBaseContext();
		return getResources().getIdentifier(imageName, "drawable", ctx.getPackageName());
	}
	SeekBar skbProgress;
	
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener{
		int progress;
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (totalTime != null && !totalTime.equals("")) {
				// Moves the chronometer to match the bar, e.g. totalTime "200000" at progress 25
				// sets the base 50000 ms back, showing 0:50.
				tvTime.setBase(SystemClock.elapsedRealtime() - Integer.parseInt(totalTime) * progress / 100);
			}
			// Converts bar progress to a media position, e.g. progress 25 of max 100 with a 200000
			// ms duration gives 50000 ms, kept until the touch ends.
			this.progress = progress * player.mediaPlayer.getDuration() / seekBar.getMax();
			// Progress 100 is treated as the end: playback pauses, the button returns to play and
			// both the media and the bar rewind to the start.
			if (progress == 100) {// 播放完毕
				player.pause();
				handle.sendEmptyMessage(200);
				ivBtn.setImageResource(R.drawable.play);
				ivBtn.setTag(R.drawable.play);
				player.mediaPlayer.seekTo(0);
				skbProgress.setProgress(0);
			}
		}
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The seek happens only when the finger lifts, using the last position computed in
			// onProgressChanged; Drag then tells the next play message not to overwrite the base.
			player.mediaPlayer.seekTo(progress);
			Drag = true;
		}
		
	}


}
