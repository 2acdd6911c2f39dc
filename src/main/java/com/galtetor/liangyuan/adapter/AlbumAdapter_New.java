/*
 * Uses a view holder over album_item_grid. On first creation a cell keeps its title view in a
 * holder on its tag, and a recycled cell reads the holder back instead of calling findViewById
 * again. Every cell shows the title of the album at its position, read straight from the caller's
 * list.
 */
package com.galtetor.liangyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.entity.ApiAlbumVo;

import java.util.List;

/**
 * Grid adapter over an album list (AlbumsActivity): shows each album's title.
 */
public class AlbumAdapter_New extends BaseAdapter {

    private Context context;
    private List<ApiAlbumVo> items;

    public AlbumAdapter_New(Context context, List<ApiAlbumVo> items) {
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
        // Ids are positions, not album keys, so they shift if albums are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumHolder_New holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.album_item_grid, parent, false);
            holder = new AlbumHolder_New();
            holder.albumName = convertView.findViewById(R.id.albumName);
            convertView.setTag(holder);
        } else {
            // Expects recycled cells to come from this adapter, so the tag is an AlbumHolder_New.
            holder = (AlbumHolder_New) convertView.getTag();
        }
        // Set on every bind, so a recycled cell never keeps an earlier album's title.
        holder.albumName.setText(items.get(position).getTitle());

        return convertView;
    }
}
