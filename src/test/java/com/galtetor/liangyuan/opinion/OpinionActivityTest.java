/*
 * Opens the opinion form for course 101 and checks that question titles and option labels loaded
 * from the server fill the included question views, and that answers are kept per question number
 * in testMap.
 */
package com.galtetor.liangyuan.opinion;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class OpinionActivityTest extends ServerTest {

	@Test
	public void showsQuestionsOfCourse() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpinionActivity.class).putExtra("code", 101L);
		Activity activity = Robolectric.buildActivity(OpinionActivity.class, intent).setup().get();
		TextView last = activity.findViewById(R.id.tv_title10);
		// Waits until the tenth title has text before reading any of the other views.
		waitFor(() -> last.getText().length() > 0);
		assertEquals("10.其他意见和建议", last.getText().toString());
		assertEquals("3.老师讲解是否清楚", text(activity.findViewById(R.id.include3), R.id.tv_title));
		// include4's third option label is read through the shared text helper, scoped to that
		// included view.
		assertEquals("适中", text(activity.findViewById(R.id.include4), R.id.vote_submit_select_3));
	}

	/**
	 * Questions 2 and 3 share the same option label at the same slot; picking it in both must
	 * leave an entry under each question's key instead of one overwriting the other.
	 */
	@Test
	public void sameOptionTextInTwoQuestionsKeepsBothAnswers() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpinionActivity.class).putExtra("code", 101L);
		OpinionActivity activity = Robolectric.buildActivity(OpinionActivity.class, intent).setup().get();
		waitFor(() -> text(activity, R.id.tv_title10).length() > 0);
		((RadioButton) activity.findViewById(R.id.include2).findViewById(R.id.vote_submit_select_3)).performClick();
		((RadioButton) activity.findViewById(R.id.include3).findViewById(R.id.vote_submit_select_3)).performClick();
		assertEquals("一般", activity.testMap.get("2"));
		assertEquals("一般", activity.testMap.get("3"));
	}
}
