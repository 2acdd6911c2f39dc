/*
 * Robolectric tests of the download list. Chapters are queued from the player screen or saved as
 * MyBusinessInfo rows. ListActivity starts, pauses and deletes downloads by row taps, and a
 * finished download moves to MyBusinessInfoDid with its file under Constants.getFilePath(). The
 * player must then play the local file and refuse a second download.
 */
package com.norvafen.dowload;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvator.utils.Constants;
import com.dorvator.video.VideoTwoActivity;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.ServerTest;
import com.galtetor.liangyuan.player.Player;
import com.norvafen.dowload.domain.MyBusinessInfo;
import com.norvafen.dowload.domain.MyBusinessInfoDid;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import schoolserver.SchoolServer;

import static com.dorvator.video.VideoTwoActivityTest.chapter;
import static com.dorvator.video.VideoTwoActivityTest.media;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ListActivityTest extends ServerTest {

	/**
	 * Only the first row is read, and after setup() lays out the list, position 0 has a bound
	 * holder.
	 */
	private static View row(ListActivity list) {
		RecyclerView rows = list.findViewById(R.id.recycler_view);
		return rows.findViewHolderForAdapterPosition(0).itemView;
	}

	@Test
	public void downloadFromPlayerPausesResumesFinishesThenPlaysTheFile() throws Exception {
		// Media info for the remote URL lets the player show its controls before download is
		// tapped.
		media(server.root() + "media/10102/lesson.mp3");
		VideoTwoActivity player = Robolectric.buildActivity(VideoTwoActivity.class, chapter(10102, "阅读第2讲")).setup().get();
		waitFor(() -> player.findViewById(R.id.rlMedia).getVisibility() == View.VISIBLE);
		player.findViewById(R.id.tvdownload).performClick();

		ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
		View row = row(list);
		assertEquals("阅读第2讲.mp3", text(row, R.id.tv_name));
		TextView status = row.findViewById(R.id.tv_status);
		// Taps on rl_item alternate: the first starts and the second pauses, leaving the start
		// prompt. The third queues the download again as waiting.
		row.findViewById(R.id.rl_item).performClick();
		row.findViewById(R.id.rl_item).performClick();
		assertEquals("点击开始", status.getText().toString());
		row.findViewById(R.id.rl_item).performClick();
		assertEquals("等待中", status.getText().toString());
		// One finished record marks completion. The full progress bar and bytes identical to the
		// server's file confirm it, and the queue is then empty.
		waitFor(() -> DataSupport.findAll(MyBusinessInfoDid.class).size() == 1);
		assertEquals(100, ((ProgressBar) row.findViewById(R.id.pb)).getProgress());
		File file = new File(Constants.getFilePath() + "阅读第2讲.mp3");
		assertArrayEquals(Files.readAllBytes(new File(SchoolServer.STUBS, "media/lesson.mp3").toPath()), Files.readAllBytes(file.toPath()));
		assertEquals(0, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

		// Media info is now registered for the local path so the player can open it.
		media(file.getPath());
		VideoTwoActivity again = Robolectric.buildActivity(VideoTwoActivity.class, chapter(10102, "阅读第2讲")).setup().get();
		again.findViewById(R.id.ivPlay).performClick();
		Player audio = ReflectionHelpers.getField(again, "player");
		assertEquals(DataSource.toDataSource(file.getPath()), shadowOf(audio.mediaPlayer).getDataSource());
		again.findViewById(R.id.tvdownload).performClick();
		assertEquals("您已下载该视频", ShadowToast.getTextOfLatestToast());
		// A second download tap only toasts and queues nothing.
		assertEquals(0, DataSupport.findAll(MyBusinessInfo.class).size());
	}

	@Test
	public void finishingOneChapterLeavesAnotherQueued() {
		// Chapters 2 and 5 are queued in that order, so the first row is chapter 2.
		for (long id : new long[]{10102, 10105}) {
			media(server.root() + "media/" + id + "/lesson.mp3");
			VideoTwoActivity player = Robolectric.buildActivity(VideoTwoActivity.class, chapter(id, "阅读第" + (id - 10100) + "讲")).setup().get();
			waitFor(() -> player.findViewById(R.id.rlMedia).getVisibility() == View.VISIBLE);
			player.findViewById(R.id.tvdownload).performClick();
		}
		ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
		row(list).findViewById(R.id.rl_item).performClick();
		waitFor(() -> DataSupport.findAll(MyBusinessInfoDid.class).size() == 1);
		// Idling the main looper lets the list drop the finished row, so row 0 becomes chapter 5.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("阅读第2讲.mp3", DataSupport.findAll(MyBusinessInfoDid.class).get(0).getName());
		assertEquals("阅读第5讲.mp3", text(row(list), R.id.tv_name));
		assertEquals(1, DataSupport.findAll(MyBusinessInfo.class).size());
		// Chapter 5 stays queued and unstarted, with no file written.
		assertFalse(new File(Constants.getFilePath() + "阅读第5讲.mp3").exists());
	}

	@Test
	public void rowWithoutVideoLinkDownloadsItsAudioAndPlaysIt() {
		// The row has an empty video link and an audio URL, so the audio is downloaded and the
		// player then shows its controls for the local file.
		new MyBusinessInfo("阅读第5讲.mp3", "", server.root() + "media/lesson.mp3", null, "", 10105, "阅读第5讲").save();
		ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
		row(list).findViewById(R.id.rl_item).performClick();
		waitFor(() -> DataSupport.findAll(MyBusinessInfoDid.class).size() == 1);
		media(Constants.getFilePath() + "阅读第5讲.mp3");
		VideoTwoActivity player = Robolectric.buildActivity(VideoTwoActivity.class, chapter(10105, "阅读第5讲")).setup().get();
		assertEquals(View.VISIBLE, player.findViewById(R.id.rlMedia).getVisibility());
	}

	@Test
	public void deleteRemovesRowRecordAndFile() throws Exception {
		new MyBusinessInfo("阅读第3讲.mp4", "", "", server.root() + "media/lesson.mp4", "", 10103, "阅读第3讲").save();
		new MyBusinessInfo("阅读第5讲.mp3", "", server.root() + "media/lesson.mp3", "", "", 10105, "阅读第5讲").save();
		ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
		View row = row(list);
		row.findViewById(R.id.rl_item).performClick();
		// The loop waits up to 1000 times 10 ms for the file to reach 7280 bytes.
		File file = new File(Constants.getFilePath() + "阅读第3讲.mp4");
		for (int i = 0; i < 1000 && file.length() < 7280; i++) { // written; its reports still wait on the main looper
			Thread.sleep(10);
		}
		assertEquals(7280, file.length());
		// Delete is tapped on the mp4 row. After idling, its file is gone and only the mp3 record
		// remains, now in row 0.
		row.findViewById(R.id.iv_deldete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(file.exists());
		assertEquals(1, DataSupport.findAll(MyBusinessInfo.class).size());
		assertEquals("阅读第5讲.mp3", text(row(list), R.id.tv_name));
	}
}
