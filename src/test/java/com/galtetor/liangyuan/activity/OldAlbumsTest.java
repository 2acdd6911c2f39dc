/*
 * Starts the old package's news, album-item, album-list and album-grid screens with their id and
 * name extras, and mounts the albums and home fragments in a plain activity. It then runs the main
 * looper until the server's answers are shown and checks the rendered HTML, row counts, toasts,
 * and the screen and extras that each tap starts. page() and tapOpens() wait on the WebView or
 * adapter before asserting, because the data arrives asynchronously. Each tap is expected to start
 * a screen in the com.galtetor.liangyuan.albums or publics package, not one in this activity
 * package.
 */
package com.galtetor.liangyuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.ServerTest;
import com.galtetor.liangyuan.activity.albums.AlbumOneActivity;
import com.galtetor.liangyuan.activity.albums.AlbumsActivity;
import com.galtetor.liangyuan.activity.albums.AlbumsActivity2;
import com.galtetor.liangyuan.activity.albums.AlbumsFragment;
import com.galtetor.liangyuan.activity.home.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import schoolserver.SchoolServer;

import static com.galtetor.liangyuan.activity.OldScreensTest.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old tree's news, album and home screens, started directly against the stand-in. */
public class OldAlbumsTest extends ServerTest {

	/**
	 * Returns null-free data only after the WebView has received HTML through loadDataWithBaseURL;
	 * it sees the last such load, not any later one.
	 */
	private static String page(Activity activity) {
		WebView web = activity.findViewById(R.id.webView1);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** Waits for the list's rows, checks their number, taps one and checks the screen it opens and its extras. */
	private static void tapOpens(AdapterView<?> list, int count, int position, Class<?> screen, long id, String name) {
		// The adapter is set only after the server's page has been parsed, so counting before this
		// would find no rows.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(count, list.getCount());
		shadowOf(list).performItemClick(position);
		// started() takes the intent off the queue, so a second tapOpens in the same test sees
		// only its own start.
		Intent next = started(screen);
		assertEquals(id, next.getLongExtra("id", 0));
		assertEquals(name, next.getStringExtra("name"));
	}

	@Test
	public void newsShowsItsContent() {
		NewsActivity activity = open(NewsActivity.class, 1L, "新学期开课");
		assertEquals("<p>学院新闻：新学期开课。</p>", page(activity));
		assertEquals("新学期开课", text(activity, R.id.tvTitle));
	}

	@Test
	public void newsAnsweredWithAnErrorPageShowsParseFailure() {
		// Answers the news route with an HTML error page instead of JSON, so parsing fails and the
		// screen shows the parse-failure toast instead of content.
		server.routeFirst("GET", "news/one/1", r -> new SchoolServer.Raw("<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8), "text/html"));
		open(NewsActivity.class, 1L, "新学期开课");
		waitFor(() -> "数据解析失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void albumItemShowsContentAndAudioPanelOrPlaceholder() {
		AlbumOneActivity activity = open(AlbumOneActivity.class, 5001L, "良院专区第1篇");
		assertTrue(page(activity).contains("良院专区第1篇的内容"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rlMedia).getVisibility());
		// Item 5002 has no content, so the WebView gets the bare placeholder text instead of HTML.
		assertEquals("暂无内容", page(open(AlbumOneActivity.class, 5002L, "良院专区第2篇")));
	}

	@Test
	public void albumGridOpensAnItem() {
		GridView grid = open(AlbumsActivity.class, 6L, "教务资料").findViewById(R.id.coursegridview);
		tapOpens(grid, 4, 0, com.galtetor.liangyuan.albums.AlbumOneActivity.class, 6001L, "教务资料第1篇");
	}

	@Test
	public void albumListOpensAnItemUnderTheListName() {
		ListView list = open(AlbumsActivity2.class, 5L, "良院专区").findViewById(R.id.listview);
		// Position 1 opens item 5002, but the name extra carries the list's name, not the item's
		// own.
		tapOpens(list, 18, 1, com.galtetor.liangyuan.albums.AlbumOneActivity.class, 5002L, "良院专区");
	}

	@Test
	public void albumTabsOpenTheirLists() {
		ListView list = host(new AlbumsFragment()).findViewById(R.id.bodylist);
		// Position 1 is album 6 and opens the grid screen; position 0 then opens the list screen
		// AlbumsActivity2.
		tapOpens(list, 4, 1, com.galtetor.liangyuan.albums.AlbumsActivity.class, 6L, "教务资料");
		shadowOf(list).performItemClick(0);
		started(com.galtetor.liangyuan.albums.AlbumsActivity2.class);
	}

	@Test
	public void homeShowsAlbumsAndCoursesAndOpensThem() {
		View root = host(new HomeFragment()).findViewById(R.id.bodylist);
		GridView albums = root.findViewById(R.id.gvAlbums);
		tapOpens(albums, 6, 4, com.galtetor.liangyuan.albums.AlbumOneActivity.class, 6001L, "教务资料第1篇");
		// The body list counts 2 rows ahead of its 4 courses, so position 2 is the first course,
		// 401.
		tapOpens((ListView) root, 2 + 4, 2, com.galtetor.liangyuan.publics.CourseActivity.class, 401L, "家庭专题");
	}
}
