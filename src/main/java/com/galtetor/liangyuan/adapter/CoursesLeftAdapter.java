/*
 * Shows each course as a row with a title and a hidden chapter grid, bound by the
 * RecyclerArrayAdapter base through PersonViewHolder.setData. Tapping the row's more bar opens the
 * grid and requests that course's chapters, and tapping again hides it. The reply is parsed with
 * the shared Gson into a DirLeftAdapter for the grid. A gridClickListener built from the same list
 * and the row's course then opens VideoTwoActivity for the tapped chapter. The grid's contents
 * come only from the network reply, never from the bound item.
 */
package com.galtetor.liangyuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

import java.util.List;

import org.yczbj.ycrefreshviewlib.adapter.RecyclerArrayAdapter;
import org.yczbj.ycrefreshviewlib.holder.BaseViewHolder;

public class CoursesLeftAdapter extends RecyclerArrayAdapter<DirectoryEntity.Content> {
    Context context;
    /**
     * Builds the chapter request URL in getChapters; one instance serves every row.
     */
    Constants constants = new Constants();
    /**
     * One Gson instance parses every chapter reply this adapter receives.
     */
    private Gson gson;
    public CoursesLeftAdapter(Context context) {
        super(context);
        this.context = context;
        gson = new Gson();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonViewHolder(parent);
    }

    public class PersonViewHolder extends BaseViewHolder<DirectoryEntity.Content> {
        /**
         * These initializers run after the super constructor has inflated dir_body_two_item, which
         * is why getView can find the children here.
         */
        TextView TypeText = (TextView) getView(R.id.typetext);
        GridView CoursesGridview = (GridView) getView(R.id.coursesgridview);
        LinearLayout lin_more = (LinearLayout) getView(R.id.lin_more);
        ImageView iv_more = (ImageView) getView(R.id.iv_more);

        PersonViewHolder(ViewGroup parent) {
            super(parent, R.layout.dir_body_two_item);
        }

        @Override
        public void setData(final DirectoryEntity.Content data) {
            super.setData(data);
            TypeText.setText(data.getCourseName());
            // A recycled row starts closed, so no other course's chapters stay on show.
            CoursesGridview.setVisibility(View.GONE);
            iv_more.setImageResource(R.drawable.iv_more2);
            // The listener is replaced on each bind and captures this bind's data, so a reused
            // holder opens the chapters of the course it currently shows.
            lin_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The grid's visibility is the open or closed state; every opening sends a new
                    // request, so closing and reopening reloads the chapters.
                    if (CoursesGridview.getVisibility() == View.GONE){
                        CoursesGridview.setVisibility(View.VISIBLE);
                        iv_more.setImageResource(R.drawable.iv_more1);
                        getChapters(data.getCourseCode(), CoursesGridview,data);
                    } else {
                        CoursesGridview.setVisibility(View.GONE);
                        iv_more.setImageResource(R.drawable.iv_more2);
                    }
                }
            });
        }
    }
    /**
     * The callback captures the grid and the course passed here, and uses them when the reply
     * arrives.
     */
    private void getChapters(long CourseCode, final GridView CoursesGridview, final DirectoryEntity.Content directoryContent) {
        // The URL comes from the course code plus the fixed arguments 1 and 5000 handed to
        // Constants.
        String url = constants.getDirectoryChapter(CourseCode, 1, 5000);
        VollyStringHttp vollyStringHttp = new VollyStringHttp(new VollyStringHttp.MyHttpListener() {
            @Override
            public void onResponse(String response) {

                // A failed parse or a missing result shows a load failure. The grid keeps whatever
                // adapter it had before.
                try {
                    DirectoryChapter directoryChapter = gson.fromJson(response,
                            DirectoryChapter.class);
                    List<DirectoryChapter.Content> content = directoryChapter.getResult().getContent();
                    DirLeftAdapter adapter = new DirLeftAdapter(context, content);

                    CoursesGridview.setAdapter(adapter);
                    // The listener gets the same list as the grid adapter, so a tapped position
                    // indexes the chapter shown at that cell.
                    CoursesGridview.setOnItemClickListener(new gridClickListener(content, directoryContent));
                } catch (Exception e) {
                    e.printStackTrace();
                    Tools.showTools("加载失败");
                }
            }

            @Override
            public void onError(String error) {
                // Transport errors are shown as they are; parse failures inside onResponse show a
                // load failure.
                Tools.showTools(error);
            }
        });
        // sendRequest starts the request; the listener above receives its outcome.
        vollyStringHttp.sendRequest(url);
    }


    /**
     * Maps a tapped grid cell to its chapter and opens the video screen with both chapter and
     * course details.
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
            // id and name come from the tapped chapter, while CourseCode and CourseName come from
            // the course row.
            intent.putExtra("id", chapters.get(position).getChapterCode());
            // If a VideoTwoActivity is already in the task, it is brought to the front instead of
            // a new one being started.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("name",chapters.get(position).getChapterName());
            intent.putExtra("CourseCode",course.getCourseCode());
            intent.putExtra("CourseName",course.getCourseName());
            context.startActivity(intent);
        }
    }
}
