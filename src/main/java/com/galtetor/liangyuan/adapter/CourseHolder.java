/*
 * Bundles two text views and an image view for one grid cell.
 */
package com.galtetor.liangyuan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CourseHolder {
	TextView chapterName;
	TextView clickNum;
	ImageView imageView;
}
