/*
 * Shows the course list for one subject inside a ListView. onCreateView inflates the layout, finds
 * the list, queues a Volley GET for the subject code and registers a row-tap listener. The
 * response is parsed with Gson into a RespVo wrapper. Only errorCode 0 with a non-empty result
 * stores the courses in list and installs a BodyCoursesAdapter. The tap listener reads list by row
 * position to open CourseActivity with that course's code and name.
 */
package com.galtetor.liangyuan.activity.benke;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galtetor.liangyuan.app.MyApplication;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.VolleyErrorHelper;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.publics.CourseActivity;
import com.galtetor.liangyuan.adapter.BodyCoursesAdapter;
import com.galtetor.liangyuan.entity.ApiCourseListVo;
import com.galtetor.liangyuan.entity.RespVo;

import java.lang.reflect.Type;
import java.util.List;

public class BenKeBodyFragment extends Fragment {
	private View view;
	private ListView bodylv;
	private List<ApiCourseListVo> list;
	/**
	 * Appended as the last part of the subject-course URL, so the request goes to
	 * GET_SUBJECT_COURSE followed by "2".
	 */
	int subjectCode = 2;

	BodyCoursesAdapter adapter = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		// 加载fragment的布局
		view = inflater.inflate(R.layout.qihangfragment, container, false);

		// Any exception during view setup is printed and swallowed, and the inflated view is still
		// returned.
		try {
			bodylv = (ListView) view.findViewById(R.id.bodylist);
			bodylv.setDividerHeight(0);
			// The request is asynchronous: rows appear only after the response sets the adapter,
			// and that happens in the same step that fills list.
			getSubjectCourse1(subjectCode);
			bodylv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					Intent intent = new Intent(getActivity(),
							CourseActivity.class);
					intent.putExtra("id", list.get(position).getCourseCode());
					intent.putExtra("name", list.get(position).getCourseName());
					getActivity().startActivity(intent);

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 返回根视图
		return view;
	}

	// 获取课程列表
	private void getSubjectCourse1(int subjectCode) {
		// Without a host activity, no request is queued and the list keeps no adapter.
		if (getActivity() == null) {
			return;
		}

		StringRequest stringRequest = new StringRequest(
				MyApplication.getConstants().GET_SUBJECT_COURSE + subjectCode,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						Type objectType = new TypeToken<RespVo<List<ApiCourseListVo>>>() {
						}.getType();

						RespVo<List<ApiCourseListVo>> respVo = gson
								.fromJson(response, objectType);
						// A null parse, for example from an empty body, or any nonzero errorCode
						// leaves the ListView untouched.
						if (respVo != null && respVo.getErrorCode() == 0) {

							list = respVo.getResult();
							// list is stored even when empty, but no adapter is set in that case.
							boolean hasCourses = list != null
									&& list.size() > 0;
							if (hasCourses) {
								adapter = new BodyCoursesAdapter(
										getActivity(), list);
								bodylv.setAdapter(adapter);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The error message needs the activity's context, so it is skipped once
						// the fragment is detached.
						if (getActivity() != null) {
							Tools.showTools(VolleyErrorHelper.getMessage(error,
									getActivity()));
						}
					}

				});
		// Queued on the application-wide Volley queue, which delivers both callbacks on the main
		// thread.
		MyApplication.getHttpQueues().add(stringRequest);

	}

}
