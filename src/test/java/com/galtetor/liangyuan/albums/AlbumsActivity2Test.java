package com.galtetor.liangyuan.albums;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AlbumsActivity2Test extends ServerTest {

	private AlbumsActivity2 open(long id, String name) {
		Intent intent = new Intent().putExtra("id", id).putExtra("name", name);
		AlbumsActivity2 activity = Robolectric.buildActivity(AlbumsActivity2.class, intent).setup().get();
		ListView list = activity.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		return activity;
	}

	/** Drags the refresh layout through the given y positions (down, moves, up). */
	private static void drag(View layout, int... ys) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 100, ys[i], 0));
		}
	}

	/** Scrolls the list to the row and lays it out again. */
	private static void scrollTo(ListView list, int row) {
		list.setSelection(row);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
	}

	@Test
	public void loadsMoreUntilTheLastPageAndRefreshesToPageOne() {
		AlbumsActivity2 activity = open(5L, "良院专区");
		ListView list = activity.findViewById(R.id.listview);
		View layout = activity.findViewById(R.id.home_SwipeRefreshLayout);
		assertEquals(15, list.getCount());
		scrollTo(list, list.getCount() - 1);
		drag(layout, 300, 250, 100, 100);
		waitFor(() -> list.getCount() == 18);
		scrollTo(list, list.getCount() - 1);
		drag(layout, 300, 250, 100, 100);
		assertEquals("已到最后一页", ShadowToast.getTextOfLatestToast());
		scrollTo(list, 0);
		drag(layout, 100, 150, 300, 300);
		waitFor(() -> list.getCount() == 15);

		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AlbumOneActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(5001L, next.getLongExtra("id", 0));
		assertEquals("良院专区第1篇", next.getStringExtra("name"));
	}

	private static TextView firstDate(AlbumsActivity2 activity) {
		ListView list = activity.findViewById(R.id.listview);
		return list.getAdapter().getView(0, null, list).findViewById(R.id.textview1);
	}

	@Test
	public void showsDatesExceptInAboutUs() {
		TextView date = firstDate(open(7L, "良院讲师"));
		assertEquals(View.VISIBLE, date.getVisibility());
		assertEquals("2019-02-04", date.getText().toString());
		assertEquals(View.GONE, firstDate(open(8L, "关于我们")).getVisibility());
	}
}
