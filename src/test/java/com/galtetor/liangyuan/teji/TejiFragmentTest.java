/*
 * Robolectric tests of the special-courses tab on the main screen. Each test builds MainActivity
 * and taps the tab. It then waits for the lists the server fills, drives paging, refresh and taps,
 * and checks the request counts and the intents started.
 */
package com.galtetor.liangyuan.teji;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galtetor.liangyuan.Gestures;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.ServerTest;
import com.galtetor.liangyuan.app.MainActivity;
import com.galtetor.liangyuan.qihang.CourseTwoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class TejiFragmentTest extends ServerTest {
	private MainActivity main;

	@Before
	public void openTab() {
		// setup() runs create, start and resume, so the tab view exists before the click. Both
		// tests begin on the tab because the click runs in this @Before.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_teji).performClick();
	}

	@Test
	public void listsSpecialCoursesToTheLastPage() {
		View tab = main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
		assertEquals("特辑", text(tab, R.id.tvCourse));
		ListView list = main.findViewById(R.id.listview);
		// After the first page shows four rows, loading more yields the last-page toast checked
		// next.
		waitFor(() -> list.getCount() == 4);
		Gestures.loadMore(list);
		assertEquals("已到最后一页", ShadowToast.getTextOfLatestToast());
		ListAdapter before = list.getAdapter();
		Gestures.refresh(list);
		waitFor(() -> list.getAdapter() != before); // each load binds a new adapter
		assertEquals(4, list.getCount());
		// The path names page 1 with size 10, so the count of 2 covers the opening load and the
		// refresh.
		assertEquals(2, requests("GET subject/course/chapter/page/4/1/10"));
		// getView binds row 2 directly, so no layout pass is needed. Its image tap passes course
		// 403 and the tag to CourseTwoActivity.
		list.getAdapter().getView(2, null, list).findViewById(R.id.iv_tj).performClick();
		Intent course = started(CourseTwoActivity.class);
		assertEquals(403L, course.getLongExtra("id", 0));
		assertEquals("teji", course.getStringExtra("TAG"));
	}

	@Test
	public void drawerListsSpecialCourses() {
		main.findViewById(R.id.iv_more).performClick();
		ViewGroup drawer = main.findViewById(R.id.left_drawer);
		RecyclerView rows = (RecyclerView) drawer.getChildAt(0);
		// Both counts are awaited because rows become children only after layout, and
		// getChildAt(3) below needs them.
		waitFor(() -> rows.getAdapter().getItemCount() == 4 && rows.getChildCount() == 4);
		Gestures.refreshDrawer(drawer);
		// The directory path asks for 25 rows, and the count of 2 is the opening load plus the
		// drawer refresh.
		assertEquals(2, requests("GET subject/course/directory/4/1/25"));
		waitFor(() -> rows.getChildCount() == 4);
		rows.getChildAt(3).performClick();
		assertEquals(404L, started(CourseTwoActivity.class).getLongExtra("id", 0));
	}
}
