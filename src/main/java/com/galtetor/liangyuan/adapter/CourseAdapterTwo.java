/*
 * Binds chapter summaries to two-column cards with an image, the chapter name and its click count.
 * Each bind sizes the image to half the screen width minus a margin at a 16:9 ratio, then loads
 * the chapter image into it with Glide. Cells are reused through a CourseHolder kept in the view
 * tag.
 */
package com.galtetor.liangyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvator.utils.Utils;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.ApiChapterListVo;

import java.util.List;

public class CourseAdapterTwo extends BaseAdapter {

    private Context context;
    private List<ApiChapterListVo> items;

    public CourseAdapterTwo(Context context, List<ApiChapterListVo> items) {
        this.context = context;
        this.items = items;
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
        CourseHolder holder = null;
        if (convertView == null) {
            // The three views are looked up only for a newly inflated card.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_image_two, parent, false);
            holder = new CourseHolder();
            holder.imageView = convertView.findViewById(R.id.image);
            holder.chapterName = convertView.findViewById(R.id.chapterName);
            holder.clickNum = convertView.findViewById(R.id.clickNum);
            convertView.setTag(holder);
        } else {
            holder = (CourseHolder) convertView.getTag();
        }
        // The layout params are changed in place on every bind, so recycled cards always end up
        // with the same computed size.
        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
        // For a screen 1080 wide: 1080 - 12 = 1068, half is 534, and the height is 534 * 9 / 16 =
        // 300 after integer division; multiplying before dividing keeps the rounding small.
        int width = Utils.getScreenWith(context) - 12;
        width = width / 2;
        int height = width * 9 / 16;
        layoutParams.width = width;
        layoutParams.height = height;
        holder.imageView.setLayoutParams(layoutParams);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide is given the application context, so the load follows the application's lifecycle
        // rather than a screen's.
        Glide.with(MyApplication.getContext()).load(items.get(position).getChapterImgUrl()).centerCrop().into(holder.imageView);
        holder.chapterName.setText(items.get(position).getChapterName());
        // getClickNum must be non-null, since toString is called on it.
        holder.clickNum.setText(items.get(position).getClickNum().toString());
        return convertView;
    }

    class CourseHolder {
        ImageView imageView;
        TextView chapterName;
        TextView clickNum;
    }
}
