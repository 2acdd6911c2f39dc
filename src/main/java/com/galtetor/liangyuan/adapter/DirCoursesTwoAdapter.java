/*
 * Lists courses, each row showing the course name above a collapsible grid of its chapters.
 * getView inflates or reuses a row, keeps its views in a Bodyview holder stored as the view tag,
 * and fills the grid with a DirAdapter over that course's chapters. Each row gets two handlers:
 * the more bar toggles the grid between shown and gone while swapping the arrow image, and tapping
 * a chapter cell opens VideoTwoActivity with that chapter's code plus the course code and name.
 * Handlers capture the row position and read subItems at click time, so the list must keep its
 * order while rows are on screen.
 */
package com.galtetor.liangyuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvator.video.VideoTwoActivity;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.entity.ApiChapterListVo;
import com.galtetor.liangyuan.entity.ApiCourseListVo;
import com.galtetor.liangyuan.qihang.CourseTwoActivity;

import java.util.List;

/**
 * 课程adapter
 *
 */
public class DirCoursesTwoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Courses backing the list; getCount and getItem read it directly, so it must not be null.
     */
    private List<ApiCourseListVo> subItems;
    /**
     * Overwritten by every getView call with the chapters of the row being bound; the chapter
     * click handler reads chapters again from subItems rather than from this field.
     */
    private List<ApiChapterListVo> chapterItems;

    public DirCoursesTwoAdapter(Context context, List<ApiCourseListVo> subItems) {
        this.context = context;
        this.subItems = subItems;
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
        // The row position is returned as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Bodyview bodyview;
        // Only a fresh row inflates the layout and looks up its views; a recycled row takes its
        // holder back from the tag, so findViewById is not repeated on each scroll.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.dir_body_two_item, parent, false);
            bodyview=new Bodyview();
            bodyview.TypeText = (TextView) convertView.findViewById(R.id.typetext);
            bodyview.CoursesGridview = (GridView) convertView.findViewById(R.id.coursesgridview);
            bodyview.lin_more=(LinearLayout) convertView.findViewById(R.id.lin_more);
            bodyview.iv_more=(ImageView) convertView.findViewById(R.id.iv_more);

            convertView.setTag(bodyview);
        } else {
            bodyview=(Bodyview)convertView.getTag();
        }
        //绑定数据
        bodyview.TypeText.setText(subItems.get(position).getCourseName());
        chapterItems = subItems.get(position).getChapters();
        // A new DirAdapter is built on every bind because a recycled row may have shown another
        // course's chapters.
        DirAdapter dirAdapter = new DirAdapter(context, chapterItems);
        bodyview.CoursesGridview.setAdapter(dirAdapter);

        // The listener keeps this row's position, so tapping grid cell 2 in row 1 opens the
        // chapter at index 2 of subItems' course 1.
        bodyview.CoursesGridview.setOnItemClickListener(new gridClickListener(position));


        // Copied into an effectively final local so the anonymous listener can capture it.
        Bodyview finalBodyview = bodyview;
        bodyview.lin_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current visibility decides the next state: a gone grid is shown with
                // iv_more1, otherwise it is hidden with iv_more2. The state lives on the view
                // itself, and getView does not reset it when a row is reused.
                if(finalBodyview.CoursesGridview.getVisibility()== View.GONE){
                    finalBodyview.CoursesGridview.setVisibility(View.VISIBLE);
                    finalBodyview.iv_more.setImageResource(R.drawable.iv_more1);
                }else{
                    finalBodyview.CoursesGridview.setVisibility(View.GONE);
                    finalBodyview.iv_more.setImageResource(R.drawable.iv_more2);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches one row's views so they are looked up once per inflated layout.
     */
    class Bodyview {
        TextView TypeText;
        GridView CoursesGridview;
        LinearLayout lin_more;
        ImageView iv_more;
    }

    private class maxtypeListener implements View.OnClickListener {
        private int position;

        public maxtypeListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if(subItems.get(position).getCourseName()==null||subItems.get(position).getCourseName().equals("")){
                return;
            }
            Intent intent = new Intent(context, CourseTwoActivity.class);

            intent.putExtra("id", subItems.get(position).getCourseCode());
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("name", subItems.get(position).getCourseName());
            context.startActivity(intent);
        }
    }


    private class textClickListener implements View.OnClickListener {

        int itemposition;

        public textClickListener(int itemposition) {
            super();
            this.itemposition = itemposition;
        }

        @Override
        public void onClick(View v) {
            try {
                    Intent intent = new Intent(context, CourseTwoActivity.class);
                    intent.putExtra("id", subItems.get(itemposition).getCourseCode());
                    intent.putExtra("name", subItems.get(itemposition).getCourseName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the video screen for a tapped chapter; itemposition selects the course and the grid
     * position selects the chapter within it.
     */
    private class gridClickListener implements AdapterView.OnItemClickListener {
        int itemposition;

        public gridClickListener(int itemposition) {
            super();
            this.itemposition = itemposition;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent = new Intent(context, VideoTwoActivity.class);
            intent.putExtra("id",subItems.get(itemposition).getChapters().get(position).getChapterCode());
            // REORDER_TO_FRONT brings an existing VideoTwoActivity instance forward instead of
            // stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("name",subItems.get(itemposition).getCourseName());

            // The course name is sent under both the name and CourseName keys, alongside the
            // course code under CourseCode.
            intent.putExtra("CourseCode",subItems.get(itemposition).getCourseCode());
            intent.putExtra("CourseName", subItems.get(itemposition).getCourseName());

            context.startActivity(intent);
        }
    }
}
