/*
 * Tests the course screen that lists chapters. open() builds it with id and name extras and waits
 * for the chapter list adapter, so every test starts with the course loaded. Login is set through
 * the userCode pref before opening when a test needs it. Opinion and test access, a refused exam,
 * and a second course delivered through newIntent are all checked through toasts, started intents
 * and the shown teacher.
 */
package com.galtetor.liangyuan.qihang;

import android.content.Intent;
import android.widget.ListView;

import com.dorvator.utils.PrefUtils;
import com.dorvator.video.VideoTwoActivity;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.ServerTest;
import com.galtetor.liangyuan.opinion.OpinionTwiActivity;
import com.galtetor.liangyuan.thetest.TestActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class CourseTwoActivityTest extends ServerTest {

	/**
	 * The same intent shape is used both for the first launch and for the newIntent delivery.
	 */
	private static Intent course(long id, String name) {
		return new Intent(RuntimeEnvironment.getApplication(), CourseTwoActivity.class).putExtra("id", id).putExtra("name", name);
	}

	private static ActivityController<CourseTwoActivity> open(long id, String name) {
		ActivityController<CourseTwoActivity> c = Robolectric.buildActivity(CourseTwoActivity.class, course(id, name)).setup();
		waitFor(() -> ((ListView) c.get().findViewById(R.id.listview)).getAdapter() != null);
		return c;
	}

	/**
	 * The teacher shows in the view with id ivSearch. The chapter at position 3 is clicked through
	 * its chapterName view and must start the video player with the chapter id, the name and the
	 * course code.
	 */
	@Test
	public void showsTeacherAndChaptersThatOpenThePlayer() {
		CourseTwoActivity a = open(102, "写作入门").get();
		assertEquals("写作入门", text(a, R.id.tvCourse));
		assertEquals("张老师", text(a, R.id.ivSearch));
		ListView list = a.findViewById(R.id.listview);
		assertEquals(5, list.getCount());
		list.getAdapter().getView(3, null, list).findViewById(R.id.chapterName).performClick();
		Intent chapter = started(VideoTwoActivity.class);
		assertEquals(10204L, chapter.getLongExtra("id", 0));
		assertEquals("写作第4讲", chapter.getStringExtra("name"));
		assertEquals(102L, chapter.getLongExtra("CourseCode", 0));
	}

	@Test
	public void courseWithoutChaptersShowsItsTeacher() {
		// Replaces course 103's chapters on the server with an empty array before opening; Gson's
		// add overwrites the key, so the list is empty while the teacher still shows.
		server.content.course(103).add("chapters", new JsonArray());
		CourseTwoActivity a = open(103, "历史入门").get();
		assertEquals(0, ((ListView) a.findViewById(R.id.listview)).getCount());
		assertEquals(server.content.course(103).get("teacher").getAsString(), text(a, R.id.ivSearch));
	}

	/**
	 * Logged out, opinion and test each refuse with a toast and start nothing.
	 */
	@Test
	public void opinionAndTestNeedLogin() {
		CourseTwoActivity a = open(101, "阅读入门").get();
		a.findViewById(R.id.tv_opinion).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.tv_test).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertNull(next());
	}

	/**
	 * Logged in, opinion receives the course under "code" and the test screen under "courseCode".
	 */
	@Test
	public void loggedInOpensOpinionAndTest() {
		PrefUtils.putString("userCode", "10001");
		CourseTwoActivity a = open(101, "阅读入门").get();
		a.findViewById(R.id.tv_opinion).performClick();
		assertEquals(101L, started(OpinionTwiActivity.class).getLongExtra("code", 0));
		a.findViewById(R.id.tv_test).performClick();
		assertEquals(101L, started(TestActivity.class).getLongExtra("courseCode", 0));
	}

	/**
	 * The refusal for course 201's exam arrives asynchronously as a toast, and no screen starts.
	 */
	@Test
	public void closedExamShowsTheReason() {
		PrefUtils.putString("userCode", "10001");
		CourseTwoActivity a = open(201, "诗歌基础").get();
		a.findViewById(R.id.tv_test).performClick();
		waitFor(() -> "请先完成启航课程考试".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(next());
	}

	/**
	 * newIntent delivers a second course to the already open screen, which must reload the teacher
	 * and title for it instead of keeping the first course.
	 */
	@Test
	public void secondCourseBroughtToFrontShowsIt() {
		ActivityController<CourseTwoActivity> c = open(101, "阅读入门");
		c.newIntent(course(204, "写作基础"));
		waitFor(() -> text(c.get(), R.id.ivSearch).equals("王老师"));
		assertEquals("写作基础", text(c.get(), R.id.tvCourse));
	}
}
