/*
 * Fills each dir_item cell with the name of the chapter at its position, reading the list the row
 * passes in. The chapter TextView is looked up once, when a cell is inflated, and kept in a holder
 * on the cell's tag; a recycled cell gets it back from the tag, skipping the search.
 */
package com.galtetor.liangyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.entity.ApiChapterListVo;

import java.util.List;

/**
 * Chapter grid inside a DirCoursesTwoAdapter row: one chapter name per cell (dir_item).
 */
public class DirAdapter extends BaseAdapter {
    private Context context;
    private List<ApiChapterListVo> items;

    public DirAdapter(Context context, List<ApiChapterListVo> items) {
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
        // Ids are positions in the chapter list, not chapter keys.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DirHolder dirholder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dir_item, parent, false);
            dirholder = new DirHolder();
            // Cast to TextView because the holder stores the view under that type.
            dirholder.dirChapter = (TextView) convertView.findViewById(R.id.dirChapter);
            convertView.setTag(dirholder);
        } else {
            // Assumes the recycled cell was made here, so its tag is a DirHolder.
            dirholder = (DirHolder) convertView.getTag();
        }
        // Set on every call, so a recycled cell does not keep the previous chapter's name.
        dirholder.dirChapter.setText(items.get(position).getChapterName());
        return convertView;
    }
}
