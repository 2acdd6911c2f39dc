/*
 * Robolectric tests of the results hub and its lists. The hub holds three pages, one per level,
 * each opened only when the level below allows. Level-1 rows come from a ListView adapter, and
 * level-2 rows from a RecyclerView in OtherTestListFragment. Rows open the wrong-answer detail or
 * an exam, level rows post continue or rise requests, and retake countdowns tick on the main
 * looper. Some tests bind adapters on a bare Activity to check that reused rows drop earlier
 * state.
 */
package com.galtetor.liangyuan.thetest;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.adapter.ResultsOtherAdapter;
import com.galtetor.liangyuan.adapter.ResultsTheQueryAdapter;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.ExamScore;
import com.galtetor.liangyuan.entity.OtherExamScore;
import com.galtetor.liangyuan.fragment.OtherTestListFragment;
import com.galtetor.liangyuan.home.WebViewActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The results hub, the level-1 list, the level-2/3 lists and the wrong answers. */
public class ResultsTest extends ExamCase {

	/** The level-1 list's row for the position, as its adapter binds it. */
	private static View row(ResultsTheQueryActivity hub, int position) {
		// getView with no convert view inflates and binds a new row, so no layout pass is needed.
		ListView list = hub.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		return list.getAdapter().getView(position, null, list);
	}

	/** The 本科 list. */
	private static RecyclerView benke(ResultsTheQueryActivity hub) {
		// The first OtherTestListFragment is taken as the level-2 list, and get() throws if the
		// hub has none.
		Fragment f = hub.getSupportFragmentManager().getFragments().stream()
				.filter(x -> x instanceof OtherTestListFragment).findFirst().get();
		return f.getView().findViewById(R.id.listview);
	}

	@Test
	public void higherLevelsOpenOnlyWhenTheLevelBelowAllows() {
		login();
		openBenke();
		ResultsTheQueryActivity hub = hub();
		// With only level 1 done, the third tab refuses with a toast and the pager stays on page
		// 0, while the second tab opens page 1.
		hub.findViewById(R.id.jinshen).performClick();
		assertEquals("请先完成上级课程考试", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((android.support.v4.view.ViewPager) hub.findViewById(R.id.viewpager)).getCurrentItem());
		hub.findViewById(R.id.benke).performClick();
		assertEquals(1, ((android.support.v4.view.ViewPager) hub.findViewById(R.id.viewpager)).getCurrentItem());
		hub.findViewById(R.id.ivxuzhi).performClick();
		Intent rules = started(WebViewActivity2.class);
		assertTrue(rules.getStringExtra("url").contains("本科考试须知"));
		assertEquals("考试须知", text(start(WebViewActivity2.class, rules), R.id.tvChapter));
	}

	@Test
	public void pagerRebuiltAfterAnExamKeepsTheLevelChecks() {
		login();
		openBenke();
		ResultsTheQueryActivity hub = hub();
		// Request 100 with RESULT_OK makes the hub reload its pages. The gate on the second tab
		// must still work afterwards.
		hub.onActivityResult(100, Activity.RESULT_OK, null);
		loaded(hub).findViewById(R.id.benke).performClick();
		assertEquals(1, ((android.support.v4.view.ViewPager) hub.findViewById(R.id.viewpager)).getCurrentItem());
	}

	@Test
	public void levelOneRowsOpenExamOrRecord() {
		login();
		// Course 102 is failed with 0 and course 103 is passed, so the total reads 1 and the rows
		// show failed and expired states.
		failExam(102);
		pass(103);
		ResultsTheQueryActivity hub = hub();
		assertEquals("总及格 1 科", text(hub, R.id.passTotal));
		View failed = row(hub, 1);
		assertEquals("0", text(failed, R.id.result_score));
		assertEquals("不及格", text(failed, R.id.tv_status));
		assertEquals("未考试", text(failed, R.id.result_score1));
		assertEquals("已过期", text(row(hub, 2), R.id.result_score1));
		failed.findViewById(R.id.lin_xq).performClick();
		// The detail opens with the exam code of the failed attempt, which is 1.
		assertEquals("1", started(MyErrorQuestionDetailActivity.class).getStringExtra("code"));
		failed.findViewById(R.id.lin_xq1).performClick();
		Intent exam = started(TestActivity.class);
		assertEquals(102L, exam.getLongExtra("courseCode", 0));
	}

