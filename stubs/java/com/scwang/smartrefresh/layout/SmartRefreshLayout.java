/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout, not served by any registry):
 * wraps one content view given in XML. A vertical drag down while the content is at its top pulls the
 * header into view, a drag up while the content is at its end pulls the footer; let go once the
 * indicator is fully shown (60dp), it stays and the listener fires, until finishRefresh() or
 * finishLoadmore() puts the content back.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
	private static final int IDLE = 0;
	private static final int DRAG_DOWN = 1;
	private static final int DRAG_UP = 2;
	private static final int REFRESHING = 3;
	private static final int LOADING = 4;

	private final int mTouchSlop;
	/** Height of the header and footer, and the drag distance that fires. */
	private final int mIndicatorHeight;
	private View mContent;
	private RefreshHeader mHeader;
	private RefreshFooter mFooter;
	private OnRefreshListener mRefreshListener;
	private OnLoadmoreListener mLoadmoreListener;
	private int mState = IDLE;
	private float mDownY;

	public SmartRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mIndicatorHeight = (int) (60 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mContent = getChildAt(0);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadmoreListener(OnLoadmoreListener listener) {
		mLoadmoreListener = listener;
	}

	public void setRefreshHeader(RefreshHeader header) {
		mHeader = header;
		addView(header.getView());
	}

	public void setRefreshFooter(RefreshFooter footer) {
		mFooter = footer;
		addView(footer.getView());
	}

	@Override
	public void finishRefresh() {
		mState = IDLE;
		moveTo(0);
		mHeader.onStateChanged(RefreshState.PULLING);
	}

	@Override
	public void finishLoadmore() {
		mState = IDLE;
		moveTo(0);
		mFooter.onStateChanged(RefreshState.PULLING);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(resolveSize(mContent.getMeasuredWidth(), widthMeasureSpec),
				resolveSize(mContent.getMeasuredHeight(), heightMeasureSpec));
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(mIndicatorHeight, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != mContent) {
				getChildAt(i).measure(width, height);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		mContent.layout(0, 0, mContent.getMeasuredWidth(), mContent.getMeasuredHeight());
		// Header just above the top edge, footer just below the bottom one: both hidden until pulled in.
		if (mHeader != null) {
			mHeader.getView().layout(0, -mIndicatorHeight, width, 0);
		}
		if (mFooter != null) {
			mFooter.getView().layout(0, height, width, height + mIndicatorHeight);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return startDrag(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		startDrag(ev);
		int action = ev.getActionMasked();
		if (mState != DRAG_DOWN && mState != DRAG_UP) {
			return action == MotionEvent.ACTION_DOWN;
		}
		float dy = ev.getY() - mDownY;
		int offset = (int) (mState == DRAG_DOWN ? Math.max(0, dy) : Math.min(0, dy));
		boolean ready = Math.abs(offset) >= mIndicatorHeight;
		if (action == MotionEvent.ACTION_MOVE) {
			moveTo(offset);
			RefreshState state = ready ? RefreshState.RELEASE : RefreshState.PULLING;
			if (mState == DRAG_DOWN) {
				mHeader.onStateChanged(state);
			} else {
				mFooter.onStateChanged(state);
			}
		} else if (action == MotionEvent.ACTION_UP && ready) {
			if (mState == DRAG_DOWN) {
				mState = REFRESHING;
				moveTo(mIndicatorHeight);
				mHeader.onStateChanged(RefreshState.WORKING);
				mRefreshListener.onRefresh(this);
			} else {
				mState = LOADING;
				moveTo(-mIndicatorHeight);
				mFooter.onStateChanged(RefreshState.WORKING);
				mLoadmoreListener.onLoadmore(this);
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mState = IDLE;
			moveTo(0);
		}
		return true;
	}

	/**
	 * Notes where a gesture starts; a move past the touch slop becomes a drag down when the content
	 * is at its top, or a drag up when it is at its end. True while a drag is on.
	 */
	private boolean startDrag(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mState == IDLE) {
			float dy = ev.getY() - mDownY;
			if (dy > mTouchSlop && !mContent.canScrollVertically(-1)) {
				mState = DRAG_DOWN;
			} else if (dy < -mTouchSlop && !mContent.canScrollVertically(1)) {
				mState = DRAG_UP;
			}
		}
		return mState == DRAG_DOWN || mState == DRAG_UP;
	}

	/** Shifts the content, header and footer together by offset pixels (down when positive). */
	private void moveTo(int offset) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setTranslationY(offset);
		}
	}
}
