/*
 * Stand-in for ConvenientBanner 2.0.x's Holder (com.bigkoo.convenientbanner.holder, not served by any
 * registry): makes one banner page and fills it with its item.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
	View createView(Context context);

	void UpdateUI(Context context, int position, T data);
}
