/*
 * Drives the main screen's first tab against the server. Each test builds a fresh MainActivity
 * through home(), which waits until the album grid and the sample class's sixth chapter label are
 * filled. The tests then check the banner's three pages and its auto-advance, the six albums,
 * course 401 with its chapters, and the screen each entry starts with its extras. The level entry
 * test checks the switch to the course tab, the selected level button and the course pager's page.
 */
package com.galtetor.liangyuan.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.dorvator.video.VideoTwoActivity;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.ServerTest;
import com.galtetor.liangyuan.albums.AlbumOneActivity;
import com.galtetor.liangyuan.app.MainActivity;
import com.galtetor.liangyuan.qihang.CourseTwoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends ServerTest {
	/** The main screen on its 首页 tab, once the index and the sample class have arrived. */
	private MainActivity home() {
		// Both the album list and the sample class come from the server, and each test reads views
		// filled by either one, so home() waits for both.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView albums = main.findViewById(R.id.gvAlbums);
		TextView sixth = main.findViewById(R.id.tj_6);
		waitFor(() -> albums.getAdapter() != null && sixth.getText().length() > 0);
		return main;
	}

	@Test
	public void showsBannerAlbumsAndSampleClass() {
		MainActivity main = home();
		assertEquals(6, ((GridView) main.findViewById(R.id.gvAlbums)).getCount());
		assertEquals("家庭专题", text(main, R.id.tv_tjname));
		assertEquals("家庭第1讲", text(main, R.id.tj_1));
		assertEquals("家庭第6讲", text(main, R.id.tj_6));
		ImageView image = main.findViewById(R.id.iv_tj);
		// The course image arrives after the texts, so it is waited for on its own.
		waitFor(() -> image.getDrawable() != null);
		ViewPager pager = (ViewPager) ((ConvenientBanner<?>) main.findViewById(R.id.bannerView)).getChildAt(0);
		assertEquals(3, pager.getAdapter().getCount());
		// 4000 ms of looper time is enough for one automatic turn of the banner, from page 0 to
		// page 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void bannerWithUrlOpensItsPageOthersDoNothing() {
		MainActivity main = home();
		ViewPager pager = (ViewPager) ((ConvenientBanner<?>) main.findViewById(R.id.bannerView)).getChildAt(0);
		// The banner in child 1 has no URL, so its click starts nothing; child 0 has one and opens
		// WebViewActivity with that page's url and title.
		pager.getChildAt(1).performClick();
		assertNull(next());
		pager.getChildAt(0).performClick();
		Intent page = started(WebViewActivity.class);
		assertEquals(server.root() + "pages/welcome.html", page.getStringExtra("url"));
		assertEquals("欢迎来到学院", page.getStringExtra("title"));
	}

	@Test
	public void opensAlbumChapterAndSection() {
		MainActivity main = home();
		// Album position 1 is item 5002.
		shadowOf((GridView) main.findViewById(R.id.gvAlbums)).performItemClick(1);
		Intent album = started(AlbumOneActivity.class);
		assertEquals(5002L, album.getLongExtra("id", 0));
		assertEquals("良院专区第2篇", album.getStringExtra("name"));

		// tj_2 is the sample class's second chapter, 40102 of course 401; the chapter intent also
		// carries the course's name and code.
		main.findViewById(R.id.tj_2).performClick();
		Intent chapter = started(VideoTwoActivity.class);
		assertEquals(40102L, chapter.getLongExtra("id", 0));
		assertEquals("家庭第2讲", chapter.getStringExtra("name"));
		assertEquals("家庭专题", chapter.getStringExtra("CourseName"));
		assertEquals(401L, chapter.getLongExtra("CourseCode", 0));

		// The title row inside include3 opens course 401 as a CourseTwoActivity.
		main.findViewById(R.id.include3).findViewById(R.id.lin_title).performClick();
		Intent section = started(CourseTwoActivity.class);
		assertEquals(401L, section.getLongExtra("id", 0));
		assertEquals("家庭专题", section.getStringExtra("name"));
	}

	@Test
	public void levelEntryShowsCourseTabAtThatLevel() {
		MainActivity main = home();
		// The entry switches to the course tab, checks the jinshen level button and moves the
		// course pager to page 2.
		main.findViewById(R.id.tv_jinshen).performClick();
		assertTrue(((RadioButton) main.findViewById(R.id.tab_kecheng)).isChecked());
		assertTrue(((RadioButton) main.findViewById(R.id.jinshen)).isChecked());
		assertEquals(2, ((ViewPager) main.findViewById(R.id.kc_viewpager)).getCurrentItem());
	}
}
