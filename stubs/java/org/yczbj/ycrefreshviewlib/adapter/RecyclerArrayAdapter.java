/*
 * Stand-in for YCRefreshView's RecyclerArrayAdapter (org.yczbj.ycrefreshviewlib.adapter, not served by
 * any registry): a RecyclerView adapter over a list of items, with row clicks by position and a
 * load-more footer. Once setMore() is given, the footer follows the items (when there are any); the
 * first time it is bound it fires the listener, and it fires again only after add() brings new items.
 * pauseMore() takes the footer away until the next add(). clear() and add() change the list only: the
 * caller then calls notifyDataSetChanged().
 */
package org.yczbj.ycrefreshviewlib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.yczbj.ycrefreshviewlib.holder.BaseViewHolder;
import org.yczbj.ycrefreshviewlib.inter.OnItemClickListener;
import org.yczbj.ycrefreshviewlib.inter.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
	private static final int TYPE_MORE = -1;

	private final List<T> mObjects = new ArrayList<>();
	private OnItemClickListener mItemClickListener;
	private int mMoreLayout;
	private OnLoadMoreListener mMoreListener;
	private boolean mMorePaused;
	private boolean mMoreFired;

	public RecyclerArrayAdapter(Context context) {
	}

	public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

	public void add(T object) {
		mObjects.add(object);
		mMorePaused = false;
		mMoreFired = false;
	}

	public void clear() {
		mObjects.clear();
	}

	public T getItem(int position) {
		return mObjects.get(position);
	}

	public void setMore(int res, OnLoadMoreListener listener) {
		mMoreLayout = res;
		mMoreListener = listener;
	}

	public void pauseMore() {
		mMorePaused = true;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mItemClickListener = listener;
	}

	private boolean showsMore() {
		return mMoreListener != null && !mMorePaused && !mObjects.isEmpty();
	}

	@Override
	public int getItemCount() {
		return mObjects.size() + (showsMore() ? 1 : 0);
	}

	@Override
	public int getItemViewType(int position) {
		return position == mObjects.size() ? TYPE_MORE : 0;
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_MORE) {
			return new BaseViewHolder<T>(parent, mMoreLayout);
		}
		BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
		holder.itemView.setOnClickListener(v -> {
			if (mItemClickListener != null) {
				mItemClickListener.onItemClick(holder.getAdapterPosition());
			}
		});
		return holder;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		if (holder.getItemViewType() == TYPE_MORE) {
			if (!mMoreFired) {
				mMoreFired = true;
				mMoreListener.onLoadMore();
			}
			return;
		}
		holder.setData(getItem(position));
	}
}
