package com.galtetor.liangyuan.thetest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvator.utils.PrefUtils;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.ServerTest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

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

	/** The results hub once each of its three lists has shown its pass total. */
	static ResultsTheQueryActivity hub() {
		return loaded(start(ResultsTheQueryActivity.class, new Intent()));
	}

	static ResultsTheQueryActivity loaded(ResultsTheQueryActivity hub) {
		waitFor(() -> hub.getSupportFragmentManager().getFragments().size() == 3
				&& hub.getSupportFragmentManager().getFragments().stream().allMatch(f -> f.getView() != null
				&& ((TextView) f.getView().findViewById(R.id.passTotal)).getText().length() > 0));
		return hub;
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The list once it has rows, laid out so that they are bound. */
	static RecyclerView laidOut(RecyclerView list) {
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		return list;
	}

	static View row(RecyclerView list, int position) {
		return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
	}

	/** The title of the latest dialog of the app's own kinds; "" when there is none. */
	static String dialogTitle() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View title = dialog == null ? null : dialog.findViewById(R.id.dialog_title);
		return title == null ? "" : ((TextView) title).getText().toString();
	}

	/** Waits for a dialog and taps its view with that id. */
	static void tapDialog(int id) {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		View view = ShadowDialog.getLatestDialog().findViewById(id);
		view.performClick();
	}
}
