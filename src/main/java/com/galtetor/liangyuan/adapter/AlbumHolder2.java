/*
 * View holder for AlbumAdapter2 rows: a title text view and a date text view.
 */
package com.galtetor.liangyuan.adapter;

import android.widget.TextView;

class AlbumHolder2 {
    TextView textview;
    TextView textview1;
}
