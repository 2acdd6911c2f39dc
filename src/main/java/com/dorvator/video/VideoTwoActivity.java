/*
 * Plays one course chapter, either as video in a JCVideoPlayerStandard widget or as audio through
 * a Player tied to a seek bar and a Chronometer. Beside the player sit two pager fragments: the
 * chapter text and a course list. When no stored MyBusinessInfoDid record matches the chapter id
 * and none came in the intent, onCreate fetches the chapter over HTTP and setContent fills the
 * media fields later; otherwise onCreate fills them at once from the record. Both paths apply the
 * same rule: video is preferred, the audio panel shows only when there is no video, and the switch
 * row appears only when both exist. Audio play state moves through the handle Handler, and the
 * static contents and ConstantUtil.isVedio hold state beyond this instance.
 */
package com.dorvator.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.AVOptions;
import com.dorvator.http.MyOkHttpClient;
import com.dorvator.media.utils.Config;
import com.dorvator.utils.Constants;
import com.dorvator.utils.DateUtils;
import com.dorvator.utils.Tools;
import com.dorvator.utils.Utils;
import com.norvafen.dowload.ListActivity;
import com.norvafen.dowload.domain.MyBusinessInfo;
import com.norvafen.dowload.domain.MyBusinessInfoDid;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.ApiChapterVo;
import com.galtetor.liangyuan.player.Player;
import com.galtetor.liangyuan.thetest.util.ConstantUtil;
import com.galtetor.liangyuan.utils.FileUtils;
import com.galtetor.liangyuan.utils.PicassoUtils;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCUserAction;
import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.litepal.crud.DataSupport;

/**
 * The video widget gets this activity as its listener in initView, so its download, full-screen
 * and pay actions arrive in dowload, fullScreen and chapterPay.
 */
public class VideoTwoActivity extends AppCompatActivity implements View.OnClickListener, JCVideoPlayerStandard.DowloadVedioListener {

    private RadioButton mulu, jiangyi;
    /**
     * Read with getLong, which yields 0 when the extra is absent, so 0 means no course and
     * initView then hides the list tab.
     */
    private Long CourseCode;
    Long id;
    private ViewPager viewPager;
    private ArrayList<android.support.v4.app.Fragment> fs;
    private LinearLayout tvdownload;
    /**
     * names is set only on the online path of onCreate, and dowload treats a null names as nothing
     * to queue. videoPath holds the video URL and photoUrl the thumbnail.
     */
    private String videoPath, names, photoUrl, CourseName;
    RelativeLayout rlMedia;

    /**
     * Set by changeToFullScreen and cleared by fullScreenToNormal; onKeyDown checks it so that
     * Back first returns to portrait.
     */
    private boolean isFullScreen;
    private VideoTwoActivity instance;

    TextView tvBack, tvName;
    String video, name;
    File file;
    Chronometer tvTime;
    TextView tvTotal;
    SeekBar skbProgress;
    ImageView ivBtn;
    String audio;
    File audiofile;
    /**
     * contents is static, so it is shared by every instance of this activity and outlives it.
     * content is this screen's chapter, set only by a successful getChapter1.
     */
    public ApiChapterVo.Result content;
    String mediaUrl;
    public static String contents;
    String totalTime;
    /**
     * Chapter code sent with the pay request; it is filled from the stored record, the intent
     * record or the fetched chapter.
     */
    private int chapterCode;
    private Player player;
    private MyBusinessInfoDid resultDid;

    private LinearLayout lin_ch;
    private CheckBox cx_vedio_radio;

    /**
     * Both onCreate paths set it false; setVideo reads it for the live-streaming and cache
     * options.
     */
    private boolean mIsLiveStreaming;

    JCVideoPlayerStandard mJcVideoPlayerStandard;

    private Timer mTimer = new Timer();
    WebSettings ws = null;
    /**
     * True until the first Play tap on the audio panel loads a source; after that, Play resumes
     * with player.play() instead of loading again.
     */
    private boolean isOne = true;
    /**
     * Set by onStopTrackingTouch and never cleared. After the first drag, message 100 keeps the
     * chronometer base that onProgressChanged chose instead of rebuilding it from recordingTime.
     */
    private boolean Drag = false;
    /**
     * Follows the audio play state through messages 100 and 200; both back handlers read it for
     * the double-press exit.
     */
    private boolean isPlaying = false;

