/*
 * Shows one chapter: its HTML text in a WebView and, when the server supplies a media URL, an
 * audio player with a play/pause button, a seek bar and elapsed and total time labels. onCreate
 * reads the chapter id and name from the intent extras, wires the views, starts a Volley GET for
 * the chapter and creates the Player. The response fills the WebView, hides the media panel for an
 * empty URL and posts message 300 to the handler, which fetches the total duration off the main
 * thread. Button taps and seek gestures drive the Player and post messages 100 and 200 that start
 * or pause the Chronometer, with isOne, Drag and recordingTime holding the timer state between
 * calls.
 */
package com.galtetor.liangyuan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.galtetor.liangyuan.app.MyApplication;
import com.android.volley.Request;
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
import com.galtetor.liangyuan.entity.ApiChapterVo;
import com.galtetor.liangyuan.entity.RespVo;
import com.galtetor.liangyuan.player.Player;

import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("SetJavaScriptEnabled")
public class ChapterActivity extends Activity {
    TextView tvName;
    TextView tvBack;
    String name;
    Long id;
    RelativeLayout rlMedia;
    WebView webView;
    final String mimeType = "text/html";
    final String encoding = "UTF-8";
    WebSettings ws = null;
    String content;
    String mediaUrl;
    private Player player;
    Chronometer tvTime;
    TextView tvTotal;
    SeekBar skbProgress;
    ImageView ivBtn;
    private Timer mTimer = new Timer();
    /**
     * True until the first play tap; that tap loads the stream with playUrl, and later taps only
     * resume.
     */
    private boolean isOne = true;
    /**
     * Set once the user releases the seek bar; after that, a resume keeps the chronometer base the
     * seek already set instead of restoring recordingTime.
     */
    private boolean Drag = false;
    /**
     * Total duration as a string treated as milliseconds, written by the background task in
     * getMusicTime and read by the seek listener; it is null until that task finishes.
     */
    String totalTime;

    // 播放中时向handle发送消息
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            if (player.mediaPlayer != null && player.mediaPlayer.isPlaying()) {
                handle.sendEmptyMessage(0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chapter);
        id = getIntent().getExtras().getLong("id");
        name = getIntent().getExtras().getString("name");
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvName = (TextView) findViewById(R.id.tvChapter);
        tvName.setText(name);
        rlMedia = (RelativeLayout) findViewById(R.id.rlMedia);
        tvTime = (Chronometer) findViewById(R.id.tvTime);
        tvTotal = (TextView) findViewById(R.id.tvTotalTime);
        skbProgress = (SeekBar) findViewById(R.id.skbProgress);
        ivBtn = (ImageView) findViewById(R.id.ivPlay);
        ivBtn.setImageResource(R.drawable.play);
        // The tag records which drawable is showing; ClickEvent compares it with ids looked up by
        // name to choose between play and pause.
        ivBtn.setTag(R.drawable.play);
        webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        getChapter1(id);
        initListener();
        ivBtn.setOnClickListener(new ClickEvent());
        skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        // The click and seek listeners registered above only use the player after onCreate
        // returns, so creating it last is enough.
        if (player == null) {
            player = new Player(skbProgress);
        }
    }

    // 得到本地存储图片id
    public int getResource(String imageName) {
        Context ctx = getBaseContext();
        // getIdentifier returns 0 when no drawable has that name, and 0 matches no button tag.
        int resId = getResources().getIdentifier(imageName, "drawable",
                ctx.getPackageName());
        // imageName为图片文件名字 不含后缀名.png
        return resId;
    }

