/*
 * Shows a flat list of directory chapters as one text row per DirectoryChapter.Content, displaying
 * its chapter name. Rows are reused through a holder kept in the view tag.
 */
package com.galtetor.liangyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.entity.DirectoryChapter;

import java.util.List;

/**
 * 目录列表适配器
 *
 */
public class DirLeftAdapter extends BaseAdapter {
    private Context context;
    /**
     * Backing list; it must be non-null because getCount returns its size.
     */
    private List<DirectoryChapter.Content> items;

    public DirLeftAdapter(Context context, List<DirectoryChapter.Content> items) {
        super();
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
        DirHolder dirholder;
        // A new row is inflated against parent without attaching it (false), leaving that to the
        // list; recycled rows reuse the cached holder instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.dir_item, parent, false);
            dirholder = new DirHolder();
            dirholder.dirChapter = (TextView) convertView.findViewById(R.id.dirChapter);
            convertView.setTag(dirholder);
        } else {
            dirholder = (DirHolder) convertView.getTag();
        }
        //绑定数据
        dirholder.dirChapter.setText(items.get(position).getChapterName());
        return convertView;
    }

    /**
     * Nested holder that getView uses for the row's single chapter TextView.
     */
    class DirHolder {
        TextView dirChapter;
    }

}
