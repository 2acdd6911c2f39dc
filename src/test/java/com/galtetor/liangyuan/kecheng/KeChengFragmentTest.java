/*
 * Tests the course tab of the main screen. openTab sets Variable.getFragment to 1, builds
 * MainActivity and taps the course tab before each test. level() reads a level's list from the
 * pager's fragments, drawerToEnd() opens the left drawer and scrolls its course list to the end,
 * and row() reads a bound row's name. The tests cover paging a level list, switching levels with
 * the radio buttons, taps on a card to the course and chapter screens, cards whose course has
 * fewer than three chapters, rows rebound while open, and the drawer's taps and its reload when
 * the level changes.
 */
package com.galtetor.liangyuan.kecheng;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvator.video.VideoTwoActivity;
import com.galtetor.liangyuan.Gestures;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.ServerTest;
import com.galtetor.liangyuan.adapter.CoursesLeftAdapter;
import com.galtetor.liangyuan.adapter.DirCoursesAdapter;
import com.galtetor.liangyuan.adapter.DirCoursesLeftAdapter;
import com.galtetor.liangyuan.app.MainActivity;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.SubjectCourseChapter;
import com.galtetor.liangyuan.qihang.CourseTwoActivity;
import com.galtetor.liangyuan.variable.Variable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class KeChengFragmentTest extends ServerTest {
	private MainActivity main;

	@Before
	public void openTab() {
		Variable.getFragment = 1;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_kecheng).performClick();
	}

	private ListView level(int i) {
		ViewPager pager = main.findViewById(R.id.kc_viewpager);
		Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
		// The page's view exists only once the fragment has been created and attached, so this
		// waits for it.
		waitFor(() -> page.getView() != null);
		return page.getView().findViewById(R.id.listview);
	}

	/** The drawer, opened and scrolled to its end: both pages of the 26 level-1 courses are in. */
	private RecyclerView drawerToEnd() {
		RecyclerView rows = (RecyclerView) ((ViewGroup) main.findViewById(R.id.left_drawer)).getChildAt(0);
		main.findViewById(R.id.iv_more).performClick();
		waitFor(() -> rows.getAdapter().getItemCount() == 26);
		// Scrolling to the last row binds it; until then row() returns "" and the name check keeps
		// waiting.
		rows.scrollToPosition(25);
		waitFor(() -> row(rows, 25).equals("传播入门"));
		return rows;
	}

	/** The course name shown at the position, once its row is bound ("" for the load-more footer). */
	private static String row(RecyclerView rows, int position) {
		// Rows not laid out have no holder, and a row without a typetext view, such as the footer,
		// gives "" too.
		RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
		View name = holder == null ? null : holder.itemView.findViewById(R.id.typetext);
		return name == null ? "" : ((TextView) name).getText().toString();
	}

	@Test
	public void levelPagesToItsLastPage() {
		ListView list = level(0);
		waitFor(() -> list.getCount() == 10);
		// Level 0's pages hold 10 rows, so its 26 courses show as 10, 20 and 26; the third pull
		// finds nothing more and leaves 26 with the last-page toast.
		for (int count : new int[]{20, 26, 26}) {
			Gestures.loadMore(list);
			waitFor(() -> list.getCount() == count);
		}
		assertEquals("已到最后一页", ShadowToast.getTextOfLatestToast());
		Gestures.refresh(list);
		waitFor(() -> list.getCount() == 10);
	}

	@Test
	public void radioButtonsShowEachLevel() {
		main.findViewById(R.id.jinshen).performClick();
		assertEquals(2, ((ViewPager) main.findViewById(R.id.kc_viewpager)).getCurrentItem());
		// Both level pages are waited on: level 2 must show 5 courses and level 1 must show 6.
		waitFor(() -> level(2).getCount() == 5 && level(1).getCount() == 6);
		assertEquals("沟通进阶", text(level(2).getAdapter().getView(0, null, level(2)), R.id.tv_title));
	}

	@Test
	public void cardOpensCourseAndChapter() {
		waitFor(() -> level(0).getCount() == 10);
		// Row 1 is course 102: lin_more opens the course and tv2 opens its second chapter, 10202.
		View card = level(0).getAdapter().getView(1, null, level(0));
		card.findViewById(R.id.lin_more).performClick();
		assertEquals(102L, started(CourseTwoActivity.class).getLongExtra("id", 0));
		card.findViewById(R.id.tv2).performClick();
		Intent chapter = started(VideoTwoActivity.class);
		assertEquals(10202L, chapter.getLongExtra("id", 0));
		assertEquals("写作第2讲", chapter.getStringExtra("name"));
	}

	@Test
	public void cardsOfCoursesWithFewChaptersShowOnlyTheirOwn() {
		// Gson's fromJson reads this lenient JSON with unquoted keys and single quotes; the three
		// courses have 3, 2 and 0 chapters.
		List<SubjectCourseChapter.Content> courses = MyApplication.getGson().fromJson("{result:{content:["
				+ "{courseCode:102,courseName:'写作入门',chapters:[{chapterName:'写作第1讲'},{chapterName:'写作第2讲'},{chapterName:'写作第3讲'}]},"
				+ "{courseCode:103,courseName:'历史入门',chapters:[{chapterName:'历史第1讲'},{chapterName:'历史第2讲'}]},"
				+ "{courseCode:104,courseName:'音乐入门',chapters:[]}]}}",
				SubjectCourseChapter.class).getResult().getContent();
		DirCoursesAdapter adapter = new DirCoursesAdapter(main, courses, "");
		ListView parent = new ListView(main);
		// Course 103 is bound into the view built for 102, so the third chapter left over must be
		// cleared: tv3 becomes empty and stops taking clicks.
		View card = adapter.getView(1, adapter.getView(0, null, parent), parent);
		assertEquals("历史第2讲", text(card, R.id.tv2));
		assertEquals("", text(card, R.id.tv3));
		assertFalse(card.findViewById(R.id.tv3).isClickable());
		card.findViewById(R.id.lin_more).performClick();
		assertEquals(103L, started(CourseTwoActivity.class).getLongExtra("id", 0));
		// Rebinding the same view to course 104, which has no chapters, also empties tv1.
		assertEquals("音乐入门", text(adapter.getView(2, card, parent), R.id.tv_title));
		assertEquals("", text(card, R.id.tv1));
	}

	@Test
	public void reboundCourseRowsStartClosed() {
		main.findViewById(R.id.iv_more).performClick();
		RecyclerView rows = (RecyclerView) ((ViewGroup) main.findViewById(R.id.left_drawer)).getChildAt(0);
		waitFor(() -> rows.getChildCount() > 2);
		RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(1);
		GridView grid = holder.itemView.findViewById(R.id.coursesgridview);
		holder.itemView.findViewById(R.id.lin_more).performClick();
		waitFor(() -> grid.getCount() == 5);
		// Binding position 2 into the holder opened for position 1 must close its chapter grid
		// again.
		rows.getAdapter().bindViewHolder(holder, 2); // the row recycled for the next course
		assertEquals(View.GONE, grid.getVisibility());
		CoursesLeftAdapter drawer = (CoursesLeftAdapter) rows.getAdapter();
		// Repeats the check on the ListView adapter with the drawer's items 1 and 2, reusing the
		// opened row's view.
		DirCoursesLeftAdapter list = new DirCoursesLeftAdapter(main, Arrays.asList(drawer.getItem(1), drawer.getItem(2)));
		ListView parent = new ListView(main);
		View row = list.getView(0, null, parent);
		row.findViewById(R.id.lin_more).performClick();
		assertEquals(View.GONE, list.getView(1, row, parent).findViewById(R.id.coursesgridview).getVisibility());
	}

	@Test
	public void drawerPagesOpensCoursesAndChapters() {
		RecyclerView rows = drawerToEnd();
		rows.scrollToPosition(0);
		waitFor(() -> rows.getChildCount() > 0);
		// Child 1 is the row for course 102; a tap opens the course, and lin_more expands its 5
		// chapters, of which position 2 is 10203.
		View row = rows.getChildAt(1);
		row.performClick();
		assertEquals(102L, started(CourseTwoActivity.class).getLongExtra("id", 0));
		row.findViewById(R.id.lin_more).performClick();
		GridView grid = row.findViewById(R.id.coursesgridview);
		waitFor(() -> grid.getAdapter() != null && grid.getCount() == 5);
		// With a null view, performItemClick calls the grid's item listener directly for position
		// 2 and id 2.
		grid.performItemClick(null, 2, 2);
		Intent chapter = started(VideoTwoActivity.class);
		assertEquals(10203L, chapter.getLongExtra("id", 0));
		assertEquals("写作第3讲", chapter.getStringExtra("name"));
	}

	@Test
	public void drawerRefreshesAndRestartsForNextLevel() {
		RecyclerView rows = drawerToEnd();
		main.findViewById(R.id.benke).performClick();
		// After the level changes, the test waits until this directory request has been made twice
		// and row 5 shows 音乐基础; the pull-down must then make it a third time.
		waitFor(() -> requests("GET subject/course/directory/2/1/25") == 2 && row(rows, 5).equals("音乐基础"));
		Gestures.refreshDrawer(main.findViewById(R.id.left_drawer));
		waitFor(() -> requests("GET subject/course/directory/2/1/25") == 3);
	}
}
