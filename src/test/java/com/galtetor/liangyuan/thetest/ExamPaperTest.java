/*
 * Robolectric tests of the exam flow. The entry screen loads its rules and, on start, launches the
 * timed exam activity. Answers are chosen by tapping radio buttons found by tag, the server scores
 * the paper, and the score screen and results hub show the score. Other tests build the exam from
 * a crafted paper, call the time helpers directly, or check the entry screen when no paper can be
 * given.
 */
package com.galtetor.liangyuan.thetest;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.ExamPaperEntity;
import com.galtetor.liangyuan.thetest.bean.PutPaperEntity;
import com.galtetor.liangyuan.thetest.util.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exam entry, the timed exam and the score screen. */
public class ExamPaperTest extends ExamCase {

	/**
	 * Every entry uses SubjectCode 1 with the course code passed in.
	 */
	private TestActivity entry(long course) {
		return start(TestActivity.class, new Intent().putExtra("name", "课程").putExtra("courseCode", course).putExtra("SubjectCode", 1));
	}

	/** Opens the exam screen through the entry screen's 开始考试. */
	private ActivityController<AnalogyExaminationActivity> exam(long course) {
		// The tap starts the exam activity. Its intent is captured and the controller is returned
		// so each test can destroy the activity when done.
		entry(course).findViewById(R.id.btn_test).performClick();
		return Robolectric.buildActivity(AnalogyExaminationActivity.class, started(AnalogyExaminationActivity.class)).setup();
	}

	/** Taps the option with that letter for question n (from 1). */
	private static void choose(AnalogyExaminationActivity act, int n, String letter) {
		// Each pager page holds five questions, so question n is on page (n-1)/5. Within a page,
		// children alternate title and RadioGroup, so its group is child (n-1)%5*2+1. For example,
		// question 7 is on page 1, child 3.
		LinearLayout questions = act.viewItems.get((n - 1) / 5).findViewById(R.id.vote_submit_questions);
		RadioGroup group = (RadioGroup) questions.getChildAt((n - 1) % 5 * 2 + 1);
		// Options are found by their tag, which is the option letter.
		group.findViewWithTag(letter).performClick();
	}

