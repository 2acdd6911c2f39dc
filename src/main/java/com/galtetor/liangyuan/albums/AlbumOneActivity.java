/*
 * Shows one album item. onCreate reads the album id and title from the launching intent, and
 * getNews1 fetches the album and loads its HTML content into the WebView. When the album carries a
 * media file, getNews1 also reveals the player bar and posts message 300, so getMusicTime reads
 * the total duration off the main thread. The play button, the seek bar and the Handler share the
 * Player, the Chronometer and recordingTime: button presses post 100 or 200, and the handler
 * starts or freezes the elapsed-time display to match. The button's tag, not its image, records
 * which state the button is in.
 */
package com.galtetor.liangyuan.albums;

import android.annotation.SuppressLint;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvator.http.VollyStringHttp;
import com.dorvator.utils.Constants;
import com.dorvator.utils.DateUtils;
import com.dorvator.utils.Tools;
import com.dorvator.utils.Utils;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MyActivity;
import com.galtetor.liangyuan.entity.ApiAlbumVo;
import com.galtetor.liangyuan.entity.RespVo;
import com.galtetor.liangyuan.player.Player;

import java.util.Timer;
import java.util.TimerTask;

public class AlbumOneActivity extends MyActivity {
    TextView tvBack;
    /**
     * Media file address; stays null until the album response carries a non-empty file URL, and
     * ClickEvent refuses to play while it is null.
     */
    String mediaUrl;
    String fileUrl;
    WebView webView;
    final String mimeType = "text/html";
    final String encoding = "UTF-8";
    WebSettings ws = null;
    ApiAlbumVo result = null;
    Chronometer tvTime;
    String title;
    TextView tvTitle;
    long id;

    private RelativeLayout rlMedia;
    private SeekBar skbProgress;
    private ImageView ivBtn;

    private Player player;

