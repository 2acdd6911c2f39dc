/*
 * Opens a course screen by id and name, checks its teacher and its six-chapter grid, and checks
 * that tapping a chapter passes that chapter's id and name on. The chapter screen itself is
 * checked through ChapterTester.
 */
package com.galtetor.liangyuan.publics;

import android.content.Intent;
import android.widget.GridView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.ServerTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CourseChapterTest extends ServerTest {

	@Test
	public void courseShowsTeacherAndChaptersAndOpensOne() {
		CourseActivity activity = open(CourseActivity.class, 201L, "诗歌基础");
		GridView grid = activity.findViewById(R.id.coursegridview);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals("李老师", text(activity, R.id.tvTeacher));
		assertEquals(6, grid.getCount());
		// Position 1 is the second chapter, so id 20102 and its name are expected in the started
		// intent.
		shadowOf(grid).performItemClick(1);
		Intent next = started(ChapterActivity.class);
		assertEquals(20102L, next.getLongExtra("id", 0));
		assertEquals("诗歌第2讲", next.getStringExtra("name"));
	}

	@Test
	public void chapterShowsItsContentAndPlaysItsMedia() {
		ChapterTester.showsContentAndPlays(ChapterActivity.class, 20102L, "诗歌第2讲");
	}
}