	@Test
	public void reboundLevelOneRowsKeepNoEarlierActions() {
		// A bare Activity acts as both context and listener for the adapter.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		List<ExamScore.ResultVos> courses = MyApplication.getGson().fromJson("{result:{resultVos:["
				+ "{courseName:'写作入门',courseCode:102,examResultVos:[{score:'0',status:'不及格',examCode:'1'},{score:'90',status:'及格',examCode:'2'}]},"
				+ "{courseName:'历史入门',courseCode:103,examResultVos:[{score:'70',status:'重考'},{score:'70',status:'重考'}]},"
				+ "{courseName:'音乐入门',courseCode:104}]}}", ExamScore.class).getResult().getResultVos();
		ResultsTheQueryAdapter adapter = new ResultsTheQueryAdapter(screen, courses, screen);
		ListView parent = new ListView(screen);
		for (int position = 1; position <= 2; position++) {
			// Each row is bound into the view first made for row 0, as a ListView reuses views.
			// The taps must then start nothing, so next() gives null.
			View row = adapter.getView(position, adapter.getView(0, null, parent), parent);
			row.findViewById(R.id.lin_xq).performClick();
			row.findViewById(R.id.lin_xq1).performClick();
			assertNull(next());
		}
		// Row 2 has no exam results, so its score must be emptied even though the reused view held
		// one.
		assertEquals("", text(adapter.getView(2, adapter.getView(0, null, parent), parent), R.id.result_score));
	}

	@Test
	public void levelDialogActsOnTheRowItWasShownFor() {
		login();
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// Two level entries, each at 9 passes and not yet promoted. Binding them shows one dialog
		// per entry.
		List<Object> levels = new ArrayList<>(MyApplication.getGson().fromJson("{result:{riseVos:["
				+ "{courseLevel:1,passCount:9,status:'未晋级'},{courseLevel:2,passCount:9,status:'未晋级'}]}}",
				OtherExamScore.class).getResult().getRiseVos());
		RecyclerView list = new RecyclerView(screen);
		list.setLayoutManager(new LinearLayoutManager(screen));
		list.setAdapter(new ResultsOtherAdapter<>(screen, levels, 2));
		laidOut(list);
		tapDialog(R.id.dialog_positive); // the dialog shown last, for level 2
		// The last dialog belongs to level 2, so the continue request must name level 2.
		waitForRequest("POST my/exam/continue/");
		assertEquals(1, requests("POST my/exam/continue/" + UC + "/2/2"));
	}

	@Test
	public void countdownsStopWhenTheirRowIsReboundOrTheListCloses() {
		login();
		openBenke();
		// Three failed level-2 papers give rows with retake countdowns.
		failExam(201);
		failExam(202);
		failExam(203);
		ResultsTheQueryActivity hub = hub();
		RecyclerView list = benke(hub);
		RecyclerView.ViewHolder first = laidOut(list).findViewHolderForAdapterPosition(1);
		View second = row(list, 2);
		list.getAdapter().bindViewHolder(first, 4); // row 1 recycled for a course without countdown
		String shown = text(first.itemView, R.id.tv_daojishi);
		// Three seconds of main-looper time would change a running countdown, so unchanged text
		// shows it stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(shown, text(first.itemView, R.id.tv_daojishi));
		Fragment benke = hub.getSupportFragmentManager().getFragments().stream()
				.filter(x -> x instanceof OtherTestListFragment).findFirst().get();
		hub.getSupportFragmentManager().beginTransaction().remove(benke).commitNow(); // the list closes
		shown = text(second, R.id.tv_daojishi);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(shown, text(second, R.id.tv_daojishi));
	}

	@Test
	public void wrongAnswersListsTheMissedQuestions() {
		Map<Integer, String> answers = new HashMap<>();
		// Only question 1 of course 102 is answered right, and the submission uses the same user
		// code as the later login.
		answers.put(1, server.exams.answerKey(102).get(1));
		server.exams.submit(UC, 102, answers);
		login();
		MyErrorQuestionDetailActivity detail = start(MyErrorQuestionDetailActivity.class,
				new Intent().putExtra("code", "1").putExtra("name", "写作入门"));
		ListView list = detail.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		// The other four questions of the paper are listed as missed.
		assertEquals(4, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("一篇文章的开头应当？", text(first, R.id.tv_title));
		assertTrue(text(first, R.id.tv_a).startsWith("A:"));
	}

	@Test
	public void levelRowContinuesOrPromotesAndLockedCoursesStayShut() {
		login();
		openBenke();
		pass(201, 202, 203, 207, 208, 209, 210, 211, 212);
		ResultsTheQueryActivity hub = hub();
		laidOut(benke(hub));
		// Nine level-2 passes bring up a dialog to continue, and accepting it posts continue for
		// level 1.
		tapDialog(R.id.dialog_positive);
		waitForRequest("POST my/exam/continue/" + UC + "/2/1");
		// After continuing, row 0 offers to give up the tenth course and rise. Tapping it posts
		// rise, and the row then shows the promoted state.
		waitFor(() -> "放弃第十科直接晋级".equals(text(row(benke(hub), 0), R.id.btn_jinshen)));
		row(benke(hub), 0).findViewById(R.id.btn_jinshen).performClick();
		waitForRequest("POST my/exam/rise/" + UC + "/2/1");
		waitFor(() -> "已晋级".equals(text(row(benke(hub), 0), R.id.btn_jinshen)));
		// Row 14 belongs to an unreached level, so it shows not started and its tap gives a toast
		// naming level 3.
		View locked = row(benke(hub), 14);
		assertEquals("未开始", text(locked, R.id.result_score));
		locked.findViewById(R.id.lin_xq).performClick();
		waitFor(() -> "请先晋级到第3级".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void levelTwoCourseRowsShowRetakeCountdownAndOpenRecordOrExam() {
		login();
		openBenke();
		// The failed 201 shows a retake countdown just under 24 hours. Row 2, course 202, opens
		// its exam with SubjectCode 2.
		failExam(201);
		RecyclerView list = benke(hub());
		View row = row(list, 1);
		assertEquals("不及格", text(row, R.id.tv_status));
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_daojishi).getVisibility());
		waitFor(() -> text(row, R.id.tv_daojishi).startsWith("补考倒计时：23:59:"));
		row.findViewById(R.id.lin_xq).performClick();
		started(MyErrorQuestionDetailActivity.class);
		row(list, 2).findViewById(R.id.lin_xq).performClick();
		Intent exam = started(TestActivity.class);
		assertEquals(202L, exam.getLongExtra("courseCode", 0));
		assertEquals(2, exam.getIntExtra("SubjectCode", 0));
	}
}