	@Test
	public void answeredPaperIsScoredByServerAndShown() {
		login();
		TestActivity entry = entry(101);
		WebView web = entry.findViewById(R.id.web);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("启航考试须知"));
		ActivityController<AnalogyExaminationActivity> c = exam(101);
		AnalogyExaminationActivity act = c.get();
		Map<Integer, String> key = server.exams.answerKey(101);
		// Eight right answers, a wrong ninth and an untouched tenth give a score of 80 with one
		// question unanswered.
		for (int n = 1; n <= 8; n++) {
			choose(act, n, key.get(n));
		}
		// The ninth question gets whichever of A and B is not its key, so it is surely wrong.
		choose(act, 9, key.get(9).equals("A") ? "B" : "A");
		act.viewItems.get(0).findViewById(R.id.btn_next).performClick();
		assertEquals(1, act.viewPager.getCurrentItem());
		act.viewItems.get(1).findViewById(R.id.btn_submit).performClick();
		waitFor(() -> "还有1题未作答，确定交卷吗？".equals(dialogTitle()));
		tapDialog(R.id.dialog_positive);
		Intent score = started(ScoreActivity.class);
		assertEquals("80", ((PutPaperEntity) score.getSerializableExtra("result")).getResult().getScore());
		ScoreActivity screen = start(ScoreActivity.class, score);
		assertEquals("李明同学您好,您此次考试成绩为80分", text(screen, R.id.tv_score));
		c.destroy();
		screen.findViewById(R.id.btn_backtest).performClick();
		// Going back to the tests opens the results hub, whose first row shows the recorded 80.
		ResultsTheQueryActivity hub = start(ResultsTheQueryActivity.class, started(ResultsTheQueryActivity.class));
		ListView list = hub.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("80", text(list.getAdapter().getView(0, null, list), R.id.result_score));
	}

	@Test
	public void timeUpSubmitsThePaperByItself() {
		login();
		ActivityController<AnalogyExaminationActivity> c = exam(102);
		// The display reaching 44 minutes shows the countdown is running before its fields are
		// changed.
		waitFor(() -> text(c.get(), R.id.right).startsWith("44:"));
		choose(c.get(), 1, server.exams.answerKey(102).get(1));
		// With minute 0 and second 1, the next tick reaches zero and the paper is submitted
		// automatically. The single right answer scores 20.
		c.get().minute = 0;
		c.get().second = 1;
		Intent score = started(ScoreActivity.class);
		assertEquals("时间到，系统已经自动提交试卷", dialogTitle());
		assertEquals("20", ((PutPaperEntity) score.getSerializableExtra("result")).getResult().getScore());
		c.destroy();
	}

	@Test
	public void twelveQuestionsFillThreePages() {
		login();
		StringBuilder json = new StringBuilder("{\"errorMessage\":\"ok\",\"result\":[");
		// Twelve two-option questions are written as JSON and parsed with the app's Gson.
		for (int n = 1; n <= 12; n++) {
			json.append(n > 1 ? "," : "").append("{\"seqNum\":").append(n).append(",\"title\":\"第").append(n)
					.append("题\",\"optionVos\":[{\"key\":\"A\",\"val\":\"对\"},{\"key\":\"B\",\"val\":\"错\"}]}");
		}
		ExamPaperEntity paper = MyApplication.getGson().fromJson(json + "]}", ExamPaperEntity.class);
		ActivityController<AnalogyExaminationActivity> c = Robolectric.buildActivity(AnalogyExaminationActivity.class,
				new Intent().putExtra("result", paper).putExtra("courseCode", 101L)).setup();
		AnalogyExaminationActivity act = c.get();
		// At five per page, 12 questions fill pages of 5, 5 and 2, so there are three pages.
		assertEquals(3, act.viewPager.getAdapter().getCount());
		// Page 2 holds questions 11 and 12, so answering only those leaves 10 unanswered.
		act.setCurrentView(2);
		choose(act, 11, "A");
		choose(act, 12, "B");
		act.viewItems.get(2).findViewById(R.id.btn_submit).performClick();
		waitFor(() -> "还有10题未作答，确定交卷吗？".equals(dialogTitle()));
		c.destroy();
	}

	@Test
	public void answeringTimeAndCountdownRunForwardInAnyZone() {
		TimeZone zone = TimeZone.getDefault();
		// A fixed zone is set so the date strings parse the same way on every machine. The finally
		// block restores the default for later tests.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			// Five minutes between the two times is 300000 ms.
			assertEquals(300000, TimeUtils.timeStrToMillis("2024-03-01 10:00:00", "2024-03-01 10:05:00"));
			String hourAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 3600000));
			// A start one hour ago should leave about 23 hours of countdown, with 5 seconds of
			// slack for run time.
			assertTrue(Math.abs(TimeUtils.getCountDown(hourAgo) - 23 * 3600000L) < 5000);
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void passedCourseShowsExpiredPaper() {
		login();
		// A passed course's entry screen shows the expired notice, and its second button closes
		// the screen.
		pass(101);
		TestActivity entry = entry(101);
		entry.findViewById(R.id.btn_test).performClick();
		waitFor(() -> entry.findViewById(R.id.tv_sm2) != null);
		assertEquals("提示：\n该考试已过期，请点击返回", text(entry, R.id.tv_sm2));
		entry.findViewById(R.id.btn_test2).performClick();
		assertTrue(entry.isFinishing());
	}

	@Test
	public void withoutLoginNoPaperIsAsked() {
		entry(101).findViewById(R.id.btn_test).performClick();
		waitFor(() -> "请登录后再考试".equals(dialogTitle()));
		// Without a user code, the login dialog shows and no paper is requested.
		assertEquals(0, requests("GET exam/paper"));
	}

	@Test
	public void refusedPaperShowsServerMessage() {
		login();
		// Course 401 gets no paper, and the server's message becomes the dialog title.
		entry(401).findViewById(R.id.btn_test).performClick();
		waitFor(() -> "该课程暂无考试".equals(dialogTitle()));
	}
}
