/*
 * Shows one course: it reads the course id and name from the intent, fetches the course with a
 * Volley GET, then shows the teacher, an optional description and a grid of chapters through
 * CourseAdapterTwo. Tapping a grid cell starts the ChapterActivity imported from the publics
 * package, passing that chapter's code and name as the "id" and "name" extras. The list field is
 * replaced by the server's chapter list, so grid positions index the same list the adapter shows.
 */
package com.galtetor.liangyuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.galtetor.liangyuan.app.MyApplication;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.VolleyErrorHelper;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.adapter.CourseAdapterTwo;
import com.galtetor.liangyuan.entity.ApiChapterListVo;
import com.galtetor.liangyuan.entity.ApiCourseVo;
import com.galtetor.liangyuan.entity.RespVo;
import com.galtetor.liangyuan.publics.ChapterActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CourseActivity extends Activity{
	TextView tvBack;
	String name;
	Long id;
	TextView tvCourse;
	GridView gridview;
	TextView tvTeacher;
	TextView tvDesc;
	/**
	 * Replaced wholesale by the response; until then the grid has no adapter and so no cells to
	 * tap.
	 */
	List<ApiChapterListVo> list=new ArrayList<ApiChapterListVo>();
	List<ApiCourseVo> courseList =new ArrayList<ApiCourseVo>();
	String teacher;
	String courseDesc;
	CourseAdapterTwo adapter=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course);
		id=getIntent().getExtras().getLong("id");
		name=getIntent().getExtras().getString("name");
		tvBack=(TextView)findViewById(R.id.tvBack);
		tvTeacher=(TextView)findViewById(R.id.tvTeacher);
		tvDesc=(TextView)findViewById(R.id.tvDesc);
		tvCourse=(TextView)findViewById(R.id.tvCourse);
		tvCourse.setText(name);
		gridview=(GridView)findViewById(R.id.coursegridview);
		getCourseData1(id);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(CourseActivity.this,ChapterActivity.class);
				// position comes from the adapter built on this same list, so the index is in
				// range.
				intent.putExtra("id", list.get(position).getChapterCode() );
				intent.putExtra("name",list.get(position).getChapterName());
				startActivity(intent);
			}
		});
		initListener();
	}
	private void getCourseData1(Long id) {
		// GET to GET_COURSE with the course id appended; Volley delivers the listeners on the main
		// thread.
		Request<String> request=new StringRequest(MyApplication.getConstants().GET_COURSE+id, 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						//返回Json数据解析处理
						Gson gson = new Gson();
						Type objectType=new TypeToken<RespVo<ApiCourseVo>>() {
						}.getType();
						RespVo<ApiCourseVo> respVo = gson.fromJson(response, objectType);
						// errorCode 0 marks success; otherwise nothing on screen changes.
						if (respVo!=null  &&  respVo.getErrorCode()==0) {
							ApiCourseVo result=respVo.getResult();
							if (result!=null) {
								teacher = respVo.getResult().getTeacher();
								tvTeacher.setText(teacher);
								courseDesc = result.getCourseDesc();
								// An empty description hides its label instead of showing only the
								// prefix.
								if (courseDesc==null  || courseDesc.length()==0) {
									tvDesc.setVisibility(View.GONE);
								}else {
								tvDesc.setText("课程简介："+courseDesc);}
								list= result.getChapters();
								// A null or empty chapter list leaves the grid without an adapter,
								// so it stays empty.
								if (list!=null && list.size()>0 ) {
									adapter=new CourseAdapterTwo(CourseActivity.this, list);
									gridview.setAdapter(adapter);
								}
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Tools.showTools(VolleyErrorHelper.getMessage(error, CourseActivity.this));
					}
				});
		// 把请求添加到请求队列里面
		MyApplication.getHttpQueues().add(request);
	}
	private void initListener() {
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
