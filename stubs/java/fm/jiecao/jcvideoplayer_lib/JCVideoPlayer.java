/*
 * Stand-in for the JiaoZiVideoPlayer library's JCVideoPlayer (fm.jiecao.jcvideoplayer_lib, replaced
 * as a package): the base of the player view, with the state all players share: the player that
 * plays now and the listener of user actions. It has no full screen of its own.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class JCVideoPlayer extends FrameLayout {
	static JCVideoPlayer current;
	private static JCUserAction jcUserAction;

	public JCVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Stops and releases the video that plays, and shows its player as not started. */
	public static void releaseAllVideos() {
		MediaPlayer mediaPlayer = JCMediaManager.instance().mediaPlayer;
		JCMediaManager.instance().mediaPlayer = null;
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		if (current != null) {
			current.onReleased();
			current = null;
		}
	}

	/** Whether the back key left a full screen of the player's own: never, as there is none. */
	public static boolean backPress() {
		return false;
	}

	public static void setJcUserAction(JCUserAction action) {
		jcUserAction = action;
	}

	static void onEvent(int type, String url, int screen, Object... objects) {
		if (jcUserAction != null) {
			jcUserAction.onEvent(type, url, screen, objects);
		}
	}

	/** Called when its video has been released. */
	void onReleased() {
	}
}
