/*
 * Holds the chapter title view of one directory list row.
 */
package com.galtetor.liangyuan.adapter;

import android.widget.TextView;

/**
 * 目录列表适配器ViewHodler
 */
class DirHolder {
    TextView dirChapter;
}
