/*
 * Registers fake audio with Robolectric's media shadows before opening album item 5001, then
 * checks the duration label, the HTML content, the media panel, play and pause with their
 * progress, and the download hand-off to a view intent. Item 5002 has no content and no audio, so
 * it shows the placeholder with the panel hidden.
 */
package com.galtetor.liangyuan.albums;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.ServerTest;
import com.galtetor.liangyuan.player.Player;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlbumOneActivityTest extends ServerTest {

	/**
	 * Callers must wait for a load first, or getLastLoadDataWithBaseURL returns null and this
	 * throws.
	 */
	private static String loaded(AlbumOneActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void showsTheItemAndPlaysItsAudio() {
		String url = server.root() + "media/lesson.mp3";
		// Both shadows need the 185000 ms duration: MediaInfo sets it for the MediaPlayer and the
		// metadata entry sets it for the retriever; 185 s is shown as 03:05.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(185000, 0));
		ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_DURATION, "185000");
		AlbumOneActivity activity = open(AlbumOneActivity.class, 5001L, "良院专区第1篇");
		TextView total = activity.findViewById(R.id.tvTotalTime);
		waitFor(() -> total.getText().length() > 0);
		assertEquals("03:05", total.getText().toString());
		assertEquals("良院专区第1篇", text(activity, R.id.tvCourse));
		assertTrue(loaded(activity).contains("良院专区第1篇的内容"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rlMedia).getVisibility());

		View play = activity.findViewById(R.id.ivPlay);
		// Reads the activity's private player field by reflection so the MediaPlayer's playing
		// state can be queried directly.
		MediaPlayer media = ReflectionHelpers.<Player>getField(activity, "player").mediaPlayer;
		play.performClick();
		// Advances 37 s of looper time so the shadow player moves forward and the screen's
		// scheduled progress updates run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(37));
		assertTrue(media.isPlaying());
		// The play button's tag names the drawable it shows, so the tag stands in for checking the
		// image.
		assertEquals(R.drawable.pause, play.getTag());
		assertEquals(19, ((SeekBar) activity.findViewById(R.id.skbProgress)).getProgress());
		assertEquals("00:35", text(activity, R.id.tvTime));
		play.performClick();
		assertFalse(media.isPlaying());
		assertEquals(R.drawable.play, play.getTag());

		// The listener is fired with "x" as its URL and an audio MIME type, yet the view intent
		// must carry the item's audio URL.
		shadowOf((WebView) activity.findViewById(R.id.webView1)).getDownloadListener().onDownloadStart("x", "", "", "audio/mpeg", 0);
		Intent view = next();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(url, view.getDataString());
	}

	@Test
	public void emptyItemShowsPlaceholderWithoutAudio() {
		AlbumOneActivity activity = open(AlbumOneActivity.class, 5002L, "良院专区第2篇");
		waitFor(() -> shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL() != null);
		assertEquals("暂无内容", loaded(activity));
		// With no audio, the media panel is GONE rather than shown empty.
		assertEquals(View.GONE, activity.findViewById(R.id.rlMedia).getVisibility());
	}
}
