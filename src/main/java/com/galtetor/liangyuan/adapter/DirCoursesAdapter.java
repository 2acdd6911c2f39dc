/*
 * Fills a list of course cards, each with a title, an image and up to three chapter lines taken
 * from the course's own chapter list. Views are built once per new row and kept in a Bodyview tag.
 * getView then rebinds the text, the image load and, through setLinear, the click listeners for
 * the current position. Tapping the more bar or the image opens CourseTwoActivity for the course,
 * passing the tag given to the constructor; tapping a chapter line opens VideoTwoActivity for that
 * chapter. The image is loaded with Glide from the first chapter's image URL, and its height is
 * set from the bitmap's aspect ratio once it arrives.
 */
package com.galtetor.liangyuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dorvator.video.VideoTwoActivity;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.ApiChapterListVo;
import com.galtetor.liangyuan.entity.SubjectCourseChapter;
import com.galtetor.liangyuan.qihang.CourseTwoActivity;

import java.util.List;

public class DirCoursesAdapter extends BaseAdapter {
    /**
     * Held by reference: getCount, getView and every click listener read this same list.
     */
    private List<SubjectCourseChapter.Content> subItems;
    private Context context;

    /**
     * tag is stored as TAG and forwarded unchanged with every course-level tap.
     */
    public DirCoursesAdapter(Context context, List<SubjectCourseChapter.Content> list, String tag) {
        this.context = context;
        subItems = list;
        TAG = tag;
    }

    @Override
    public int getCount() {
        return subItems.size();
    }

    @Override
    public Object getItem(int position) {
        return subItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they carry no meaning beyond the current order of subItems.
        return position;
    }

    private String TAG;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Bodyview holder = null;
        // Only a new row is inflated and searched for its children; a recycled row reuses the
        // holder in its tag, which is why every field is rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dir_body_item,
                    parent,
                    false);
            holder = new Bodyview();
            holder.iv_tj = (ImageView) convertView.findViewById(R.id.iv_tj);
            holder.lin_more = (LinearLayout) convertView.findViewById(R.id.lin_more);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
            holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
            convertView.setTag(holder);
        } else {
            holder = (Bodyview) convertView.getTag();
        }

        // A course may have fewer than three chapters: the lines it lacks stay empty and can't be
        // tapped, and without chapters the card has no image.
        try {
            // A final copy lets the anonymous Glide target reach the holder.
            final Bodyview finalHolder = holder;
            List<ApiChapterListVo> chapters = subItems.get(position).getChapters();
            // DiskCacheStrategy.ALL keeps both the source image and the decoded result on disk, so
            // cards that scroll back in reload without fetching again.
            Glide.with(MyApplication.getContext()).load(chapters.isEmpty() ? null : chapters.get(0).getChapterImgUrl()).
                    asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(holder.iv_tj) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            super.setResource(resource);
                            int bitmap_width = resource.getWidth();
                            int bitmap_height = resource.getHeight();
                            // scale the height so the image keeps its aspect ratio at the view's width
                            ViewGroup.LayoutParams layoutParams = finalHolder.iv_tj.getLayoutParams();
                            // The two 0.1 factors cancel, leaving bitmap_height times view width
                            // over bitmap_width; a 400 by 200 bitmap in a 1000 pixel wide view
                            // gives 200 times 100 over 40, a height of 500.
                            layoutParams.height = (int) (bitmap_height * ((float) (finalHolder.iv_tj.getWidth() * 0.1) /
                                    (float) (bitmap_width * 0.1)));
                            finalHolder.iv_tj.setLayoutParams(layoutParams);
                        }
                    });

            holder.tv_title.setText(subItems.get(position).getCourseName());
            // Missing chapters get an empty string, so a recycled row never keeps a previous
            // course's chapter name.
            holder.tv1.setText(chapters.size() > 0 ? chapters.get(0).getChapterName() : "");
            holder.tv2.setText(chapters.size() > 1 ? chapters.get(1).getChapterName() : "");
            holder.tv3.setText(chapters.size() > 2 ? chapters.get(2).getChapterName() : "");
            // setLinear must run before the setClickable calls, because setOnClickListener marks a
            // view clickable and only these later calls turn the missing lines back off.
            setLinear(holder, position);
            holder.tv1.setClickable(chapters.size() > 0);
            holder.tv2.setClickable(chapters.size() > 1);
            holder.tv3.setClickable(chapters.size() > 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Holds one row's child views, looked up once and stored as the row's tag.
     */
    class Bodyview {
        ImageView iv_tj;
        LinearLayout lin_more;
        TextView tv_title;
        TextView tv1;
        TextView tv2;
        TextView tv3;
    }

    /**
     * Installs new listeners on each bind; each one captures position and reads subItems at that
     * index only when tapped.
     */
    private void setLinear(Bodyview holder, int position) {
        /**
         * 这里点击了更多课程列表
         */

        holder.lin_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more bar and the image both open the course screen with the same id, name
                // and TAG extras. With the reorder flag, an existing CourseTwoActivity in the task
                // is brought forward instead of a new one being started.
                Intent intent = new Intent(context, CourseTwoActivity.class);
                intent.putExtra("id", subItems.get(position).getCourseCode());
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("name", subItems.get(position).getCourseName());
                intent.putExtra("TAG", TAG);
                context.startActivity(intent);
            }
        });
        holder.iv_tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CourseTwoActivity.class);
                intent.putExtra("id", subItems.get(position).getCourseCode());
                intent.putExtra("name", subItems.get(position).getCourseName());
                intent.putExtra("TAG", TAG);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
            }
        });
        holder.tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoTwoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // Reads the first chapter at tap time; taps reach this listener only while tv1 is
                // clickable, which getView allows only when that chapter exists.
                intent.putExtra("id", subItems.get(position).getChapters().get(0).getChapterCode());
                intent.putExtra("name", subItems.get(position).getChapters().get(0).getChapterName());
                intent.putExtra("CourseName", subItems.get(position).getCourseName());
                intent.putExtra("CourseCode", subItems.get(position).getCourseCode());
                context.startActivity(intent);
            }
        });
        holder.tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoTwoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // Same as tv1 but for the second chapter, reachable only when the course has at
                // least two.
                intent.putExtra("id", subItems.get(position).getChapters().get(1).getChapterCode());
                intent.putExtra("name", subItems.get(position).getChapters().get(1).getChapterName());
                intent.putExtra("CourseName", subItems.get(position).getCourseName());
                intent.putExtra("CourseCode", subItems.get(position).getCourseCode());
                context.startActivity(intent);
            }
        });
        holder.tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoTwoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // Same as tv1 but for the third chapter, reachable only when the course has at
                // least three.
                intent.putExtra("id", subItems.get(position).getChapters().get(2).getChapterCode());
                intent.putExtra("name", subItems.get(position).getChapters().get(2).getChapterName());
                intent.putExtra("CourseName", subItems.get(position).getCourseName());
                intent.putExtra("CourseCode", subItems.get(position).getCourseCode());
                context.startActivity(intent);

            }
        });
    }

}
