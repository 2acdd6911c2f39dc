package com.galtetor.liangyuan.thetest;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorvator.utils.PrefUtils;
import com.galtetor.liangyuan.ServerTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the exam-area tests: a logged-in user, exams taken through the stand-in, screens and dialogs. */
abstract class ExamCase extends ServerTest {
	static final String UC = "10001";

	void login() {
		PrefUtils.putString("userCode", UC);
		PrefUtils.putString("userName", "李明");
	}

	/** Passes the courses with their answer keys (through ExamRoutes.submit, as a paper would). */
	void pass(long... courses) {
		for (long c : courses) {
			server.exams.submit(UC, c, server.exams.answerKey(c));
		}
	}

	void failExam(long course) {
		server.exams.submit(UC, course, new HashMap<>());
	}

	/** 启航 done: all six papers passed, so 本科 is open. */
	void openBenke() {
		pass(101, 102, 103, 104, 105, 106);
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits for the next started activity and returns its intent. */
	static Intent started() {
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String className(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** Waits for a dialog and taps its view with that id. */
	static void tapDialog(int id) {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		View view = ShadowDialog.getLatestDialog().findViewById(id);
		view.performClick();
	}
}
