/*
 * Stand-in for the JiaoZiVideoPlayer library's JCMediaManager (fm.jiecao.jcvideoplayer_lib, replaced
 * as a package): holds the one MediaPlayer that plays the current video (null while none plays).
 */
package fm.jiecao.jcvideoplayer_lib;

import android.media.MediaPlayer;

public class JCMediaManager {
	private static final JCMediaManager INSTANCE = new JCMediaManager();

	public MediaPlayer mediaPlayer;

	public static JCMediaManager instance() {
		return INSTANCE;
	}
}
