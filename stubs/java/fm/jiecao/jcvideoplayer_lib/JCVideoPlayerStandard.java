/*
 * Stand-in for the JiaoZiVideoPlayer library's JCVideoPlayerStandard (fm.jiecao.jcvideoplayer_lib,
 * replaced as a package; the served 5.5.4 has no DowloadVedioListener): a small video player view.
 * It shows a thumbnail and a title over the video surface and three buttons: start/pause, download
 * and full screen. Playback is the platform's MediaPlayer (kept in JCMediaManager); the first start
 * after setUp tells the listener chapterPay(); the other buttons call dowload() and fullScreen().
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Plays one video with the platform MediaPlayer on a SurfaceView, behind a thumbnail and a title,
 * with start/pause, download and full screen buttons. Unlike the library's JCVideoPlayerStandard,
 * this stub shows no seek bar, progress bar or time labels.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {
	public ImageView thumbImageView;
	private SurfaceView surfaceView;
	private TextView titleTextView;
	private ImageButton startButton;
	private DowloadVedioListener listener;
	private String url;
	private int screen;
	private Object[] objects = new Object[0];
	private boolean started;
	private boolean prepared;

	public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setBackgroundColor(Color.BLACK);
		surfaceView = new SurfaceView(context);
		addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		thumbImageView = new ImageView(context);
		thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		titleTextView = new TextView(context);
		titleTextView.setTextColor(Color.WHITE);
		addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

		LinearLayout buttons = new LinearLayout(context);
		addView(buttons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
		startButton = button(buttons, android.R.drawable.ic_media_play, "start");
		startButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startOrPause();
			}
		});
		button(buttons, android.R.drawable.stat_sys_download, "download").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.dowload();
				}
			}
		});
		button(buttons, android.R.drawable.ic_menu_zoom, "full screen").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.fullScreen();
				}
			}
		});
	}

	private ImageButton button(LinearLayout parent, int icon, String description) {
		ImageButton button = new ImageButton(getContext());
		button.setImageResource(icon);
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setContentDescription(description);
		parent.addView(button);
		return button;
	}

	/** Sets the video to play (a local path or a URL); objects[0] is its title. */
	public void setUp(String url, int screen, Object... objects) {
		if (current == this) {
			releaseAllVideos();
		}
		this.url = url;
		this.screen = screen;
		this.objects = objects;
		started = false;
		titleTextView.setText(objects.length > 0 ? String.valueOf(objects[0]) : "");
	}

	public void setListener(DowloadVedioListener listener) {
		this.listener = listener;
	}

	private void startOrPause() {
		MediaPlayer mediaPlayer = JCMediaManager.instance().mediaPlayer;
		if (current != this || mediaPlayer == null) {
			if (!started) {
				started = true;
				if (listener != null) {
					listener.chapterPay();
				}
			}
			onEvent(JCUserAction.ON_CLICK_START_ICON, url, screen, objects);
			play();
		} else if (!prepared) {
			return;
		} else if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			startButton.setImageResource(android.R.drawable.ic_media_play);
			onEvent(JCUserAction.ON_CLICK_PAUSE, url, screen, objects);
		} else {
			mediaPlayer.start();
			startButton.setImageResource(android.R.drawable.ic_media_pause);
			onEvent(JCUserAction.ON_CLICK_RESUME, url, screen, objects);
		}
	}

	private void play() {
		releaseAllVideos();
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(url);
		} catch (Exception e) {
			mediaPlayer.release();
			onEvent(JCUserAction.ON_CLICK_START_ERROR, url, screen, objects);
			return;
		}
		// The display is set only when the surface already exists here; otherwise this stub plays
		// the sound with no picture, unlike the library, which draws each video on a TextureView
		// once its surface becomes available.
		Surface surface = surfaceView.getHolder().getSurface();
		if (surface != null && surface.isValid()) {
			mediaPlayer.setDisplay(surfaceView.getHolder());
		}
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				mp.start();
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				startButton.setImageResource(android.R.drawable.ic_media_play);
				onEvent(JCUserAction.ON_AUTO_COMPLETE, url, screen, objects);
			}
		});
		JCMediaManager.instance().mediaPlayer = mediaPlayer;
		current = this;
		prepared = false;
		thumbImageView.setVisibility(View.GONE);
		startButton.setImageResource(android.R.drawable.ic_media_pause);
		mediaPlayer.prepareAsync();
	}

	@Override
	void onReleased() {
		prepared = false;
		thumbImageView.setVisibility(View.VISIBLE);
		startButton.setImageResource(android.R.drawable.ic_media_play);
	}

	/** What the player's own buttons ask of the screen that shows it. */
	public interface DowloadVedioListener {
		void dowload();

		void fullScreen();

		void chapterPay();
	}
}
