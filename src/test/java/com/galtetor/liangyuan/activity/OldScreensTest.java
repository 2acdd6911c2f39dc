/*
 * Opens the old package's course and chapter screens and mounts the subject-two body fragment,
 * waits for each one's server data, and checks the values shown and the screen that a tap starts
 * with its extras. host() is also used by OldAlbumsTest for its fragment screens.
 */
package com.galtetor.liangyuan.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.ServerTest;
import com.galtetor.liangyuan.activity.benke.BenKeBodyFragment;
import com.galtetor.liangyuan.publics.ChapterTester;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The old tree's screens, each started directly with its extras against the stand-in. */
public class OldScreensTest extends ServerTest {

	/**
	 * commitNow runs the transaction before returning, so callers can look up the fragment's views
	 * at once.
	 */
	static FragmentActivity host(Fragment fragment) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return activity;
	}

	@Test
	public void courseShowsChaptersAndOpensTheChapterScreen() {
		CourseActivity activity = open(CourseActivity.class, 101L, "阅读入门");
		GridView grid = activity.findViewById(R.id.coursegridview);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals("李老师", text(activity, R.id.tvTeacher));
		// Course 101 shows 6 chapters; the first opens chapter 10101, which is 101 × 100 + 1, the
		// same scheme as 10202 and 40102 elsewhere.
		assertEquals(6, grid.getCount());
		shadowOf(grid).performItemClick(0);
		assertEquals(10101L, started(com.galtetor.liangyuan.publics.ChapterActivity.class).getLongExtra("id", 0));
	}

	@Test
	public void chapterShowsItsContentAndPlaysItsMedia() {
		// Delegates to ChapterTester with this package's ChapterActivity class.
		ChapterTester.showsContentAndPlays(ChapterActivity.class, 10101L, "阅读第1讲");
	}

	@Test
	public void subjectTwoListsItsCoursesAndOpensOne() {
		FragmentActivity activity = host(new BenKeBodyFragment());
		ListView list = activity.findViewById(R.id.bodylist);
		waitFor(() -> list.getAdapter() != null);
		// Of the 6 course rows, position 1 is course 202.
		assertEquals(6, list.getCount());
		shadowOf(list).performItemClick(1);
		Intent next = started(com.galtetor.liangyuan.publics.CourseActivity.class);
		assertEquals(202L, next.getLongExtra("id", 0));
		assertEquals("艺术基础", next.getStringExtra("name"));
	}
}
