/*
 * Opens MainActivity, switches to the personal tab, and drives its header and rows, checking the
 * screens they start, the toasts shown, and the effects on prefs, the download database and the
 * cache folder. The controller is kept in a field, so a test can send broadcasts to the same
 * instance or replay lifecycle steps after opening the tab. Login is simulated only by writing
 * prefs, so each test picks its state before or after openTab.
 */
package com.galtetor.liangyuan.personalcenter;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dorvator.utils.Constants;
import com.dorvator.utils.PrefUtils;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.ServerTest;
import com.galtetor.liangyuan.albums.AlbumsActivity2;
import com.galtetor.liangyuan.app.MainActivity;
import com.galtetor.liangyuan.me.LoginActivity;
import com.galtetor.liangyuan.me.MyInfoActivity;
import com.galtetor.liangyuan.me.SettingActivity;
import com.galtetor.liangyuan.thetest.ResultsTheQueryActivity;
import com.galtetor.liangyuan.view.ProgressBar;
import com.galtetor.liangyuan.view.WXShareDialog;
import com.norvafen.dowload.ListActivity;
import com.norvafen.dowload.db.DBController;
import com.norvafen.dowload.domain.MyBusinessInfo;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab of MainActivity: header, the rows' screens, clearing the cache, sharing, permission, version. */
public class PersonalCenterTest extends ServerTest {
	private ActivityController<MainActivity> main;

	/**
	 * setup() brings the activity to resumed before the tab is clicked.
	 */
	private void openTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.tab_me).performClick();
	}

	private String text(int id) {
		return text(main.get(), id);
	}

	/**
	 * Clicks the view on the current main activity and passes the expected screen class to
	 * started, returning the intent it gives back.
	 */
	private Intent click(int id, Class<?> screen) {
		main.get().findViewById(id).performClick();
		return started(screen);
	}

	/**
	 * Only writes prefs; an open screen does not see the change until it reads them again, which
	 * is why the header test sends a broadcast.
	 */
	private static void logIn() {
		PrefUtils.putString("userCode", "1001");
		PrefUtils.putString("userName", "张三");
	}

	@Test
	public void loggedOutHeaderOpensLoginAndShowsVersion() {
		openTab();
		assertEquals("用户名", text(R.id.tv_username));
		assertEquals("点击登录", text(R.id.me_login));
		click(R.id.me_login, LoginActivity.class);
		assertEquals("V.1.0", text(R.id.Version));
	}

	/**
	 * After login through prefs, the refresh broadcast updates the name asynchronously, and the
	 * header row then opens MyInfoActivity instead of login. Clearing userCode and replaying the
	 * lifecycle up to resume shows that the header is read again on start.
	 */
	@Test
	public void headerFollowsLoginBroadcastAndOnStart() {
		openTab();
		logIn();
		main.get().sendBroadcast(new Intent("the.refresh.data"));
		waitFor(() -> text(R.id.tv_username).equals("张三"));
		click(R.id.me_login, MyInfoActivity.class);
		PrefUtils.putString("userCode", "");
		main.pause().stop().restart().start().resume();
		assertEquals("点击登录", text(R.id.me_login));
	}

	/**
	 * Logged out, the results row starts nothing and shows a toast. Logged in, it opens results
	 * with FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing results screen is brought forward rather
	 * than stacked.
	 */
	@Test
	public void resultsNeedLogin() {
		openTab();
		main.get().findViewById(R.id.user_black).performClick();
		assertNull(next());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		logIn();
		Intent intent = click(R.id.user_black, ResultsTheQueryActivity.class);
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
	}

	/**
	 * The about row reuses the album screen, passing id 8 and the name as extras.
	 */
	@Test
	public void rowsOpenSettingsDownloadsAndAbout() {
		openTab();
		click(R.id.mycollection, SettingActivity.class);
		click(R.id.dowload_gl, ListActivity.class);
		Intent about = click(R.id.myactivities, AlbumsActivity2.class);
		assertEquals(8L, about.getLongExtra("id", 0));
		assertEquals("关于我们", about.getStringExtra("name"));
	}

	@Test
	public void clearCacheDeletesFolderRecordsAndDownloads() throws Exception {
		// Saves three download records and starts only the first two rows from the download list,
		// waiting until the database reports two downloaded, so there is a cache to clear.
		new MyBusinessInfo("第1讲.mp4", "", "", server.root() + "media/lesson.mp4", "", 1, "第1讲").save();
		new MyBusinessInfo("第2讲.mp3", "", server.root() + "media/lesson.mp3", "", "", 2, "第2讲").save();
		new MyBusinessInfo("第3讲.mp3", "", server.root() + "media/none.mp3", "", "", 3, "第3讲").save();
		RecyclerView rows = Robolectric.buildActivity(ListActivity.class).setup().get().findViewById(R.id.recycler_view);
		rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item).performClick();
		rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_item).performClick();
		DBController db = DBController.getInstance(RuntimeEnvironment.getApplication());
		waitFor(() -> db.findAllDownloaded().size() == 2);
		openTab();
		// A size other than 0B shows there is something to clear.
		assertNotEquals("0B", text(R.id.lin_kj));
		main.get().findViewById(R.id.mygrades).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// The clearing progress dialog has already been dismissed by the time the click returns.
		assertTrue(progress instanceof ProgressBar && !progress.isShowing());
		// The folder, every saved record and every downloaded entry must be gone, and the size
		// label must read 0B again.
		assertFalse(new File(Constants.getFilePath()).exists());
		assertEquals(0, DataSupport.findAll(MyBusinessInfo.class).size());
		assertEquals(0, db.findAllDownloaded().size());
		assertEquals("0B", text(R.id.lin_kj));
		assertEquals("已删除缓存文件", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Runs the share dialog twice: tv_cancel for scene 0 and tv_dete for scene 1. Each time, the
	 * intent sent to the chat app's package must carry that scene number, the page URL and a
	 * non-empty thumbnail.
	 */
	@Test
	public void shareSendsWebPageToChatAndTimeline() {
		openTab();
		int[] buttons = {R.id.tv_cancel, R.id.tv_dete};
		for (int scene = 0; scene < 2; scene++) {
			main.get().findViewById(R.id.myreward).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog instanceof WXShareDialog && dialog.isShowing());
			dialog.findViewById(buttons[scene]).performClick();
			assertFalse(dialog.isShowing());
			Intent sent = next();
			assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
			assertEquals(scene, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
			assertEquals("http://download.example/upload/android/app-release.apk", sent.getStringExtra("_wxwebpageobject_webpageUrl"));
			assertTrue(sent.getByteArrayExtra("_wxobject_thumbdata").length > 0);
		}
	}

	/**
	 * The permission row requests write storage with request code 8.
	 */
	@Test
	public void permissionRowAsksForStorage() {
		openTab();
		main.get().findViewById(R.id.myquestions).performClick();
		assertEquals(8, shadowOf(main.get()).getLastRequestedPermission().requestCode);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main.get()).getLastRequestedPermission().requestedPermissions[0]);
	}
}
