/*
 * Shows the questions a user got wrong in one course. On creation it posts the stored user code
 * and the course code to the record endpoint, keeps each record whose answer differs from its
 * correct answer, and lists them. The course name and code come from the launching intent.
 */
package com.galtetor.liangyuan.thetest;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvator.http.VollyJsonObjectRequest;
import com.dorvator.utils.Constants;
import com.dorvator.utils.PrefUtils;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.adapter.TestErrorAdapter;
import com.galtetor.liangyuan.app.MyActivity;
import com.galtetor.liangyuan.entity.RecordEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyErrorQuestionDetailActivity extends MyActivity {

	private ListView listview;
	private List<RecordEntity.Result> list;
	private List<RecordEntity.Result> errorList;
	private String name;
	private TextView left;
	private TextView title;
	private TextView tv_name;
	private String courseCode;

	Constants constants = new Constants();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_error_question_detail);
		listview = (ListView) findViewById(R.id.listview);
		name = getIntent().getStringExtra("name");
		// The course code arrives as a string extra under "code" and is sent on as a string.
		courseCode = getIntent().getStringExtra("code");
		// initView shows name, so the extras are read first; getRecord then starts the request.
		initView();
		getRecord();
	}

	private void getRecord() {
		String url = constants.getRecord(courseCode);
		Map map = new HashMap<String, Object>();
		// 解析本地保存的用户编号，无效时传 null
		Long userCode = null;
		try {
			userCode = Long.valueOf(PrefUtils.getString("userCode", ""));
		} catch (NumberFormatException e) {
		}
		map.put("userCode", userCode);
		map.put("courseCode", courseCode);
		new VollyJsonObjectRequest(new VollyJsonObjectRequest.MyHttpListener() {
			@Override
			public void onResponse(String json) {
				Gson gson = new Gson();

				RecordEntity recordEntity = gson.fromJson(json, RecordEntity.class);
				// Any other error message is ignored without a toast, so no adapter is set and the
				// list stays empty.
				if (recordEntity.getErrorMessage().equals("ok")) {
					list = recordEntity.getResult();
					errorList = new ArrayList<RecordEntity.Result>();
					for (int i = 0; i < list.size(); i++) {
						// Answers are compared with equals, so a record counts as right only on an
						// exact match.
						if (!list.get(i).getAnswer().equals(list.get(i).getCorrectAnswer())) {
							errorList.add(list.get(i));
						}
					}
					listview.setAdapter(new TestErrorAdapter(MyErrorQuestionDetailActivity.this, errorList));
				}

			}

			@Override
			public void onError(String error) {
				Tools.showTools(error);
			}
		}).postRequest(url, map);
	}

	private void initView() {
		left = (TextView) findViewById(R.id.tvBack);
		title = (TextView) findViewById(R.id.tvCourse);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText("课程名称:" + name);
		title.setText("详情");
		left.setVisibility(View.VISIBLE);
		// The back label is made visible here and closes the screen when tapped.
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
