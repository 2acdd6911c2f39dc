package com.galtetor.liangyuan.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image URL into a view (through Glide).
 */
public class PicassoUtils {

    public static void setImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }
}
