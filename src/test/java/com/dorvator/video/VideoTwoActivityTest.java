/*
 * Drives the chapter screen against the test server for audio and video chapters: playback and
 * pause, the back key, queuing downloads, and opening a chapter that is already downloaded. Each
 * test builds the activity from chapter()'s extras and primes media lengths through media(). It
 * then waits on views or requests with ServerTest's waitFor and waitForRequest, while started()
 * returns the next activity intent launched.
 */
package com.dorvator.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtetor.liangyuan.R;
import com.dorvator.utils.Constants;
import com.galtetor.liangyuan.ServerTest;
import com.galtetor.liangyuan.player.Player;
import com.norvafen.dowload.ListActivity;
import com.norvafen.dowload.domain.MyBusinessInfo;
import com.norvafen.dowload.domain.MyBusinessInfoDid;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoTwoActivityTest extends ServerTest {

	/** The extras the course screens pass; course 101's chapters are 10101..10106. */
	public static Intent chapter(long id, String name) {
		return new Intent(RuntimeEnvironment.getApplication(), VideoTwoActivity.class)
				.putExtra("id", id).putExtra("name", name).putExtra("CourseCode", 101L).putExtra("CourseName", "阅读入门");
	}

	/** What the device would know of the media: 100 s long. */
	public static void media(String url) {
		// Primes both the player and the metadata retriever with the same 100000 ms length for
		// this URL.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(100000, 0));
		ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_DURATION, "100000");
	}

	@Test
	public void audioChapterShowsNotesPlaysAndQueuesFromCatalogue() {
		String mp3 = server.root() + "media/10102/lesson.mp3";
		media(mp3);
		VideoTwoActivity a = Robolectric.buildActivity(VideoTwoActivity.class, chapter(10102, "阅读第2讲")).setup().get();
		TextView total = a.findViewById(R.id.tvTotalTime);
		// 100000 ms is 100 s, shown as 01:40 once the chapter data has loaded.
		waitFor(() -> "01:40".equals(total.getText().toString()));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlMedia).getVisibility());
		// An audio chapter shows the rlMedia player and hides the video player.
		assertEquals(View.GONE, a.findViewById(R.id.jc_video).getVisibility());
		WebView notes = a.findViewById(R.id.web);
		assertTrue(shadowOf(notes).getLastLoadDataWithBaseURL().data.contains("本讲讲义：启航·阅读，第2部分"));
		ListView catalogue = a.findViewById(R.id.list_view);
		// The catalogue arrives separately; its six rows stand for chapters 10101 to 10106.
		waitFor(() -> catalogue.getAdapter() != null && catalogue.getAdapter().getCount() == 6);

		ImageView play = a.findViewById(R.id.ivPlay);
		TextView clock = a.findViewById(R.id.tvTime);
		play.performClick();
		// Play reports the chapter to the server with GET course/chapter/pay/10102; after that,
		// the button's tag names the pause drawable.
		waitForRequest("GET course/chapter/pay/10102");
		assertEquals(R.drawable.pause, play.getTag());
		// 5.5 s of looper time gives a clock of 00:05 and a seek bar progress of 5.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
		String paused = clock.getText().toString();
		assertEquals("00:05", paused);
		assertEquals(5, ((SeekBar) a.findViewById(R.id.skbProgress)).getProgress());
		// A first back press only shows 再按一次退出 and leaves the activity running.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// A second click pauses: the tag turns to the play drawable, and 5 more seconds leave the
		// clock where it was.
		play.performClick();
		assertEquals(R.drawable.play, play.getTag());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(paused, clock.getText().toString());

		// getView builds a fresh row for position 0, which is chapter 10101, so its click handlers
		// can be driven without a laid-out list.
		View first = catalogue.getAdapter().getView(0, null, catalogue);
		first.findViewById(R.id.lin_xz).performClick();
		// The row's download control queues one MyBusinessInfo named after chapter 10101 with an
		// .mp3 extension and that chapter's audio URL, then opens ListActivity.
		waitFor(() -> DataSupport.findAll(MyBusinessInfo.class).size() == 1);
		assertEquals("阅读第1讲.mp3", DataSupport.findAll(MyBusinessInfo.class).get(0).getName());
		assertEquals(server.root() + "media/10101/lesson.mp3", DataSupport.findAll(MyBusinessInfo.class).get(0).getAudioUrl());
		started(ListActivity.class);

		// Tapping the chapter name opens the screen for 10101 and finishes this one.
		first.findViewById(R.id.chapterName).performClick();
		assertEquals(10101L, started(VideoTwoActivity.class).getLongExtra("id", 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void videoChapterPlaysSwitchesToAudioAndQueuesOnce() {
		String mp4 = server.root() + "media/10101/lesson.mp4";
		media(mp4);
		VideoTwoActivity a = Robolectric.buildActivity(VideoTwoActivity.class, chapter(10101, "阅读第1讲")).setup().get();
		View video = a.findViewById(R.id.jc_video);
		// A video chapter shows jc_video and lin_ch and hides rlMedia once it has loaded.
		waitFor(() -> video.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.lin_ch).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.rlMedia).getVisibility());

		button(video, "start").performClick();
		waitForRequest("GET course/chapter/pay/10101");
		// Playback goes through the shared JCMediaManager player, whose source must be the mp4
		// URL.
		assertEquals(DataSource.toDataSource(mp4), shadowOf(JCMediaManager.instance().mediaPlayer).getDataSource());
		button(video, "full screen").performClick();
		// Full screen turns the activity to landscape, and the back key restores portrait instead
		// of leaving.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());

		button(video, "download").performClick();
		List<MyBusinessInfo> queued = DataSupport.findAll(MyBusinessInfo.class);
		assertEquals("阅读第1讲.mp4", queued.get(0).getName());
		assertEquals(mp4, queued.get(0).getVideoUrl());
		started(ListActivity.class);
		a.findViewById(R.id.tvdownload).performClick();
		// A second queue request for the same chapter only toasts 该视频已在下载列表, so the table keeps
		// one row.
		assertEquals("该视频已在下载列表", ShadowToast.getTextOfLatestToast());
		assertEquals(1, DataSupport.findAll(MyBusinessInfo.class).size());

		((CheckBox) a.findViewById(R.id.cx_vedio_radio)).setChecked(true);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlMedia).getVisibility());
		assertEquals(View.GONE, video.getVisibility());
	}

	@Test
	public void downloadQueuesItsOwnChapterAfterAnotherLoaded() {
		VideoTwoActivity first = Robolectric.buildActivity(VideoTwoActivity.class, chapter(10101, "阅读第1讲")).setup().get();
		waitFor(() -> first.findViewById(R.id.jc_video).getVisibility() == View.VISIBLE);
		VideoTwoActivity second = Robolectric.buildActivity(VideoTwoActivity.class, chapter(10102, "阅读第2讲")).setup().get();
		waitFor(() -> second.findViewById(R.id.rlMedia).getVisibility() == View.VISIBLE);
		// With two screens built, the first must still queue its own chapter 10101 rather than
		// 10102, the one loaded last.
		first.findViewById(R.id.tvdownload).performClick();
		MyBusinessInfo queued = DataSupport.findAll(MyBusinessInfo.class).get(0);
		assertEquals("阅读第1讲.mp4", queued.getName());
		assertEquals(10101, queued.getChapterCode());
	}

	@Test
	public void audioDownloadedFromCatalogueOpensFromItsRecord() throws Exception {
		File file = new File(Constants.getFilePath() + "阅读第5讲.mp3");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[]{1});
		media(file.getPath());
		// A finished record whose audioUrl still points at the server, paired with a one-byte
		// local file named by the record's name.
		new MyBusinessInfoDid("阅读第5讲.mp3", "", server.root() + "media/lesson.mp3", "", "", 10105, "阅读第5讲").save();
		VideoTwoActivity a = Robolectric.buildActivity(VideoTwoActivity.class, chapter(10105, "阅读第5讲")).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlMedia).getVisibility());
		a.findViewById(R.id.ivPlay).performClick();
		Player player = ReflectionHelpers.getField(a, "player");
		// The source is the local file, so a finished chapter plays from disk rather than from the
		// server.
		assertEquals(DataSource.toDataSource(file.getPath()), shadowOf(player.mediaPlayer).getDataSource());
		ListView catalogue = a.findViewById(R.id.list_view);
		waitFor(() -> catalogue.getAdapter() != null && catalogue.getAdapter().getCount() == 6);
	}

	/**
	 * findViewsWithText matches content descriptions case-insensitively by substring, so the first
	 * match in tree order is used; found.get(0) throws IndexOutOfBoundsException when nothing
	 * matches.
	 */
	static View button(View parent, String description) {
		ArrayList<View> found = new ArrayList<>();
		parent.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		return found.get(0);
	}
}
