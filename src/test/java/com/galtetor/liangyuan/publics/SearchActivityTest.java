package com.galtetor.liangyuan.publics;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.ServerTest;
import com.galtetor.liangyuan.qihang.CourseTwoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends ServerTest {
	private SearchActivity search;
	private ListView results;

	@Before
	public void open() {
		search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		results = search.findViewById(R.id.main_lv_search_results);
	}

	private void find(String word) {
		((EditText) search.findViewById(R.id.search_input)).setText(word);
		search.findViewById(R.id.search_button).performClick();
		waitForRequest("GET course/list/0/10");
		waitFor(() -> results.getAdapter() != null);
	}

	@Test
	public void hotCoursesAreHintsAndAWordFindsCourses() {
		ListView tips = search.findViewById(R.id.search_tips);
		waitFor(() -> tips.getAdapter() != null);
		assertEquals(6, tips.getCount());
		find("写作");
		assertEquals(View.VISIBLE, results.getVisibility());
		assertEquals(2, results.getCount());
		View row = results.getAdapter().getView(1, null, results);
		assertEquals("写作基础", ((TextView) row).getText().toString());
		results.performItemClick(row, 1, 1);
		Intent course = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CourseTwoActivity.class.getName(), course.getComponent().getClassName());
		assertEquals(204L, course.getLongExtra("id", 0));
		assertEquals("写作基础", course.getStringExtra("name"));
	}

	@Test
	public void aWordWithoutMatchesFindsNothing() {
		find("天文");
		assertEquals(0, results.getCount());
	}
}
