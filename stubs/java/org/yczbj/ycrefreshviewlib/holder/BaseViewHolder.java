/*
 * Stand-in for YCRefreshView's BaseViewHolder (org.yczbj.ycrefreshviewlib.holder, not served by any
 * registry): a RecyclerView holder that inflates its own row layout and is given its item.
 */
package org.yczbj.ycrefreshviewlib.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

	public BaseViewHolder(ViewGroup parent, int res) {
		super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
	}

	@SuppressWarnings("unchecked")
	protected <V extends View> V getView(int viewId) {
		return (V) itemView.findViewById(viewId);
	}

	/** Shows data in the row; subclasses override it. */
	public void setData(M data) {
	}
}
