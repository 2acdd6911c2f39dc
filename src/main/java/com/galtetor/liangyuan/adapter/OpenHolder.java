package com.galtetor.liangyuan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one chapter cell's views so findViewById runs only once per cell.
 */
class OpenHolder {
	TextView chapterName;//章节名
	TextView clickNum;//观看量
	ImageView imageView;//图片
}
