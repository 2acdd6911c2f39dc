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
import com.galtetor.liangyuan.app.MainActivity;
import com.galtetor.liangyuan.qihang.CourseTwoActivity;
import com.galtetor.liangyuan.variable.Variable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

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
		waitFor(() -> page.getView() != null);
		return page.getView().findViewById(R.id.listview);
	}

	/** The drawer, opened and scrolled to its end: both pages of the 26 level-1 courses are in. */
	private RecyclerView drawerToEnd() {
		RecyclerView rows = (RecyclerView) ((ViewGroup) main.findViewById(R.id.left_drawer)).getChildAt(0);
		main.findViewById(R.id.iv_more).performClick();
		waitFor(() -> rows.getAdapter().getItemCount() == 26);
		rows.scrollToPosition(25);
		waitFor(() -> row(rows, 25).equals("传播入门"));
		return rows;
	}

	/** The course name shown at the position, once its row is bound ("" for the load-more footer). */
	private static String row(RecyclerView rows, int position) {
		RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
		View name = holder == null ? null : holder.itemView.findViewById(R.id.typetext);
		return name == null ? "" : ((TextView) name).getText().toString();
	}

	@Test
	public void levelPagesToItsLastPage() {
		ListView list = level(0);
		waitFor(() -> list.getCount() == 10);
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
		waitFor(() -> level(2).getCount() == 5 && level(1).getCount() == 6);
		assertEquals("沟通进阶", text(level(2).getAdapter().getView(0, null, level(2)), R.id.tv_title));
	}

	@Test
	public void cardOpensCourseAndChapter() {
		waitFor(() -> level(0).getCount() == 10);
		View card = level(0).getAdapter().getView(1, null, level(0));
		card.findViewById(R.id.lin_more).performClick();
		assertEquals(102L, started(CourseTwoActivity.class).getLongExtra("id", 0));
		card.findViewById(R.id.tv2).performClick();
		Intent chapter = started(VideoTwoActivity.class);
		assertEquals(10202L, chapter.getLongExtra("id", 0));
		assertEquals("写作第2讲", chapter.getStringExtra("name"));
	}

	@Test
	public void drawerPagesOpensCoursesAndChapters() {
		RecyclerView rows = drawerToEnd();
		rows.scrollToPosition(0);
		waitFor(() -> rows.getChildCount() > 0);
		View row = rows.getChildAt(1);
		row.performClick();
		assertEquals(102L, started(CourseTwoActivity.class).getLongExtra("id", 0));
		row.findViewById(R.id.lin_more).performClick();
		GridView grid = row.findViewById(R.id.coursesgridview);
		waitFor(() -> grid.getAdapter() != null && grid.getCount() == 5);
		grid.performItemClick(null, 2, 2);
		Intent chapter = started(VideoTwoActivity.class);
		assertEquals(10203L, chapter.getLongExtra("id", 0));
		assertEquals("写作第3讲", chapter.getStringExtra("name"));
	}

	@Test
	public void drawerRefreshesAndRestartsForNextLevel() {
		RecyclerView rows = drawerToEnd();
		main.findViewById(R.id.benke).performClick();
		waitFor(() -> requests("GET subject/course/directory/2/1/25") == 2 && row(rows, 5).equals("音乐基础"));
		Gestures.refreshDrawer(main.findViewById(R.id.left_drawer));
		waitFor(() -> requests("GET subject/course/directory/2/1/25") == 3);
	}
}
