/*
 * Package-private view holder keeping one name text view for album rows.
 */
package com.galtetor.liangyuan.adapter;

import android.widget.TextView;

class AlbumHolder {
    TextView albumName;
}
