/*
 * Stand-in for MultipleItemRvAdapter 1.x's BaseItemProvider (com.chaychan.adapter, not served by any
 * registry): lays out and binds the rows of one view type.
 */
package com.chaychan.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {
	/** The RecyclerView's context (the Activity), set before each convert. */
	protected Context mContext;

	public abstract int viewType();

	public abstract int layout();

	public abstract void convert(V helper, T data, int position);
}
