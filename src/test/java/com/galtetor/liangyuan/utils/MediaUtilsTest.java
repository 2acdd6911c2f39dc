/*
 * Checks that MediaUtils ends every MediaPlayer it makes. Media info for two paths and an
 * IOException for a third are registered with ShadowMediaPlayer. A create listener collects the
 * players in creation order so that each one's state can be checked after the calls.
 */
package com.galtetor.liangyuan.utils;

import android.media.MediaPlayer;

import com.galtetor.liangyuan.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MediaUtilsTest extends ServerTest {

	@Test
	public void everyPlayerIsStoppedOrReleased() {
		String one = MediaUtils.localFilePathWithName("one"), two = MediaUtils.localFilePathWithName("two");
		for (String path : new String[]{one, two}) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(100000, 0));
		}
		String none = MediaUtils.localFilePathWithName("none");
		ShadowMediaPlayer.addException(DataSource.toDataSource(none), new IOException("no such file"));
		List<MediaPlayer> made = new ArrayList<>();
		// Players are indexed by creation: 0 plays one, 1 reads the duration of two, 2 plays two,
		// 3 tries the failing path.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(player));
		MediaUtils media = MediaUtils.getInstance();
		media.startPlaying(one);
		assertEquals(100000, media.getDuration(two));
		// The player made only to read a duration ends at once.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(made.get(1)).getState());
		media.startPlaying(two);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(made.get(0)).getState());
		// The failing path must end both the player of two and the player that threw.
		media.startPlaying(none);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(made.get(2)).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(made.get(3)).getState());
	}
}
