/*
 * Fills a list with one text row per item, showing each item's subject name. Rows are recycled
 * through a holder kept in the view tag, so the name view is looked up only when a row is inflated
 * and each bind overwrites the name.
 */
package com.galtetor.liangyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.entity.SunjectChild;

import java.util.List;

public class SubjectChildAdapter extends BaseAdapter {
    private Context context;

    private List<SunjectChild> items;

    /**
     * Keeps the caller's list by reference; getCount and getView read it on every call, so changes
     * appear on the next redraw.
     */
    public SubjectChildAdapter(final Context context, List<SunjectChild> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumHolder_New holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subject_child, parent, false);
            holder = new AlbumHolder_New();
            holder.albumName = convertView.findViewById(R.id.albumName);

            convertView.setTag(holder);
        } else {
            holder = (AlbumHolder_New) convertView.getTag();
        }

        holder.albumName.setText(items.get(position).getSubjectName());

        return convertView;
    }

    class AlbumHolder_New {
        TextView albumName;

    }
}
