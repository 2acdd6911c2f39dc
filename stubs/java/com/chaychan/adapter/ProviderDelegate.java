/*
 * Stand-in for MultipleItemRvAdapter 1.x's ProviderDelegate (com.chaychan.adapter, not served by any
 * registry): the registered item providers, keyed by their view type.
 */
package com.chaychan.adapter;

import android.util.SparseArray;

public class ProviderDelegate {
	final SparseArray<BaseItemProvider> mItemProviders = new SparseArray<>();

	public void registerProvider(BaseItemProvider provider) {
		mItemProviders.put(provider.viewType(), provider);
	}
}
