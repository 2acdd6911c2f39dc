package com.galtetor.liangyuan.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dorvator.utils.Constants;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.app.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Loads an image URL into a view through Glide. With no view the image is saved instead, as a
 * JPEG named after the current time, in Constants.getFilePath() (the folder the certificate
 * screen names as where it is stored).
 */
public class GlideUtils {

    public static void setImageView(String url, ImageView view) {
        if (view != null) {
            Glide.with(view.getContext()).load(url).into(view);
            return;
        }
        Glide.with(MyApplication.getInstance()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                File dir = new File(Constants.getFilePath());
                dir.mkdirs();
                File file = new File(dir, System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    Tools.showTools("下载完成");
                } catch (IOException e) {
                    Tools.showTools("下载失败");
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                Tools.showTools("下载失败");
            }
        });
    }
}
