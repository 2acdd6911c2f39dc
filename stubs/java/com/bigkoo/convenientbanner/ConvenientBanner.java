/*
 * Stand-in for ConvenientBanner 2.0.x (com.bigkoo.convenientbanner, not served by any registry): a
 * ViewPager whose pages are made by Holders, switched to the next page (wrapping round, no slide) every
 * startTurning() interval on the main looper, with a row of indicator dots and page clicks reported
 * by position.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {

	public enum PageIndicatorAlign {
		CENTER_HORIZONTAL
	}

	private final PageableViewPager mViewPager;
	private final LinearLayout mIndicator;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private List<T> mDatas;
	private int[] mIndicatorIds;
	private long mTurningTime;
	private OnItemClickListener mOnItemClickListener;

	private final Runnable mTurn = new Runnable() {
		@Override
		public void run() {
			int count = mDatas.size();
			if (count > 0) {
				// This stub jumps to the next page with no slide and wraps from the last page to
				// the first, whereas ConvenientBanner's own turning slides to the next page.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, false);
			}
			mHandler.postDelayed(this, mTurningTime);
		}
	};

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new PageableViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicator = new LinearLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_BOTTOM);
		addView(mIndicator, params);
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDots();
			}
		});
	}

	public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
		mDatas = datas;
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return datas.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			@SuppressWarnings("unchecked")
			public Object instantiateItem(ViewGroup container, int position) {
				Holder<T> holder = (Holder<T>) holderCreator.createHolder();
				View page = holder.createView(getContext());
				holder.UpdateUI(getContext(), position, datas.get(position));
				page.setOnClickListener(v -> {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(position);
					}
				});
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		return this;
	}

	public ConvenientBanner<T> setPointViewVisible(boolean visible) {
		mIndicator.setVisibility(visible ? VISIBLE : GONE);
		return this;
	}

	/** ids: the drawable of a dot, then that of the current page's dot. */
	public ConvenientBanner<T> setPageIndicator(int[] ids) {
		mIndicatorIds = ids;
		mIndicator.removeAllViews();
		for (int i = 0; i < mDatas.size(); i++) {
			mIndicator.addView(new ImageView(getContext()));
		}
		showDots();
		return this;
	}

	/**
	 * This stub ignores the align argument and always centres the dots horizontally, whereas
	 * ConvenientBanner places them by the align it is given.
	 */
	public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
		((LayoutParams) mIndicator.getLayoutParams()).addRule(CENTER_HORIZONTAL);
		mIndicator.requestLayout();
		return this;
	}

	public ConvenientBanner<T> startTurning(long turningTime) {
		mTurningTime = turningTime;
		mHandler.removeCallbacks(mTurn);
		mHandler.postDelayed(mTurn, turningTime);
		return this;
	}

	public ConvenientBanner<T> setManualPageable(boolean manualPageable) {
		mViewPager.mManualPageable = manualPageable;
		return this;
	}

	public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
		return this;
	}

	private void showDots() {
		for (int i = 0; i < mIndicator.getChildCount(); i++) {
			int id = i == mViewPager.getCurrentItem() ? mIndicatorIds[1] : mIndicatorIds[0];
			((ImageView) mIndicator.getChildAt(i)).setImageResource(id);
		}
	}

	/** A ViewPager that ignores swipes unless manual paging is on. */
	private static class PageableViewPager extends ViewPager {
		boolean mManualPageable = true;

		PageableViewPager(Context context) {
			super(context);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			return mManualPageable && super.onInterceptTouchEvent(ev);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			return mManualPageable && super.onTouchEvent(ev);
		}
	}
}