    /**
     * Message 100 means audio started or resumed, 200 means it paused, and 300 asks for the total
     * duration. The handler is built during activity construction, so these run on the main thread
     * after the posting code returns.
     */
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    isPlaying = true;
                    if (isOne) {
                        tvTime.start();
                    } else {
                        // Without a drag, the chronometer resumes from the accumulated
                        // recordingTime; after one, it starts from the base the seek bar set.
                        if (!Drag) {
                            onRecordStart();
                        } else {
                            tvTime.start();
                        }
                    }
                    break;
                case 200:
                    isPlaying = false;
                    onRecordPause();
                    break;
                case 300:
                    // Exceptions from starting the duration task are printed and ignored, so the
                    // total label simply keeps its old text.
                    try {
                        getMusicTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * 开始计时
     */
    public void onRecordStart() {
        // Backdating the base by the time already played makes the display continue where it
        // paused. With recordingTime 30000, the chronometer resumes showing 30 seconds elapsed.
        tvTime.setBase(SystemClock.elapsedRealtime() - recordingTime);
        tvTime.start();
    }

    /**
     * 暂停计时
     */
    public void onRecordPause() {
        // Stopping first makes the base read back final. recordingTime becomes the elapsed time on
        // screen, and resetting the base keeps the frozen display on that value.
        tvTime.stop();
        recordingTime = SystemClock.elapsedRealtime() - tvTime.getBase();
        tvTime.setBase(SystemClock.elapsedRealtime() - recordingTime);
    }

    /**
     * Works out the total time on a background thread, because Utils.getMediaDuring reads the
     * media at mediaUrl, and writes it to tvTotal on the main thread in onPostExecute. A local
     * audio file takes priority and its AMR duration is used; otherwise totalTime in milliseconds
     * is divided by 1000, so "125000" gives 125 seconds for DateUtils.getTime. A null or empty
     * totalTime returns null and leaves the label as it was. totalTime stays in the field for the
     * seek bar.
     */
    private void getMusicTime() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                totalTime = Utils.getMediaDuring(mediaUrl);
                String time = null;
                if (totalTime != null) {
                    if (totalTime.length() > 0) {
                        if (audiofile.exists()) {
                            try {
                                time = DateUtils.getTime(FileUtils.getAmrDuration(audiofile) / 1000);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            time = DateUtils.getTime(Integer.parseInt(totalTime) / 1000);
                        }
                    }
                }
                return time;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (s != null) {
                    tvTotal.setText(s);
                }
            }
        }.execute("");
    }

    /**
     * Milliseconds of audio already shown on the chronometer, saved at each pause and restored at
     * each resume that follows no drag.
     */
    private long recordingTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation methods go through this reference to the activity.
        instance = this;
        setContentView(R.layout.activity_video_two);

        tvdownload = (LinearLayout) findViewById(R.id.tvdownload);

        tvdownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dowload();
            }
        });

        // The id, display name and course code come from the extras bundle; CourseName and the
        // serialized record are read straight from the intent.
        id = getIntent().getExtras().getLong("id");
        name = getIntent().getExtras().getString("name");
        CourseCode = getIntent().getExtras().getLong("CourseCode");

        CourseName = getIntent().getStringExtra("CourseName");
        resultDid = (MyBusinessInfoDid) getIntent().getSerializableExtra("result");

        boolean stored = false;
        List<MyBusinessInfoDid> myBusinessInfodi = DataSupport.findAll(MyBusinessInfoDid.class);
        MyBusinessInfoDid info = null;
        // No break, so when several stored records share the chapter code, the last one wins. stored is
        // true exactly when info is non-null.
        for (int i = 0; i < myBusinessInfodi.size(); i++) {
            if (myBusinessInfodi.get(i).getChapterCode() == id) {
                info = myBusinessInfodi.get(i);
                stored = true;
            }
        }

        // Online path, with neither a stored record nor an intent record. Local file names are
        // built from the chapter name, so a name "Lesson1" gives Lesson1.mp4 and Lesson1.mp3 under
        // Constants.getFilePath(). Media setup then waits for getChapter1.
        if (resultDid == null && stored == false) {
            names = name;
            video = Constants.getFilePath() + names + ".mp4";
            file = new File(video);
            audio = Constants.getFilePath() + names + ".mp3";
            audiofile = new File(audio);
            mIsLiveStreaming = false;
            initView();
            getChapter1(id);
        } else {
            if (stored && info != null) {
                // The stored name already carries its extension, so it is appended as is.
                video = Constants.getFilePath() + info.getName();
                this.name = info.getName();
                audio = info.getName();
                chapterCode = info.getChapterCode();

                // Only a ".mp4" suffix counts as video, and anything else is played as audio. An
                // audio URL may be stored in either slot, the other one being "" or null.
                String url = info.getVideoUrl() == null || info.getVideoUrl().equals("") ? info.getAudioUrl() : info.getVideoUrl();
                if (url.endsWith(".mp4")){
                    this.videoPath = url;
                }else{
                    // The audio path is rebuilt under the file path so audiofile points at the
                    // local copy of this record.
                    audio =Constants.getFilePath() + name;
                    audiofile = new File(audio);
                    this.mediaUrl = url;
                }
                this.photoUrl = info.getIcon();
                contents = info.getContent();
            } else {
                // Reaching here means resultDid is non-null, because stored is false. The local path
                // doubles as mediaUrl.
                video = Constants.getFilePath() + resultDid.getName();
                name = resultDid.getName();
                audio = Constants.getFilePath() + resultDid.getName();
                chapterCode = resultDid.getChapterCode();
                this.videoPath = resultDid.getVideoUrl();
                this.photoUrl = resultDid.getIcon();
                contents = resultDid.getContent();
                mediaUrl = video;
            }
            // Both File objects are built here for either offline case; on the resultDid path,
            // audio and video name the same local path.
            file = new File(video);
            audiofile = new File(audio);
            mIsLiveStreaming = false;
            initView();
            getMusicTime();
            // The list tab is hidden on every offline path, whatever CourseCode holds.
            mulu.setVisibility(View.GONE);

            // Same selection as setContent. With both URLs the switch row shows, and video wins
            // whenever present, with setVideo loading it. With only audio, setAudio requests its
            // duration and the audio panel is shown. For example, videoPath "" with mediaUrl set
            // gives a hidden switch row, a gone video widget and a visible rlMedia.
            if (videoPath != null && !videoPath.equals("") && mediaUrl != null && !mediaUrl.equals("")) {
                lin_ch.setVisibility(View.VISIBLE);
            } else {
                lin_ch.setVisibility(View.GONE);
            }

            if (videoPath != null && !videoPath.equals("")) {
                mJcVideoPlayerStandard.setVisibility(View.VISIBLE);
                ConstantUtil.isVedio = true;
                setVideo();
            } else if (mediaUrl != null && !mediaUrl.equals("")) {
                ConstantUtil.isVedio = false;
                setAudio();
            }

            if (videoPath == null || videoPath.equals("")) {
                mJcVideoPlayerStandard.setVisibility(View.GONE);
            }
            if (videoPath == null || videoPath.equals("")) {
                if (mediaUrl != null && !mediaUrl.equals("")) {
                    ConstantUtil.isVedio = false;
                    rlMedia.setVisibility(View.VISIBLE);
                }
            }

            // The lecture fragment gets the chapter text, and the list fragment gets the course
            // code and the record's chapter name. The pager order is text at 0 and list at 1,
            // matching onClick and setListener.
            Bundle b2 = new Bundle();
            b2.putString("content", contents);
            Bundle b3 = new Bundle();
            if (stored && info != null) {
                b3.putLong("CourseCode", CourseCode);
                b3.putString("names", info.getChapterName());
            } else {
                // resultDid is non-null on this path; see the note above on stored and info.
                b3.putLong("CourseCode", CourseCode);
                b3.putString("names", resultDid.getChapterName());
            }

            fs = new ArrayList<>();
            JIangyiFragment f1 = new JIangyiFragment();
            MuluFragment f2 = new MuluFragment();
            f1.setArguments(b2);
            f2.setArguments(b3);
            fs.add(f1);
            fs.add(f2);
            FragmentManager fm = getSupportFragmentManager(); //1.得到FragmentManager
            MyPagerAdapter ma = new MyPagerAdapter(fm); //2.创建他的适配器
            viewPager.setAdapter(ma);
            //３。设置监听
            setListener();
        }

        // Runs after both branches, once initView has found tvBack.
        initListener();
    }

    /**
     * Takes the part after the last slash: "a/b/c.mp4" gives "c.mp4". A string with no slash comes
     * back whole, since lastIndexOf gives -1 and the substring starts at 0.
     */
    private String getfileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Queues the current chapter for download by saving a MyBusinessInfo row, then opens
     * ListActivity. It needs names and content, which exist only after the online fetch. A saved
     * row with the same chapter code, or an existing local .mp4 file, stops it with a toast. Video
     * is queued as names.mp4 when present; otherwise the audio URL is queued as names.mp3.
     */
    @Override
    public void dowload() {
        Log.e("下载：", "下载：");
        // Opened from a stored record (names unset) or before any chapter loaded: nothing to queue.
        if (names == null || content == null) {
            Tools.showTools("您已下载该视频");
            return;
        }
        List<MyBusinessInfo> myBusinessInfo = DataSupport.findAll(MyBusinessInfo.class);
        for (MyBusinessInfo business : myBusinessInfo) {
            if (business.getChapterCode() == content.getChapterCode()) {
                Tools.showTools("该视频已在下载列表");
                return;
            }
        }
        if (file.exists()) {
            Tools.showTools("您已下载该视频");
        } else {
            if (videoPath != null && !videoPath.equals("")) {
                new MyBusinessInfo(names + ".mp4", photoUrl, "", videoPath, content.getContent(), content.getChapterCode(), content.getChapterName()).save();
                Intent intent = new Intent(this, ListActivity.class);
                startActivity(intent);
            } else if (mediaUrl != null && !mediaUrl.equals("")) {
                new MyBusinessInfo(names + ".mp3", photoUrl, "", mediaUrl, content.getContent(), content.getChapterCode(), content.getChapterName()).save();
                Intent intent = new Intent(this, ListActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void fullScreen() {
        changeToFullScreen(true);
    }

    /**
     * Sends the pay request for chapterCode and ignores both the reply and any error.
     */
    @Override
    public void chapterPay() {
        Constants constants = new Constants();
        MyOkHttpClient.getInstance().asyncGet(constants.chapterPay(chapterCode), new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {


            }

            @Override
            public void onSuccess(Request request, String json) {


            }
        });
    }

    /**
     * Resolves a drawable id by name in the app package at run time; ClickEvent compares these ids
     * with the tag on ivBtn.
     */
    public int getResource(String imageName) {
        Context ctx = getBaseContext();
        return getResources().getIdentifier(imageName, "drawable", ctx.getPackageName());
    }

    /**
     * Play and pause button of the audio panel. The tag on ivBtn holds the drawable id of the icon
     * shown, and that tag is the state: the play icon means start or resume, and the pause icon
     * means pause. A null mediaUrl shows a network toast and does nothing else.
     */
    class ClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int play = getResource("play");
            int pause = getResource("pause");
            if (mediaUrl != null) {
                // A Player is created on demand in case the one from initView is missing.
                if (player == null) {
                    player = new Player(skbProgress);
                }
                if ((Integer) ivBtn.getTag() == play) {
                    // First start: it fires the same pay request as chapterPay, then plays the
                    // local audio file when it exists and streams mediaUrl otherwise. It then
                    // clears isOne so later taps resume.
                    if (isOne) {
                        Constants constants = new Constants();
                        MyOkHttpClient.getInstance().asyncGet(constants.chapterPay(chapterCode), new MyOkHttpClient.HttpCallBack() {
                            @Override
                            public void onError(Request request, IOException e) {


                            }

                            @Override
                            public void onSuccess(Request request, String json) {


                            }
                        });
                        if (audiofile.exists()) {
                            player.playUrl(audio);
                        } else {
                            player.playUrl(mediaUrl);
                        }
                        isOne = false;
                    } else {
                        player.play();
                    }
                    // Posted after the player call, so the chronometer starts only once play has
                    // been issued.
                    handle.sendEmptyMessage(100);
                    ivBtn.setImageResource(R.drawable.pause);
                    ivBtn.setTag(R.drawable.pause);
                } else if ((Integer) ivBtn.getTag() == pause) {
                    player.pause();
                    handle.sendEmptyMessage(200);
                    ivBtn.setImageResource(R.drawable.play);
                    ivBtn.setTag(R.drawable.play);
                } else {
                    // Reached only when the tag matches neither icon id.
                    player.stop();
                    ivBtn.setImageResource(R.drawable.pause);
                    ivBtn.setTag(R.drawable.pause);
                }
            } else {
                Tools.showTools("网络连接不可用");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The radio buttons map to pager pages: the list tab to page 1 and the lecture tab to page
        // 0.
        switch (view.getId()) {
            case R.id.mulu:
                viewPager.setCurrentItem(1);
                break;
            case R.id.jiangyi:
                viewPager.setCurrentItem(0);

                break;
        }
    }

    //设置监听
    private void setListener() {
        //1.viewPager滑动的时候
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) { //某个条目
                switch (position) {
                    case 0: //第0个
                        jiangyi.setChecked(true);
                        break;
                    case 1: //第1个
                        mulu.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

//适配器

    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) { //指定某个条目
            // Serves whatever list fs holds when the pager asks, so fs must be filled before
            // setAdapter; both setup paths do this.
            return fs.get(position);
        }


        @Override
        public int getCount() {
            return fs.size();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer, releases every JC video and stops the audio player so nothing keeps
        // playing after the screen closes.
        super.onDestroy();
        mTimer.cancel();
        JCVideoPlayer.releaseAllVideos();
        if (player!=null){
            player.pause();
            player.stop();
        }
    }

    /**
     * Finds the views and tags ivBtn with the play icon id so ClickEvent starts in the play state.
     * It also binds the seek bar listener and creates the Player. Both onCreate paths call it
     * before touching any view.
     */
    private void initView() {
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvBack.setVisibility(View.VISIBLE);
        tvName = (TextView) findViewById(R.id.tvChapter);
        tvName.setText(name);
        mulu = (RadioButton) findViewById(R.id.mulu);
        jiangyi = (RadioButton) findViewById(R.id.jiangyi);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        mJcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.jc_video);
        mJcVideoPlayerStandard.setListener(this);


        lin_ch = (LinearLayout) findViewById(R.id.lin_ch);
        cx_vedio_radio = (CheckBox) findViewById(R.id.cx_vedio_radio);

        rlMedia = (RelativeLayout) findViewById(R.id.rlMedia);
        tvTime = (Chronometer) findViewById(R.id.tvTime);
        tvTotal = (TextView) findViewById(R.id.tvTotalTime);
        skbProgress = (SeekBar) findViewById(R.id.skbProgress);
        ivBtn = (ImageView) findViewById(R.id.ivPlay);
        ivBtn.setImageResource(R.drawable.play);
        ivBtn.setTag(R.drawable.play);
        ivBtn.setOnClickListener(new ClickEvent());
        skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());

        if (player == null) {
            player = new Player(skbProgress);
        }

        setLinear();


        // A course code of 0 means no course, so the list tab is hidden.
        if (CourseCode == null || CourseCode == 0) {
            mulu.setVisibility(View.GONE);
        }

    }

    private void setLinear() {

        // Checked switches to audio: it releases videos, shows the audio panel and requests the
        // duration. Unchecked goes back to video and stops the audio player. Each side shows a
        // toast and leaves the panels alone when its URL is missing, but ConstantUtil.isVedio is
        // set before that check.
        cx_vedio_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    ConstantUtil.isVedio = false;
                    if (mediaUrl != null && !mediaUrl.equals("")) {
                        rlMedia.setVisibility(View.VISIBLE);
                        mJcVideoPlayerStandard.setVisibility(View.GONE);
                        JCVideoPlayer.releaseAllVideos();
                        setAudio();
                    } else {
                        Tools.showTools("该课件没有音频");
                    }

                } else {
                    ConstantUtil.isVedio = true;
                    if (videoPath != null && !videoPath.equals("")) {
                        mJcVideoPlayerStandard.setVisibility(View.VISIBLE);
                        rlMedia.setVisibility(View.GONE);
                        if (player != null) {
                            player.pause();
                            player.stop();
                        }

                        setVideo();
                    } else {
                        Tools.showTools("该课件没有视频");
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // JCVideoPlayer.backPress returns true when the video widget consumed the key, for
        // instance to leave its own full screen.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    private void setAudio() {
        handle.sendEmptyMessage(300);
    }

    /**
     * Loads the local video file when it exists and streams videoPath otherwise, titled with name.
     */
    private void setVideo() {
        if (file.exists()) {
            mJcVideoPlayerStandard.setUp(video, 0, this.name);
        } else {
            mJcVideoPlayerStandard.setUp(videoPath, 0, this.name);
        }

        PicassoUtils.setImage(this, photoUrl, mJcVideoPlayerStandard.thumbImageView);
        JCVideoPlayer.setJcUserAction(new MyUserActionStandard());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Options come from intent extras. The codec defaults to software decoding and the timeout
        // is 10 * 1000 = 10000 ms. The log level is 5 when disable-log is true and 0 otherwise. A
        // cache directory is set only for non-live playback with the cache extra, and the
        // video-data callback flag only when its extra is true.
        int mediaCodecInt = getIntent().getIntExtra("mediaCodec", AVOptions.MEDIA_CODEC_SW_DECODE);

        AVOptions options = new AVOptions();
        options.setInteger(AVOptions.KEY_TIMEOUT, 10 * 1000);
        options.setInteger(AVOptions.KEY_MEDIACODEC, mediaCodecInt);
        options.setInteger(AVOptions.KEY_LIVE_STREAMING, mIsLiveStreaming ? 1 : 0);

        boolean disableLog = getIntent().getBooleanExtra("disable-log", false);
        options.setInteger(AVOptions.KEY_LOG_LEVEL, disableLog ? 5 : 0);

        boolean cache = getIntent().getBooleanExtra("cache", false);
        if (!mIsLiveStreaming && cache) {
            options.setString(AVOptions.KEY_CACHE_DIR, Config.DEFAULT_CACHE_DIR);
        }

        boolean vcallback = getIntent().getBooleanExtra("video-data-callback", false);

        if (vcallback) {
            options.setInteger(AVOptions.KEY_VIDEO_DATA_CALLBACK, 1);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in full screen returns to portrait and reports the key as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFullScreen) {
            fullScreenToNormal();
            return false;
        }
        // While audio plays, leaving takes two presses within 4 seconds. The first shows a toast
        // and stores the time in previous: presses at 0 s and 2 s exit, while at 0 s and 5 s the
        // second press only toasts again. An exception here returns without finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (isPlaying) {
                    if (System.currentTimeMillis() - previous > 4 * 1000) {
                        Tools.showTools("再按一次退出");
                        previous = System.currentTimeMillis();
                        return true;
                    } else {
                        finish();
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
            // The same rule applies to the JC video player. When nothing plays, the activity
            // finishes at once, and any exception, such as JCMediaManager holding no MediaPlayer,
            // also ends in finish.
            try {
                if (JCMediaManager.instance().mediaPlayer.isPlaying()) {
                    if (System.currentTimeMillis() - previous > 4 * 1000) {
                        Tools.showTools("再按一次退出");
                        previous = System.currentTimeMillis();
                        return true;
                    } else {
                        finish();
                        return true;
                    }
                } else {
                    finish();
                    return true;
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    finish();
                    return true;
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns to portrait and clears the full-screen flag that onKeyDown checks.
     */
    private void fullScreenToNormal() {
        isFullScreen = false;
        instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Every caller in this class passes true, giving landscape; false would request reverse
     * landscape.
     */
    private void changeToFullScreen(boolean isLandscape) {
        isFullScreen = true;
        if (isLandscape) {
            instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Enters landscape full screen for the tapped view.
     */
    public void onClickSwitchScreen(View v) {
        changeToFullScreen(true);
    }


    TimerTask mTimerTask = new TimerTask() {

        @Override
        public void run() {
            // Returns early while the player has no MediaPlayer, and posts message 0 only while it
            // is playing.
            if (player.mediaPlayer == null) {
                return;
            }
            if (player.mediaPlayer.isPlaying()) {
                handle.sendEmptyMessage(0);
            }
        }
    };

    private void getChapter1(long id) {
        // On success this stores the chapter's content and builds the page. Errors are dropped and
        // leave the page without content.
        MyOkHttpClient.getInstance().asyncGet(MyApplication.getConstants().GET_CHAPTER + id, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String json) {
                // Parses the reply with the app's Gson. A null result leaves content untouched, so
                // dowload and the page stay empty.
                ApiChapterVo chapterVo = MyApplication.getGson().fromJson(json, ApiChapterVo.class);
                if (chapterVo.getResult() != null) {
                    content = chapterVo.getResult();
                    setContent();
                }
            }

            @Override
            public void onError(Request request, IOException e) {


            }
        });
    }

    /**
     * loadContent runs first because it reads content for the text fragment. After it, the chapter
     * code, audio URL, video URL and image URL are copied from the fetched chapter, and the
     * visibility rules match the offline branch of onCreate.
     */
    private void setContent() {
        loadContent();
        chapterCode = content.getChapterCode();
        mediaUrl = content.getAudioUrl();
        videoPath = content.getVideoUrl();
        photoUrl = content.getChapterImgUrl();

        if (videoPath != null && !videoPath.equals("") && mediaUrl != null && !mediaUrl.equals("")) {
            lin_ch.setVisibility(View.VISIBLE);
        } else {
            lin_ch.setVisibility(View.GONE);
        }

        if (videoPath != null && !videoPath.equals("")) {
            mJcVideoPlayerStandard.setVisibility(View.VISIBLE);
            ConstantUtil.isVedio = true;
            setVideo();
        } else if (mediaUrl != null && !mediaUrl.equals("")) {
            ConstantUtil.isVedio = false;
            setAudio();
        }
        if (videoPath == null || videoPath.equals("")) {
            mJcVideoPlayerStandard.setVisibility(View.GONE);
        }
        if (videoPath == null || videoPath.equals("")) {
            if (mediaUrl != null && !mediaUrl.equals("")) {
                ConstantUtil.isVedio = false;
                rlMedia.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Stores the chapter text in the static contents, then builds fresh fragments and a new
     * adapter on each call. The list fragment gets CourseCode and the name from the intent.
     */
    private void loadContent() {
        Bundle b2 = new Bundle();
        contents = content.getContent();
        b2.putString("content", contents);
        Bundle b3 = new Bundle();
        b3.putLong("CourseCode", CourseCode);
        b3.putString("names", name);

        //1.碎片集合
        fs = new ArrayList<>();
        //2.创建碎片
        JIangyiFragment f1 = new JIangyiFragment();
        MuluFragment f2 = new MuluFragment();
        //添加
        f1.setArguments(b2);
        f2.setArguments(b3);
        fs.add(f1);
        fs.add(f2);
        //3.设置适配器
        FragmentManager fm = getSupportFragmentManager(); //1.得到FragmentManager
        MyPagerAdapter ma = new MyPagerAdapter(fm); //2.创建他的适配器
        viewPager.setAdapter(ma);
        //3。设置监听
        setListener();
    }


    /**
     * Logs each JC user action under the tag USER_EVENT with the title from objects[0] when given,
     * plus the url and screen. Types it does not list log "unknow".
     */
    class MyUserActionStandard implements JCUserActionStandard {
        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {
            switch (type) {
                case JCUserAction.ON_CLICK_START_ICON:
                    Log.i("USER_EVENT", "ON_CLICK_START_ICON" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_CLICK_START_ERROR:
                    Log.i("USER_EVENT", "ON_CLICK_START_ERROR" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_CLICK_START_AUTO_COMPLETE:
                    Log.i("USER_EVENT", "ON_CLICK_START_AUTO_COMPLETE" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_CLICK_PAUSE:
                    Log.i("USER_EVENT", "ON_CLICK_PAUSE" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_CLICK_RESUME:
                    Log.i("USER_EVENT", "ON_CLICK_RESUME" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_SEEK_POSITION:
                    Log.i("USER_EVENT", "ON_SEEK_POSITION" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_AUTO_COMPLETE:
                    Log.i("USER_EVENT", "ON_AUTO_COMPLETE" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_ENTER_FULLSCREEN:
                    Log.i("USER_EVENT", "ON_ENTER_FULLSCREEN" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_QUIT_FULLSCREEN:
                    Log.i("USER_EVENT", "ON_QUIT_FULLSCREEN" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_ENTER_TINYSCREEN:
                    Log.i("USER_EVENT", "ON_ENTER_TINYSCREEN" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_QUIT_TINYSCREEN:
                    Log.i("USER_EVENT", "ON_QUIT_TINYSCREEN" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_TOUCH_SCREEN_SEEK_VOLUME:
                    Log.i("USER_EVENT", "ON_TOUCH_SCREEN_SEEK_VOLUME" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_TOUCH_SCREEN_SEEK_POSITION:
                    Log.i("USER_EVENT", "ON_TOUCH_SCREEN_SEEK_POSITION" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserActionStandard.ON_CLICK_START_THUMB:
                    Log.i("USER_EVENT", "ON_CLICK_START_THUMB" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserActionStandard.ON_CLICK_BLANK:
                    Log.i("USER_EVENT", "ON_CLICK_BLANK" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                default:
                    Log.i("USER_EVENT", "unknow");
                    break;
            }
        }
    }

    long previous = 0;

    /**
     * The back label applies the same double-press rule as onKeyDown, without the full-screen
     * step. It shares previous with onKeyDown, so a press of either counts toward the 4 seconds.
     */
    private void initListener() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isPlaying) {
                        if (System.currentTimeMillis() - previous > 4 * 1000) {
                            Tools.showTools("再按一次退出");
                            previous = System.currentTimeMillis();
                            return;
                        } else {
                            finish();
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    if (JCMediaManager.instance().mediaPlayer.isPlaying()) {
                        if (System.currentTimeMillis() - previous > 4 * 1000) {
                            Tools.showTools("再按一次退出");
                            previous = System.currentTimeMillis();
                            return;
                        } else {
                            finish();
                            return;
                        }
                    } else {
                        finish();
                        return;
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        finish();
                        return;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    class SeekBarChangeEvent implements
            SeekBar.OnSeekBarChangeListener {
        /**
         * Target position in milliseconds, computed while dragging and applied in
         * onStopTrackingTouch.
         */
        int progress;

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (totalTime != null && !totalTime.equals("")) {
                // Moves the chronometer to match the bar: with totalTime "200000" and progress 25,
                // the base is now minus 50000, so it shows 50 seconds. The product is int
                // arithmetic, exact while totalTime times progress fits in an int.
                tvTime.setBase((SystemClock.elapsedRealtime() - (Integer.parseInt(totalTime) * progress / 100)));
            }
            // Takes the same fraction of the MediaPlayer duration, multiplying before dividing to
            // keep precision: a 200000 ms track at 25 of a max of 100 gives 50000.
            this.progress = player.mediaPlayer.getDuration() * progress
                    / seekBar.getMax();
            Log.d("zhiqiang", "progress:" + progress);
            // At 100, whether the user or code set it, playback pauses and the icon returns to
            // play. Both player and bar go back to 0, and setProgress(0) re-enters this method
            // with 0.
            if (progress == 100) {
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
            // Seeks only when the finger lifts, then sets Drag so the next resume keeps the
            // chronometer base chosen in onProgressChanged.
            player.mediaPlayer.seekTo(progress);
            Drag = true;
        }

    }

}
