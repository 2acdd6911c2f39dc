/*
 * Checks the single-file download path: opening DowloadActivity with a FileInfo must request
 * DownloadService with ACTION_START, and running that service must write the server's file into
 * Constants' download folder. The server and waitFor come from ServerTest.
 */
package com.alrezo;

import android.content.Intent;

import com.alrezo.entitis.FileInfo;
import com.alrezo.service.DownloadService;
import com.dorvator.utils.Constants;
import com.galtetor.liangyuan.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DowloadActivityTest extends ServerTest {

	@Test
	public void downloadsItsFileInfo() throws Exception {
		FileInfo info = new FileInfo(0, server.root() + "media/lesson.mp3", "lesson.mp3", 0, 0, "");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), DowloadActivity.class).putExtra("fileInfo", info);
		Robolectric.buildActivity(DowloadActivity.class, open).setup();
		// Robolectric records the service start without running it, so the test builds the service
		// from the recorded intent; startCommand(0, 1) passes no flags and start id 1.
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("ACTION_START", start.getAction());
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		// The download finishes off the main thread, so completion is awaited through the toast
		// the service shows.
		waitFor(() -> "lesson.mp3下载完毕".equals(ShadowToast.getTextOfLatestToast()));
		assertArrayEquals(Files.readAllBytes(new File(SchoolServer.STUBS, "media/lesson.mp3").toPath()),
				Files.readAllBytes(new File(Constants.getFilePath() + "lesson.mp3").toPath()));
	}
}
