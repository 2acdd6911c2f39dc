/*
 * Binds a header row of the medal list. It shows the title when present and shows tv_num with the
 * message only when the message is non-null, hiding it otherwise; its view type is
 * GetMeadlAdapter.Title.
 */
package com.galtetor.liangyuan.adapter.provider;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chaychan.adapter.BaseItemProvider;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.adapter.GetMeadlAdapter;
import com.galtetor.liangyuan.entity.JIangzhuangEntity;

public class MeadlTitleProvider extends BaseItemProvider<JIangzhuangEntity, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder helper, JIangzhuangEntity header, int position) {
        if (header == null) {
            return;
        }
        try {
            final TextView name = (TextView) helper.getView(R.id.tv_name);
            final TextView num = (TextView) helper.getView(R.id.tv_num);
            // A null title leaves whatever text the recycled view already had.
            if (header.getTitle() != null) {
                name.setText(header.getTitle());
            }
            if (header.getMessage() != null) {
                num.setVisibility(View.VISIBLE);
                num.setText(header.getMessage());
            } else {
                num.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int layout() {
        return R.layout.provider_meadl_title;
    }

    @Override
    public int viewType() {
        return GetMeadlAdapter.Title;
    }
}
