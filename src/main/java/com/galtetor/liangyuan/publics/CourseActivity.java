/*
 * Shows one course. It reads "id" and "name" from the launching intent and puts the name in the
 * title. It then requests the course by id, and a successful response fills in the teacher, the
 * description and a grid of chapters. Tapping a chapter opens ChapterActivity with that chapter's
 * code and name. The `list` field is shared: the response handler replaces it, and the grid click
 * handler indexes into it.
 */
package com.galtetor.liangyuan.publics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvator.http.VollyStringHttp;
import com.dorvator.utils.Constants;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.adapter.CourseAdapterTwo;
import com.galtetor.liangyuan.app.MyActivity;
import com.galtetor.liangyuan.entity.ApiChapterListVo;
import com.galtetor.liangyuan.entity.ApiCourseVo;
import com.galtetor.liangyuan.entity.RespVo;

import java.util.ArrayList;
import java.util.List;

public class CourseActivity extends MyActivity {
    TextView tvTeacher,tvDesc,tvCourse;
    TextView tvBack;
    String name;
    String teacher;
    /**
     * Starts empty and is replaced by the response's chapter list. The click handler reads it by
     * grid position, so it must stay the same list the adapter was built from.
     */
    List<ApiChapterListVo>list=new ArrayList<ApiChapterListVo>();

    GridView gridview;
    CourseAdapterTwo adapter=null;
    String courseDesc;
    Long id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course);
		// Assumes the launching intent always carries extras, with "id" stored as a long.
		id = this.getIntent().getExtras().getLong("id");
        name = this.getIntent().getExtras().getString("name");
		// init must come first, because it looks up the grid that the listener below is attached
		// to and the views that the response handler writes into.
		init();
		getCourseData1(id);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(CourseActivity.this,ChapterActivity.class);
                // Grid position equals list index because the adapter is built directly from
                // `list`.
                mIntent.putExtra("id", list.get(position).getChapterCode());
                mIntent.putExtra("name", list.get(position).getChapterName());
                CourseActivity.this.startActivity(mIntent);
            }
        });
        initListener();
    }

    private void init() {
        tvBack= (TextView) findViewById(R.id.tvBack);
        tvBack.setVisibility(View.VISIBLE);
        tvTeacher= (TextView) findViewById(R.id.tvTeacher);
        tvDesc= (TextView) findViewById(R.id.tvDesc);
        tvCourse= (TextView) findViewById(R.id.tvCourse);
        tvCourse.setText(name);
        gridview= (GridView) findViewById(R.id.coursegridview);
    }

    /**
     * The response is parsed as RespVo<ApiCourseVo>. A null body, a non-zero error code or a null
     * result makes it return silently and leave the screen as it is. Any parsing or view exception
     * is caught and printed.
     */
    private void getCourseData1(Long id) {
        VollyStringHttp volly = new VollyStringHttp(new VollyStringHttp.MyHttpListener() {
            @Override
            public void onResponse(String response) {
                try {
                    RespVo<ApiCourseVo> vo = new Gson().fromJson(response, new TypeToken<RespVo<ApiCourseVo>>() {}.getType());
                    if (vo == null) {
                        return;
                    }
                    if (vo.getErrorCode() != 0) {
                        return;
                    }
                    ApiCourseVo result = vo.getResult();
                    if (result == null) {
                        return;
                    }
                    teacher = vo.getResult().getTeacher();
                    tvTeacher.setText(teacher);

                    courseDesc=result.getCourseDesc();
                    // A null or empty description hides the view entirely, so the label "课程简介："
                    // never shows on its own.
                    if(courseDesc==null||courseDesc.length()==0){
                        tvDesc.setVisibility(View.GONE);
                    }else{
                        tvDesc.setText("课程简介："+courseDesc);
                    }
                    list = result.getChapters();
                    // With no chapters no adapter is set, so the grid stays empty and no click can
                    // index the null or empty list.
                    if (list == null || list.size() < 1) {
                        return;
                    }
                    adapter=new CourseAdapterTwo(CourseActivity.this,list);
                    gridview.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String error) {
                // Network errors only show the error text, and the screen keeps its title only.
                Tools.showTools(error);
            }
        });

        Constants constants = new Constants();
        // The id is appended as text, so id 42 gives GET_COURSE followed by "42".
        String url = constants.GET_COURSE + id;
        volly.sendRequest(url);
    }

    private void initListener() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
