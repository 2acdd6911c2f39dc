/*
 * Fills the list-based opinion form for a course and checks either what reaches the server or why
 * submit is refused. openForm logs in through prefs, opens the screen with a course code and name,
 * and waits for the list adapter. row() scrolls a position into view and returns its child,
 * because a ListView has child views only for visible rows. Row 0 holds the course name, rows 1 to
 * 8 are choice questions and row 9 is free text; every test here relies on that layout.
 */
package com.galtetor.liangyuan.opinion;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvator.utils.PrefUtils;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.ServerTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class OpinionTwiActivityTest extends ServerTest {
	private OpinionTwiActivity activity;
	private ListView list;

	@Before
	public void openForm() {
		PrefUtils.putString("userCode", "1001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpinionTwiActivity.class)
				.putExtra("code", 101L).putExtra("name", "阅读入门");
		activity = Robolectric.buildActivity(OpinionTwiActivity.class, intent).setup().get();
		list = activity.findViewById(R.id.listview);
		// Tests start only once the list has an adapter.
		waitFor(() -> list.getAdapter() != null);
	}

	/** The row at this position, scrolled into view. */
	private View row(int position) {
		list.setSelection(position);
		waitFor(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
		// getChildAt indexes visible children only, so the position is offset by the first visible
		// one: position 9 with first visible 4 is child 5.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/**
	 * Every question first gets option 5, then question 3 is switched to option 3, so the body
	 * must carry only the last choice for it.
	 */
	@Test
	public void answeredFormReachesServer() {
		assertEquals("阅读入门", text(row(0), R.id.ed_title1));
		for (int i = 1; i <= 8; i++) {
			row(i).findViewById(R.id.vote_submit_select_5).performClick();
		}
		row(3).findViewById(R.id.vote_submit_select_3).performClick();
		((EditText) row(9).findViewById(R.id.ed_title1)).setText("多举例子");
		activity.findViewById(R.id.btn_submit).performClick();
		waitFor(activity::isFinishing);
		assertEquals("感谢您对《阅读入门》的意见", ShadowToast.getTextOfLatestToast());
		// The first body the server recorded for opinions is the one this submit sent.
		JsonObject body = server.opinions.submitted.get(0);
		assertEquals("101", body.get("courseCode").getAsString());
		assertEquals("1001", body.get("userCode").getAsString());
		JsonArray vos = body.getAsJsonArray("vos");
		assertEquals("所听课程", vos.get(0).getAsJsonObject().get("title").getAsString());
		// Expected val of each of the ten vos in order: the course name, the eight chosen labels
		// and the typed text. Only the first optionVos entry is checked.
		String[] chosen = {"阅读入门", "非常充实", "非常清楚", "适中", "很有帮助", "非常清晰", "太难", "完全掌握", "非常愿意", "多举例子"};
		for (int i = 0; i < 10; i++) {
			JsonObject option = vos.get(i).getAsJsonObject().getAsJsonArray("optionVos").get(0).getAsJsonObject();
			assertEquals(chosen[i], option.get("val").getAsString());
		}
	}

	@Test
	public void emptiedLastAnswerStopsSubmit() {
		for (int i = 1; i <= 8; i++) {
			row(i).findViewById(R.id.vote_submit_select_5).performClick();
		}
		EditText last = row(9).findViewById(R.id.ed_title1);
		last.setText("多举例子");
		last.setText("");
		activity.findViewById(R.id.btn_submit).performClick();
		assertEquals("请填写每一个意见", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void unansweredQuestionStopsSubmit() {
		// Submitting with nothing chosen gives the same refusal, and the screen stays open.
		activity.findViewById(R.id.btn_submit).performClick();
		assertEquals("请填写每一个意见", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
