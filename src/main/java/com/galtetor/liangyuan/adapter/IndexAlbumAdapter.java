/*
 * Each cell is index_album_item, with its image view stored in a holder on the cell's tag. The
 * image view is found once, when the cell is inflated, and taken from the tag when the cell is
 * reused. On every bind the album's image URL is handed to PicassoUtils.setImage with that view.
 */
package com.galtetor.liangyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.entity.ApiAlbumVo;
import com.galtetor.liangyuan.utils.PicassoUtils;

import java.util.List;

/**
 * Home tab's album grid: one image per album.
 */
public class IndexAlbumAdapter extends BaseAdapter {

    private Context context;
    private List<ApiAlbumVo> items;

    public IndexAlbumAdapter(Context context, List<ApiAlbumVo> items) {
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
        // Ids are positions, so they change if the album list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IndexAlbumHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.index_album_item, parent, false);
            holder = new IndexAlbumHolder();
            holder.imageView = convertView.findViewById(R.id.iv_album);
            convertView.setTag(holder);
        } else {
            // Relies on reused cells having been made by this adapter, so the tag holds an
            // IndexAlbumHolder.
            holder = (IndexAlbumHolder) convertView.getTag();
        }
        // The image is requested again on every bind, including for reused cells, so each cell is
        // pointed at the album now at its position.
        PicassoUtils.setImage(context, items.get(position).getImgUrl(), holder.imageView);

        return convertView;
    }
}
