/*
 * Stand-in for MultipleItemRvAdapter 1.x (com.chaychan.adapter, not served by any registry): a
 * RecyclerView adapter over a mixed list, each item laid out and bound by the provider registered for
 * the view type getViewType(item) gives. The list given is kept, not copied.
 */
package com.chaychan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends RecyclerView.Adapter<V> {
	protected List<T> mData;
	protected ProviderDelegate mProviderDelegate = new ProviderDelegate();

	public MultipleItemRvAdapter(List<T> data) {
		mData = data;
	}

	/** To be called at the end of the subclass constructor: registers its providers. */
	public void finishInitialize() {
		registerItemProvider();
	}

	protected abstract int getViewType(T item);

	public abstract void registerItemProvider();

	@Override
	public int getItemCount() {
		return mData.size();
	}

	@Override
	public int getItemViewType(int position) {
		return getViewType(mData.get(position));
	}

	@Override
	@SuppressWarnings("unchecked")
	public V onCreateViewHolder(ViewGroup parent, int viewType) {
		int layout = mProviderDelegate.mItemProviders.get(viewType).layout();
		return (V) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onBindViewHolder(V holder, int position) {
		BaseItemProvider provider = mProviderDelegate.mItemProviders.get(holder.getItemViewType());
		provider.mContext = holder.itemView.getContext();
		provider.convert(holder, mData.get(position), position);
	}
}
