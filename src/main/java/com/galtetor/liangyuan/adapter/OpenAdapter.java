/*
 * Supplies grid cells for a list of chapters. Each cell shows an image, the chapter name and its
 * click count. A cell's child views are looked up once and kept in an OpenHolder stored as the
 * view's tag, so recycled cells skip the lookups. Each call resizes the image to half the screen
 * width with a 16:9 height, then loads the picture with Glide.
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
import com.galtetor.liangyuan.entity.ApiChapterListVo;

import java.util.List;

public class OpenAdapter extends BaseAdapter {
    private Context context;
    private List<ApiChapterListVo> items;// 创建一个集合来保存章节数据
    
    public OpenAdapter(Context context, List<ApiChapterListVo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);// 加载数据
    }

    @Override
    public long getItemId(int position) {
        return position;// 索引值
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	OpenHolder holder;
        // Only a fresh cell is inflated and tagged. A recycled one already carries its holder,
        // which is read back in the else branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false);
            holder = new OpenHolder();
            assert convertView != null;
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);// 获取章节图片的
            holder.chapterName = (TextView) convertView.findViewById(R.id.chapterName);// 获取章节名字的
            holder.clickNum = (TextView) convertView.findViewById(R.id.clickNum);// 获取点击数的
            convertView.setTag(holder);// 打上标签
        } else {
        	holder = (OpenHolder) convertView.getTag();// 取出标签
        }


        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();// 设置填充宽高
        // Integer arithmetic throughout: a width of 1080 gives (1080-12)/2 = 534, and 534*9/16 =
        // 4806/16 = 300 after truncation.
        int width = (Utils.getScreenWith(context)-12)/2;// 按屏幕宽度计算
        int height = width*9/16;// 长宽16:9方式显示
        layoutParams.width = width;
        layoutParams.height = height;// 设置布局宽高
        holder.imageView.setLayoutParams(layoutParams);// 设置布局

        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);// 多余的裁剪掉
        // Glide is given the cell's own ImageView, so a recycled cell gets the new chapter's image
        // in place of the old one.
        Glide.with(context).load(items.get(position).getChapterImgUrl()).centerCrop().into(holder.imageView);// 用Glide加载图片

        // 显示到界面上
        holder.chapterName.setText(items.get(position).getChapterName());
        // getClickNum must not return null, or toString throws here.
        holder.clickNum.setText(items.get(position).getClickNum().toString());
        
        return convertView;
    }
}