    private Timer mTimer = new Timer();
    /**
     * True until the first play press, which hands the URL to the player; later presses only
     * resume.
     */
    private boolean isOne = true;
    /**
     * Set once the user has finished dragging the seek bar; the handler then restarts the
     * chronometer from the base set during the drag instead of from recordingTime.
     */
    private boolean Drag = false;
    /**
     * Total length in milliseconds as text, filled by getMusicTime on a background thread and read
     * by the seek-bar listener.
     */
    private String totalTime;
    private TextView tvTotal;
    String content;
    /**
     * Milliseconds shown on the chronometer when it was last paused, so a later start can continue
     * from there.
     */
    private long recordingTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news);
        // Both extras must be present; the id is read as a long, matching what the album lists put
        // under "id".
        id = this.getIntent().getExtras().getLong("id");
        title = this.getIntent().getExtras().getString("name");
        tvTotal = findViewById(R.id.tvTotalTime);
        tvTitle = findViewById(R.id.tvCourse);
        tvTitle.setText(title);
        webView = findViewById(R.id.webView1);
        rlMedia = findViewById(R.id.rlMedia);
        skbProgress = findViewById(R.id.skbProgress);
        webView.getSettings().setJavaScriptEnabled(true);
        tvTime = findViewById(R.id.tvTime);
        ivBtn = findViewById(R.id.ivPlay);
        ivBtn.setImageResource(R.drawable.play);
        ivBtn.setTag(R.drawable.play);
        ivBtn.setOnClickListener(new ClickEvent());
        skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        // The Player is bound to the seek bar here, before any network reply can reveal the player
        // bar.
        if (player == null) {
            player = new Player(skbProgress);
        }
        tvBack = findViewById(R.id.tvBack);
        tvBack.setVisibility(View.VISIBLE);
        // Runs after the views are bound because the response callback writes to rlMedia and the
        // WebView.
        getNews1(id);
        initListener();
    }







    //获取专辑内容
    private void getNews1(long id) {
        VollyStringHttp http = new VollyStringHttp(new VollyStringHttp.MyHttpListener() {
            @Override
            public void onResponse(String str) {
                try {
                    Gson gson = new Gson();
                    // Parse failures, and any failure below, land in the catch and leave the page
                    // unchanged.
                    RespVo<ApiAlbumVo> resp = gson.fromJson(str, new TypeToken<RespVo<ApiAlbumVo>>() {
                    }.getType());
                    if (resp == null)//为空表示不需要走下一步了
                    {
                        return;
                    }
                    if (resp.getErrorCode() != 0) {
                        return;
                    }
                    result = resp.getResult();

                    if (result == null) {
                        return;
                    }

                    if (result != null) {
                        // Only a non-empty file URL shows the player; the content is loaded either
                        // way.
                        if (result.getFileUrl() != null
                                && !result.getFileUrl().equals("")) {
                            mediaUrl = result.getFileUrl();
                            //获取媒体文件URL，显示播放器
                            rlMedia.setVisibility(View.VISIBLE);
                            handle.sendEmptyMessage(300);
                        }
                        content = result.getContent();
                        loadContent();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String err) {
                Tools.showTools(err);
            }
        });
        Constants constants = new Constants();
        String url = constants.GET_ALBUM + id;
        http.sendRequest(url);
    }


    private void getMusicTime() {
        AsyncTask<String, Void, String> durationTask = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                // Example: a result of "185000" parses to 185000 ms, and 185 seconds are passed to
                // DateUtils.getTime for the label.
                totalTime = Utils.getMediaDuring(mediaUrl);
                if (totalTime != null && totalTime.length() > 0) {
                    int totalTimeMs = Integer.parseInt(totalTime);
                    return DateUtils.getTime(totalTimeMs / 1000);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String total) {
                super.onPostExecute(total);
                if (total != null) {
                    tvTotal.setText(total);
                }
            }
        };
        durationTask.execute("");
    }





	/**
	 * Looks up a drawable id by name at runtime, so the comparisons in ClickEvent can match the
	 * R.drawable ids stored as the button's tag.
	 */
	public int getResource(String imageName){
		Context ctx = getBaseContext();
		//获取资源ID
		return getResources().getIdentifier(
				imageName,"drawable", ctx.getPackageName());
	}

	class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
            int playResId = getResource("play");
            int pauseResId = getResource("pause");
			if (mediaUrl != null) {
				// The tag holds the drawable currently shown: play means the press should start or
				// resume, pause means it should pause.
				if ((int)(ivBtn.getTag()) == playResId) {
					if (isOne) {
						player.playUrl(mediaUrl);
						isOne = false;
					} else {
						player.play();
					}
					handle.sendEmptyMessage(100);
					ivBtn.setImageResource(R.drawable.pause);
					ivBtn.setTag(R.drawable.pause);
				} else if ((int)(ivBtn.getTag()) == pauseResId) {
					player.pause();
					handle.sendEmptyMessage(200);
					ivBtn.setImageResource(R.drawable.play);
					ivBtn.setTag(R.drawable.play);
				}else {
					player.stop();
					ivBtn.setImageResource(R.drawable.pause);
					ivBtn.setTag(R.drawable.pause);
				}
			} else {
				Tools.showTools("网络连接不可用");
			}
		}
	}

	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;
		@Override
		public void onProgressChanged(SeekBar skbProgress, int progress,
				boolean fromUser) {
			// 原进度和进度条总长的比例可以换成时间，即使是改变进度条也会持续
			if (totalTime != null && !totalTime.equals("")) {
				// Treats the bar as 0 to 100: with totalTime "200000" and progress 25, the base
				// moves back 50000 ms so the chronometer reads 00:50.
				tvTime.setBase(SystemClock.elapsedRealtime()
						- (Integer.parseInt(totalTime) * progress / 100));
			}
			// Converts the bar position to a millisecond offset for seekTo; with the same numbers,
			// 25 * 200000 / 100 gives 50000.
			this.progress = progress * player.mediaPlayer.getDuration()
					/ skbProgress.getMax();
			// 播放结束
			if (progress == 100) {
				player.pause();
				handle.sendEmptyMessage(200);
				ivBtn.setImageResource(R.drawable.play);
				ivBtn.setTag(R.drawable.play);
				player.mediaPlayer.seekTo(0);
				skbProgress.setProgress(0);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar skbProgress) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar skbProgress) {
			// The seek happens only when the finger lifts, using the offset computed during the
			// last progress change.
			player.mediaPlayer.seekTo(progress);
			Drag = true;
		}
	}

	// 正在播放时发送消息0
	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			// Skips the check while the Player has no MediaPlayer yet.
			if (player.mediaPlayer == null)
				return;
			if (player.mediaPlayer.isPlaying()) {
				handle.sendEmptyMessage(0); // 表示为正在播放
			}
		}
	};


	// 用于处理计时记录
	@SuppressLint("HandlerLeak")
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

                case 100://播放
                    if (isOne) {
                        tvTime.start();
                    } else if (!Drag) {
                        // Continues from recordingTime, so a pause at 30 s resumes showing 00:30.
                        AlbumOneActivity.this.onRecordStart();
                    } else {
                        tvTime.start();
                    }
                    break;
                case 200://暂停
                    AlbumOneActivity.this.onRecordPause();
                    break;
                case 300:
                    try {
                        // Runs the duration lookup posted by getNews1 once a media URL is known.
                        getMusicTime();//获取音频时长
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    public void onRecordStart() {
        tvTime.setBase(SystemClock.elapsedRealtime() - recordingTime);
        tvTime.start();
    }

    public void onRecordPause() {
        tvTime.stop();
        // Elapsed milliseconds are captured right after stopping, so the frozen display and
        // recordingTime agree; onRecordStart later subtracts this from the current time.
        recordingTime = SystemClock.elapsedRealtime() - tvTime.getBase();
        tvTime.setBase(SystemClock.elapsedRealtime() - recordingTime);
    }

    public void onRecordStop() {
        // Clearing recordingTime makes the next onRecordStart count from zero.
        recordingTime = 0;
        tvTime.setBase(SystemClock.elapsedRealtime());
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the Timer and stops playback so audio does not outlive the screen.
        mTimer.cancel();
        if (player != null) {
            player.pause(); // 暂停
            player.stop();
        }
    }


    private void loadContent() {
        if (content != null && content.length() != 0) {
            // 加载显示文章内容
            webView.loadDataWithBaseURL(null, content, mimeType,
                    encoding, null);
            webView.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            fileUrl = result.getFileUrl();
            if (fileUrl != null && fileUrl.length() > 0) {
                // The listener is attached only when there is a file to open.
                webView.setDownloadListener(new downloadListener());
            }
        } else {
            // Empty content shows the placeholder text instead.
            content = "暂无内容";
            webView.loadDataWithBaseURL(null, content, mimeType, encoding, null);
        }
    }




	//下载监听器
	private class downloadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
                @SuppressWarnings("unused")
                String contentDisposition, @SuppressWarnings("unused")
                                    String mimetype, @SuppressWarnings("unused")
                long contentLength) {
			// Opens the album's stored fileUrl, not the url the WebView passes in, in whatever app
			// handles a view intent for it.
			Uri uri = Uri.parse(fileUrl);
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}







	private void initListener() {


		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back label just closes this screen.
				finish();
			}
		});
	}
}
