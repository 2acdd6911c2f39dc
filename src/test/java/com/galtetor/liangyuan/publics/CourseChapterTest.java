package com.galtetor.liangyuan.publics;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CourseChapterTest extends ServerTest {

	@Test
	public void courseShowsTeacherAndChaptersAndOpensOne() {
		Intent intent = new Intent().putExtra("id", 201L).putExtra("name", "诗歌基础");
		CourseActivity activity = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
		GridView grid = activity.findViewById(R.id.coursegridview);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals("李老师", ((TextView) activity.findViewById(R.id.tvTeacher)).getText().toString());
		assertEquals(6, grid.getCount());
		shadowOf(grid).performItemClick(1);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChapterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(20102L, next.getLongExtra("id", 0));
		assertEquals("诗歌第2讲", next.getStringExtra("name"));
	}

	@Test
	public void chapterShowsItsContentAndPlaysItsMedia() {
		ChapterTester.showsContentAndPlays(ChapterActivity.class, 20102L, "诗歌第2讲");
	}
}
