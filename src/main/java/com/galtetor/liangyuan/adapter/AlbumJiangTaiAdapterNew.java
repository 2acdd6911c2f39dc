/*
 * Fills the lecture-hall grid with child subjects, showing only each child's subject name as text,
 * with no image. Cells are inflated once and then reused through the nested holder stored as the
 * view tag. BodyAlbumsAdapter creates it with at most fifteen children.
 */
package com.galtetor.liangyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.entity.Children;

import java.util.List;

public class AlbumJiangTaiAdapterNew extends BaseAdapter {

    private Context context;
    /**
     * The list may be a subList view of a larger list, so indices here match the source list's
     * first entries.
     */
    private List<Children> items;

    public AlbumJiangTaiAdapterNew(Context context, List<Children> items) {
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
        // Only the name view is looked up, once per inflated cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ablum_jiang_tai, parent, false);
            holder = new AlbumHolder();
            holder.albumName = convertView.findViewById(R.id.albumName);
            convertView.setTag(holder);
        } else {
            holder = (AlbumHolder) convertView.getTag();
        }
        // The subject name is set on every bind, so a recycled cell always shows the current
        // child.
        holder.albumName.setText(items.get(position).getSubjectName());

        return convertView;
    }

    /**
     * Shadows the package-level AlbumHolder inside this class; the tag therefore holds this nested
     * type.
     */
    class AlbumHolder {
        TextView albumName;
    }
}
