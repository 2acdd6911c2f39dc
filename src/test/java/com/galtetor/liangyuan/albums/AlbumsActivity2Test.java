/*
 * Tests the paged album list for album 5: the first page shows 15 rows, a pull-up adds the last 3,
 * another pull-up gives the last-page toast, and a pull-down goes back to 15 rows. It also checks
 * that album 7 shows row dates and album 8 hides them.
 */
package com.galtetor.liangyuan.albums;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galtetor.liangyuan.Gestures;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AlbumsActivity2Test extends ServerTest {

	/**
	 * Opens the list screen and waits until its first page is set.
	 */
	private static ListView list(long id, String name) {
		ListView list = open(AlbumsActivity2.class, id, name).findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void loadsMoreUntilTheLastPageAndRefreshesToPageOne() {
		ListView list = list(5L, "良院专区");
		assertEquals(15, list.getCount());
		Gestures.loadMore(list);
		waitFor(() -> list.getCount() == 18);
		Gestures.loadMore(list);
		// Asserted without waiting, so the last-page toast has to appear while the gesture is
		// handled, with no request answered first.
		assertEquals("已到最后一页", ShadowToast.getTextOfLatestToast());
		Gestures.refresh(list);
		waitFor(() -> list.getCount() == 15);

		shadowOf(list).performItemClick(0);
		Intent next = started(AlbumOneActivity.class);
		assertEquals(5001L, next.getLongExtra("id", 0));
		assertEquals("良院专区第1篇", next.getStringExtra("name"));
	}

	private static TextView firstDate(ListView list) {
		// Builds row 0 straight from the adapter instead of using the list's laid-out children,
		// which may not exist yet.
		return list.getAdapter().getView(0, null, list).findViewById(R.id.textview1);
	}

	@Test
	public void showsDatesExceptInAboutUs() {
		TextView date = firstDate(list(7L, "良院讲师"));
		assertEquals(View.VISIBLE, date.getVisibility());
		assertEquals("2019-02-04", date.getText().toString());
		// Album 8 hides the date view instead of leaving it empty.
		assertEquals(View.GONE, firstDate(list(8L, "关于我们")).getVisibility());
	}
}
