/*
 * Fills a grid with child subjects, each cell showing an image loaded from the child's image URL
 * and its subject name. Cells are recycled through the nested AlbumHolder kept in the view tag,
 * and every binding sets both the image and the text again. BodyAlbumsAdapter uses this adapter
 * for its four-column grids.
 */
package com.galtetor.liangyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.entity.Children;
import com.galtetor.liangyuan.utils.PicassoUtils;

import java.util.List;

public class AlbumAdapterNew extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so the grid reflects the list as it stands when each cell is bound.
     */
    private List<Children> items;

    public AlbumAdapterNew(Context context, List<Children> items) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumHolder holder = null;
        // The image and name views are looked up once per inflated cell and then reached through
        // the tag on reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.album_item_grid_image_new, parent, false);
            holder = new AlbumHolder();
            holder.albumName = convertView.findViewById(R.id.albumName);
            holder.iv_tb = convertView.findViewById(R.id.iv_tb);
            convertView.setTag(holder);
        } else {
            holder = (AlbumHolder) convertView.getTag();
        }
        // Loading is handed to PicassoUtils with the target view, and the image is requested again
        // on every bind, so a recycled cell gets the current child's picture.
        PicassoUtils.setImage(context, items.get(position).getImgUrl(), holder.iv_tb);
        holder.albumName.setText(items.get(position).getSubjectName());

        return convertView;
    }

    /**
     * This nested holder takes precedence over the package-level AlbumHolder inside this class, so
     * the tag always holds this type with its extra image field.
     */
    class AlbumHolder {
        TextView albumName;
        ImageView iv_tb;
    }
}
