package com.galtetor.liangyuan.teji;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.ServerTest;
import com.galtetor.liangyuan.app.MainActivity;
import com.galtetor.liangyuan.kecheng.Gestures;
import com.galtetor.liangyuan.qihang.CourseTwoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TejiFragmentTest extends ServerTest {
	private MainActivity main;

	@Before
	public void openTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_teji).performClick();
	}

	private long requests(String path) {
		synchronized (server) {
			return server.requests.stream().filter(path::equals).count();
		}
	}

	@Test
	public void listsSpecialCoursesToTheLastPage() {
		View tab = main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
		assertEquals("特辑", ((TextView) tab.findViewById(R.id.tvCourse)).getText().toString());
		ListView list = main.findViewById(R.id.listview);
		waitFor(() -> list.getCount() == 4);
		Gestures.loadMore(list);
		assertEquals("已到最后一页", ShadowToast.getTextOfLatestToast());
		Gestures.refresh(list);
		waitFor(() -> requests("GET subject/course/chapter/page/4/1/10") == 2);
		waitFor(() -> list.getCount() == 4);
		list.getAdapter().getView(2, null, list).findViewById(R.id.iv_tj).performClick();
		Intent course = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CourseTwoActivity.class.getName(), course.getComponent().getClassName());
		assertEquals(403L, course.getLongExtra("id", 0));
		assertEquals("teji", course.getStringExtra("TAG"));
	}

	@Test
	public void drawerListsSpecialCourses() {
		main.findViewById(R.id.iv_more).performClick();
		View drawer = main.findViewById(R.id.left_drawer);
		RecyclerView rows = (RecyclerView) ((ViewGroup) drawer).getChildAt(0);
		waitFor(() -> rows.getAdapter().getItemCount() == 4 && rows.getChildCount() == 4);
		Gestures.drag(drawer, Gestures.DRAWER_REFRESH);
		waitFor(() -> requests("GET subject/course/directory/4/1/25") == 2);
		waitFor(() -> rows.getChildCount() == 4);
		rows.getChildAt(3).performClick();
		Intent course = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CourseTwoActivity.class.getName(), course.getComponent().getClassName());
		assertEquals(404L, course.getLongExtra("id", 0));
	}
}
