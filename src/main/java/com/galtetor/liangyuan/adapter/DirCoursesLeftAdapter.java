/*
 * Backs a list of courses in which each row shows the course name above a chapter grid that starts
 * hidden. Tapping the row's more bar shows the grid and requests the course's chapters; tapping
 * again hides it. The reply is parsed with Gson into a DirLeftAdapter for the grid.
 * gridClickListener then opens VideoTwoActivity for the tapped chapter along with the course's
 * code and name. Row views are reused through a Bodyview tag, so getView resets the title, the
 * grid state and the listener on every call. The file also declares two course-level listeners
 * that open CourseTwoActivity for a stored position.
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

import com.google.gson.Gson;
import com.dorvator.http.VollyStringHttp;
import com.dorvator.utils.Constants;
import com.dorvator.utils.Tools;
import com.dorvator.video.VideoTwoActivity;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.entity.DirectoryChapter;
import com.galtetor.liangyuan.entity.DirectoryEntity;
import com.galtetor.liangyuan.qihang.CourseTwoActivity;

import java.util.List;

/**
 * 课程页面---左边
 */

public class DirCoursesLeftAdapter extends BaseAdapter {
    /**
     * Held by reference, so getCount, getView and the listeners all read the same list.
     */
    private List<DirectoryEntity.Content> subItems;
    private Context context;
    /**
     * Builds the chapter request URL; one instance serves every row.
     */
    Constants constants = new Constants();
    private Gson gson;
    public DirCoursesLeftAdapter(Context context, List<DirectoryEntity.Content> list) {
        this.context = context;
        subItems = list;
        gson = new Gson();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Bodyview holder = null;
        // Only a new row is inflated and searched for its children; a recycled row reuses the
        // holder kept in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dir_body_two_item, parent, false);
            holder = new Bodyview();
            holder.TypeText = (TextView) convertView.findViewById(R.id.typetext);
            holder.CoursesGridview = (GridView) convertView.findViewById(R.id.coursesgridview);
            holder.lin_more = (LinearLayout) convertView.findViewById(R.id.lin_more);
            holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
            convertView.setTag(holder);
        } else {
            holder = (Bodyview) convertView.getTag();
        }
        holder.TypeText.setText(subItems.get(position).getCourseName());
        // A recycled row starts closed, so no other course's chapters stay on show.
        holder.CoursesGridview.setVisibility(View.GONE);
        holder.iv_more.setImageResource(R.drawable.iv_more2);
        // A final copy lets the anonymous click listener reach this row's views.
        final Bodyview finalHolder = holder;
        // The listener is rebuilt on every bind and captures position, so a recycled row loads the
        // chapters of the course it now shows.
        holder.lin_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility is the open or closed state; each opening sends a new request rather
                // than reusing an earlier reply.
                if (finalHolder.CoursesGridview.getVisibility() == View.GONE) {
                    finalHolder.CoursesGridview.setVisibility(View.VISIBLE);
                    finalHolder.iv_more.setImageResource(R.drawable.iv_more1);
                    getChapters(subItems.get(position).getCourseCode(), finalHolder.CoursesGridview, subItems.get(position));
                } else {
                    finalHolder.CoursesGridview.setVisibility(View.GONE);
                    finalHolder.iv_more.setImageResource(R.drawable.iv_more2);
                }
            }
        });

        return convertView;
    }

    /**
     * The callback captures the grid and course passed in and fills that grid when the reply
     * arrives.
     */
    private void getChapters(long CourseCode, final GridView CoursesGridview, final DirectoryEntity.Content directoryContent) {
        // The URL comes from the course code plus the fixed arguments 1 and 5000 handed to
        // Constants.
        String url = constants.getDirectoryChapter(CourseCode, 1, 5000);
        VollyStringHttp vollyStringHttp = new VollyStringHttp(new VollyStringHttp.MyHttpListener() {
            @Override
            public void onResponse(String response) {

                try {
                    DirectoryChapter directoryChapter = gson.fromJson(response,
                            DirectoryChapter.class);
                    List<DirectoryChapter.Content> content = directoryChapter.getResult().getContent();
                    DirLeftAdapter adapter = new DirLeftAdapter(context, content);

                    CoursesGridview.setAdapter(adapter);
                    // The listener gets the same list as the grid adapter, so a tapped position
                    // picks the chapter shown in that cell.
                    CoursesGridview.setOnItemClickListener(new gridClickListener(content, directoryContent));
                } catch (Exception e) {
                    e.printStackTrace();
                    Tools.showTools("加载失败");
                }
            }

            @Override
            public void onError(String error) {
                // Network errors are shown to the user; parse failures above show a load failure.
                Tools.showTools(error);
            }
        });
        vollyStringHttp.sendRequest(url);
    }

    /**
     * Maps a tapped grid cell to its chapter and opens the video screen for it.
     */
    private class gridClickListener implements AdapterView.OnItemClickListener {
        List<DirectoryChapter.Content> chapters;
        DirectoryEntity.Content course;

        public gridClickListener(List<DirectoryChapter.Content> chapters, DirectoryEntity.Content course) {
            this.chapters = chapters;
            this.course = course;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            Intent intent = new Intent(context, VideoTwoActivity.class);
            intent.putExtra("id", chapters.get(position).getChapterCode());
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // Both name and CourseName carry the course name; only id comes from the tapped
            // chapter.
            intent.putExtra("name", course.getCourseName());
            intent.putExtra("CourseCode", course.getCourseCode());
            intent.putExtra("CourseName", course.getCourseName());
            context.startActivity(intent);
        }
    }

    //课程点击
    private class maxtypeListener implements View.OnClickListener {
        private int position;

        public maxtypeListener(int position) {
            this.position = position;
        }

        /**
         * The course screen opens only when the name at the stored position is non-null and
         * non-empty; otherwise the tap does nothing.
         */
        @Override
        public void onClick(View v) {
            if (subItems.get(position).getCourseName() != null && !subItems.get(position).getCourseName().equals("")) {
                Intent intent = new Intent(context, CourseTwoActivity.class);
                intent.putExtra("id", subItems.get(position).getCourseCode());
                intent.putExtra("name", subItems.get(position).getCourseName());
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Holds one row's child views, looked up once and stored as the row's tag.
     */
    class Bodyview {
        TextView TypeText;
        GridView CoursesGridview;
        LinearLayout lin_more;
        ImageView iv_more;
    }

    private class textClickListener implements View.OnClickListener {
        int itemposition;

        public textClickListener(int position) {
            this.itemposition = position;
        }

        @Override
        public void onClick(View v) {
            // Opens the course screen without the name check used by maxtypeListener; any
            // exception, such as a stored index outside subItems, is printed and not thrown.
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
}