    @SuppressLint("HandlerLeak")
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 100 means playback just started or resumed, 200 means paused, and 300 means the
            // media URL is known and the total length should be fetched.
            switch (msg.what) {
                case 100:
                    // On the first start the chronometer is just started; after that, unless a
                    // seek has happened, onRecordStart restores the time saved at pause.
                    if (isOne == true) {
                        tvTime.start();
                    } else {
                        if (Drag == false) {
                            onRecordStart();
                        } else {
                            tvTime.start();
                        }
                    }
                    break;
                case 200:
                    onRecordPause();
                    break;
                case 300:
                    // 获取音频总时长
                    try {
                        getMusicTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    class ClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int idPlay = getResource("play");
            int idPause = getResource("pause");
            if (mediaUrl != null) {
                // A tag equal to the play icon starts or resumes playback, and one equal to the
                // pause icon pauses it.
                if ((int) (ivBtn.getTag()) == idPlay) {
                    if (isOne == true) {
                        // The first play streams mediaUrl from the start; isOne then flips so that
                        // later taps call play() to resume.
                        player.playUrl(mediaUrl);
                        isOne = false;
                    } else {
                        player.play();
                    }
                    handle.sendEmptyMessage(100);
                    ivBtn.setImageResource(R.drawable.pause);
                    ivBtn.setTag(R.drawable.pause);
                } else if ((int) (ivBtn.getTag()) == idPause) {
                    player.pause();
                    handle.sendEmptyMessage(200);
                    ivBtn.setImageResource(R.drawable.play);
                    ivBtn.setTag(R.drawable.play);
                } else {
                    player.stop();
                    ivBtn.setImageResource(R.drawable.pause);
                    ivBtn.setTag(R.drawable.pause);
                }
            } else {
                // mediaUrl stays null until a chapter response supplies it, so a
                // network-unavailable toast is shown instead of playing.
                Tools.showTools("网络连接不可用");
            }
        }
    }

    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Moves the chronometer to the seek position: with totalTime "200000" and progress 25,
            // the base becomes now minus 50000 ms, so it reads 00:50.
            if (totalTime != null && !totalTime.equals("")) {
                tvTime.setBase(SystemClock.elapsedRealtime()
                        - ((Integer.parseInt(totalTime)) * progress / 100));
            }
            // Target position in ms for the seek on release, scaled by the bar's max: duration
            // 180000, progress 50 and max 100 give 90000.
            this.progress = player.mediaPlayer.getDuration() * progress
                    / seekBar.getMax();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The seek happens only when the finger lifts, using the last value computed in
            // onProgressChanged.
            player.mediaPlayer.seekTo(this.progress);
            Drag = true;
        }
    }

    /**
     * Milliseconds shown on the chronometer at the last pause, used to resume from the same
     * reading.
     */
    private long recordingTime = 0;

    public void onRecordStart() {
        // Backdating the base by the saved time continues the count: with 30000 saved, the display
        // restarts at 00:30.
        tvTime.setBase(SystemClock.elapsedRealtime() - recordingTime);
        tvTime.start();
    }

    public void onRecordPause() {
        tvTime.stop();
        // The elapsed time is captured after stopping, then the base is reset so the display still
        // reads that time.
        recordingTime = SystemClock.elapsedRealtime() - tvTime.getBase();
        tvTime.setBase(SystemClock.elapsedRealtime() - recordingTime);
    }

    public void onRecordStop() {
        recordingTime = 0;
        tvTime.setBase(SystemClock.elapsedRealtime());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Pauses and then stops the player when the screen is destroyed.
            player.pause();
            player.stop();
        }
    }

    private void getChapter1(final Long id) {
        // GET to GET_CHAPTER with the id appended; Volley delivers both listeners on the main
        // thread, so they can update views directly.
        Request<String> request = new StringRequest(MyApplication.getConstants().GET_CHAPTER + id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // 返回Json数据解析处理
                        Gson gson = new Gson();
                        Type objectType = new TypeToken<RespVo<ApiChapterVo>>() {
                        }.getType();
                        RespVo<ApiChapterVo> respVo = gson.fromJson(response,
                                objectType);
                        // An errorCode of 0 marks success; any other code or a null parse result
                        // leaves the screen unchanged.
                        if (respVo != null && respVo.getErrorCode() == 0) {
                            ApiChapterVo result = respVo.getResult();
                            if (result != null) {
                                content = result.getContent();
                                // The content is loaded before the media check, so the text shows
                                // even when there is no audio.
                                loadContent();
                                mediaUrl = result.getMediaUrl();// 地址为空
                                if (mediaUrl == null
                                        || mediaUrl.length() == 0) {
                                    rlMedia.setVisibility(View.GONE);
                                }
                                // The duration lookup goes through the handler, which catches any
                                // exception thrown while starting it.
                                handle.sendEmptyMessage(300);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Tools.showTools(VolleyErrorHelper.getMessage(error,
                        ChapterActivity.this));
            }
        });
        // 把请求添加到请求队列里面
        MyApplication.getHttpQueues().add(request);
    }

    private void loadContent() {
        // Null or empty content is replaced by a placeholder text so the WebView never stays
        // blank.
        if (content == null || content.length() == 0) {
            content = "暂无内容";
        }
        // With a null base URL, relative links and images in the HTML have nothing to resolve
        // against.
        webView.loadDataWithBaseURL(null, content, mimeType, encoding, null);
        webView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    private void initListener() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getMusicTime() {
        // 耗时操作用异步
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                // Runs off the main thread; the result is also kept in totalTime for the seek
                // listener, and a missing value returns null so the total label stays as it was.
                totalTime = Utils.getMediaDuring(mediaUrl);
                String contentTemp = "";
                if (totalTime != null && totalTime.length() > 0) {
                    // Milliseconds become whole seconds before formatting: "185000" gives 185.
                    int during = Integer.parseInt(totalTime) / 1000;
                    contentTemp = DateUtils.getTime(during);
                } else {
                    return null;
                }
                return contentTemp;

            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result !=null){
                tvTotal.setText(result);}
            };

        }.execute("");
    }
}
