/*
 * Shows each record as a question title followed by four answer options, one per text view, each
 * formatted as its key and value joined by a colon. Rows are recycled through a ViewHolder kept in
 * the view tag, so the child views are found only when a row is inflated and every bind overwrites
 * all five texts.
 */
package com.galtetor.liangyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.entity.RecordEntity;

import java.util.List;

public class TestErrorAdapter extends BaseAdapter {
    private Context context;
    private List<RecordEntity.Result> list;

    public TestErrorAdapter(Context context, List<RecordEntity.Result> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_test_error, parent, false);
            holder = new ViewHolder();
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_a = convertView.findViewById(R.id.tv_a);
            holder.tv_b = convertView.findViewById(R.id.tv_b);
            holder.tv_c = convertView.findViewById(R.id.tv_c);
            holder.tv_d = convertView.findViewById(R.id.tv_d);

            holder.lin = convertView.findViewById(R.id.lin);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_title.setText(list.get(position).getTitle());
        // Options are read by fixed index 0 to 3, so each record needs at least four options or
        // get throws IndexOutOfBoundsException, and any further options are not shown; an option
        // with key A and value 5 displays as A:5.
        holder.tv_a.setText(list.get(position).getOptionVos().get(0).getKey() + ":" + list.get(position).getOptionVos().get(0).getVal());
        holder.tv_b.setText(list.get(position).getOptionVos().get(1).getKey() + ":" + list.get(position).getOptionVos().get(1).getVal());
        holder.tv_c.setText(list.get(position).getOptionVos().get(2).getKey() + ":" + list.get(position).getOptionVos().get(2).getVal());
        holder.tv_d.setText(list.get(position).getOptionVos().get(3).getKey() + ":" + list.get(position).getOptionVos().get(3).getVal());

        return convertView;
    }


    /**
     * Holds the title view and the four option views that getView fills on every bind.
     */
    class ViewHolder {
        TextView tv_title, tv_a, tv_b, tv_c, tv_d;
        LinearLayout lin;
    }

}
