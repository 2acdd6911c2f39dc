/*
 * Checks two behaviours of the MediaUtils singleton: reading another file's duration uses a
 * separate player that is released at once, and playback stops on its own when the file ends.
 */
package com.dorvator.utils;

import android.media.MediaPlayer;
import android.os.Looper;

import com.galtetor.liangyuan.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MediaUtilsTest extends ServerTest {

	@Test
	public void durationLeavesThePlayingFileAndPlaybackEnds() {
		String one = MediaUtils.localFilePathWithName("one"), two = MediaUtils.localFilePathWithName("two");
		for (String path : new String[]{one, two}) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(100000, 0));
		}
		List<MediaPlayer> made = new ArrayList<>();
		// Players are recorded in creation order: index 0 plays one, and index 1 only reads two's
		// duration.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(player));
		MediaUtils media = MediaUtils.getInstance();
		media.startPlaying(one);
		assertEquals(100000, media.getDuration(two));
		// END is the state after release(), reached here while one is still playing.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(made.get(1)).getState());
		media.stopPlaying();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(made.get(0)).getState());

		media.startPlaying(one);
		assertTrue(media.isPlaying());
		// 101 s of looper time passes the 100 s length given above, so completion fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
		assertFalse(media.isPlaying());
	}
}
