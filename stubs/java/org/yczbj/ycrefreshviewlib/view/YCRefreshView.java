/*
 * Stand-in for YCRefreshView (org.yczbj.ycrefreshviewlib.view, not served by any registry): a
 * RecyclerView with an empty view shown while the adapter has no rows, and pull to refresh: a drag
 * down while the list is at its top shows a spinner and, let go after 64dp, fires the refresh
 * listener. The spinner stays until the adapter's data changes.
 */
package org.yczbj.ycrefreshviewlib.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.yczbj.ycrefreshviewlib.inter.OnRefreshListener;

public class YCRefreshView extends FrameLayout {
	private final RecyclerView mRecyclerView;
	private final ProgressBar mProgressView;
	private final int mTouchSlop;
	/** How far the list must be pulled down to refresh. */
	private final int mRefreshDistance;
	private View mEmptyView;
	private OnRefreshListener mRefreshListener;
	private boolean mRefreshing;
	private boolean mDragging;
	private float mDownY;

	public YCRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshDistance = (int) (64 * getResources().getDisplayMetrics().density);
		mRecyclerView = new RecyclerView(context);
		addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mProgressView = new ProgressBar(context);
		mProgressView.setVisibility(GONE);
		addView(mProgressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL));
	}

	public void setLayoutManager(RecyclerView.LayoutManager manager) {
		mRecyclerView.setLayoutManager(manager);
	}

	public void setEmptyView(int res) {
		mEmptyView = LayoutInflater.from(getContext()).inflate(res, this, false);
		addView(mEmptyView, 1);
	}

	public void setAdapter(final RecyclerView.Adapter adapter) {
		mRecyclerView.setAdapter(adapter);
		adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				mRefreshing = false;
				mProgressView.setVisibility(GONE);
				showEmptyView(adapter);
			}
		});
		showEmptyView(adapter);
	}

	public void setRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	private void showEmptyView(RecyclerView.Adapter adapter) {
		mEmptyView.setVisibility(adapter.getItemCount() == 0 ? VISIBLE : GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return startDrag(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (!startDrag(ev)) {
			return action == MotionEvent.ACTION_DOWN;
		}
		float dy = ev.getY() - mDownY;
		if (action == MotionEvent.ACTION_MOVE) {
			mProgressView.setVisibility(VISIBLE);
			mProgressView.setTranslationY(Math.min(dy, mRefreshDistance));
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mDragging = false;
			if (action == MotionEvent.ACTION_UP && dy >= mRefreshDistance) {
				mRefreshing = true;
				mRefreshListener.onRefresh();
			} else {
				mProgressView.setVisibility(GONE);
			}
		}
		return true;
	}

	/**
	 * Notes where a gesture starts; a move down past the touch slop while the list is at its top and
	 * no refresh is on becomes a pull. True while a pull is on.
	 */
	private boolean startDrag(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging && !mRefreshing
				&& ev.getY() - mDownY > mTouchSlop && !mRecyclerView.canScrollVertically(-1)) {
			mDragging = true;
		}
		return mDragging;
	}
}
