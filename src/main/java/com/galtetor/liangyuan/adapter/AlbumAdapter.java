/*
 * Uses a view holder. A new cell inflates album_item_grid, finds the name view once and stores it
 * in a holder on the cell's tag. A reused cell takes that holder from the tag instead of searching
 * again. The adapter reads the caller's list directly on every call, so a change to the list needs
 * notifyDataSetChanged before it shows.
 */
package com.galtetor.liangyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.entity.Children;

import java.util.List;

/**
 * Grid adapter over a subject's children (TestListAdapter): shows each child's subject name.
 */
public class AlbumAdapter extends BaseAdapter {

    private Context context;
    private List<Children> items;

    public AlbumAdapter(Context context, List<Children> items) {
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
        // Ids are positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.album_item_grid, parent, false);
            holder = new AlbumHolder();
            holder.albumName = convertView.findViewById(R.id.albumName);
            convertView.setTag(holder);
        } else {
            // Relies on recycled cells having been made by this adapter, so the tag holds an
            // AlbumHolder.
            holder = (AlbumHolder) convertView.getTag();
        }
        // Set on every call, so a reused cell never keeps the name of the child it showed before.
        holder.albumName.setText(items.get(position).getSubjectName());

        return convertView;
    }
}
