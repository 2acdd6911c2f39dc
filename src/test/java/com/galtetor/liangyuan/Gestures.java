package com.galtetor.liangyuan;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import static com.galtetor.liangyuan.ServerTest.waitFor;
import static org.junit.Assert.assertEquals;

/** Drags on the refresh layouts: DOWN at the first y, MOVE through the middle ones, UP at the last. */
public class Gestures {

	public static void drag(View view, int... ys) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i * 50, action, 100, ys[i], 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** Pulls up the SmartRefreshLayout around the list, with the list scrolled to its end. */
	public static void loadMore(ListView list) {
		list.setSelection(list.getCount() - 1);
		waitFor(() -> true);
		list.scrollListBy(list.getHeight());
		waitFor(() -> true);
		drag((View) list.getParent(), 300, 250, 100, 100);
	}

	/** Pulls down the SmartRefreshLayout around the list, with the list at its top. */
	public static void refresh(ListView list) {
		list.setSelection(0);
		waitFor(() -> true);
		drag((View) list.getParent(), 100, 150, 300, 300);
	}

	/** Pulls down the drawer's list (a YCRefreshView) and waits until its spinner hides: the new page is in. */
	public static void refreshDrawer(ViewGroup drawer) {
		drag(drawer, 100, 150, 400, 400);
		View spinner = drawer.getChildAt(drawer.getChildCount() - 1);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		waitFor(() -> spinner.getVisibility() == View.GONE);
	}
}
