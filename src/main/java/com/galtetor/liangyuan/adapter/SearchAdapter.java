/*
 * Backs the search result list: each row is a single TextView inflated from a popup row layout,
 * showing a course name with the first match of the keyword coloured red. The list and keyword are
 * fixed at construction. getView reuses the row it is handed and rebuilds the span on every bind,
 * so recycled rows never keep an old highlight.
 */
package com.galtetor.liangyuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.entity.CoursesList;

import java.util.List;

/**
 * Courses found by a search, one name a row, with the searched word marked in the name.
 */
public class SearchAdapter extends BaseAdapter {
    private Context context;
    private List<CoursesList.Content> items;
    private String keyword;

    public SearchAdapter(Context context, List<CoursesList.Content> items, String keyword) {
        this.context = context;
        this.items = items;
        this.keyword = keyword;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listvie_popuwindow, parent, false);
        }
        String name = items.get(position).getCourseName();
        SpannableString text = new SpannableString(name);
        // indexOf is case-sensitive and finds only the first match; e.g. name "新约导论" with keyword
        // "约" gives start 1, so characters 1 up to 2 turn red.
        int start = name.indexOf(keyword);
        // An empty keyword is found at index 0, so the isEmpty test keeps it from producing a
        // zero-length span.
        if (start >= 0 && !keyword.isEmpty()) {
            text.setSpan(new ForegroundColorSpan(Color.RED), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) convertView).setText(text);
        return convertView;
    }
}
