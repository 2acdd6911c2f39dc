package com.galtetor.liangyuan.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Search hints (hot course names) under the search box, one TextView row each.
 */
public class SearchTwoAdapter extends ArrayAdapter<String> {

    public SearchTwoAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }
}
