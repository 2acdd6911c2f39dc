/*
 * Drives the search screen: hot courses load into the tips list, a word fills the results list, a
 * result opens the course screen, and a word with no match leaves an empty list.
 */
package com.galtetor.liangyuan.publics;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.ServerTest;
import com.galtetor.liangyuan.qihang.CourseTwoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class SearchActivityTest extends ServerTest {

	/** Searches the word and waits for the list of what it found (each search binds a new adapter). */
	private static ListView find(SearchActivity search, String word) {
		ListView results = search.findViewById(R.id.main_lv_search_results);
		// The old adapter is kept so the wait can detect a newly bound one by identity, which
		// works even when the new list has the same count.
		ListAdapter before = results.getAdapter();
		((EditText) search.findViewById(R.id.search_input)).setText(word);
		search.findViewById(R.id.search_button).performClick();
		waitFor(() -> results.getAdapter() != before);
		return results;
	}

	@Test
	public void hotCoursesAreHintsAndAWordFindsCoursesOrNone() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView tips = search.findViewById(R.id.search_tips);
		waitFor(() -> tips.getAdapter() != null);
		assertEquals(6, tips.getCount());
		ListView results = find(search, "写作");
		assertEquals(View.VISIBLE, results.getVisibility());
		assertEquals(2, results.getCount());
		// The row is built through the adapter rather than read as a laid-out child; each row is a
		// TextView.
		View row = results.getAdapter().getView(1, null, results);
		assertEquals("写作基础", ((TextView) row).getText().toString());
		// Mimics a tap on the second result with position 1 and id 1, which must open
		// CourseTwoActivity with that course's id and name.
		results.performItemClick(row, 1, 1);
		Intent course = started(CourseTwoActivity.class);
		assertEquals(204L, course.getLongExtra("id", 0));
		assertEquals("写作基础", course.getStringExtra("name"));
		// A word that matches nothing still binds a new adapter, now with zero rows.
		assertEquals(0, find(search, "天文").getCount());
	}
}
