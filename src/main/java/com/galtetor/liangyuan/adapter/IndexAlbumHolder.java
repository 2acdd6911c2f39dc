/*
 * Holds the image view of one home-page album cell.
 */
package com.galtetor.liangyuan.adapter;

import android.widget.ImageView;

/**
 * 首页专辑
 *
 */
class IndexAlbumHolder {
    ImageView imageView;
}
