/*
 * Lists the albums of one course in a grid. onCreate reads the course id and name from the intent,
 * getCourseData1 fetches the album list, and tapping an item opens AlbumOneActivity for that
 * album. The list field is replaced by the response and is what the click handler indexes into.
 */
package com.galtetor.liangyuan.albums;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvator.http.VollyStringHttp;
import com.dorvator.utils.Constants;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.adapter.AlbumAdapter_New;
import com.galtetor.liangyuan.app.MyActivity;
import com.galtetor.liangyuan.entity.ApiAlbumVo;
import com.galtetor.liangyuan.entity.RespVo;
import com.galtetor.liangyuan.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑课程列表Activity
 **/
public class AlbumsActivity extends MyActivity {
	NoScrollGridView gridview;
	Long id;
	String name;
	ImageView image;
	String ablumImage;
	String teacher;
	/**
	 * Replaced wholesale by each response; grid positions index this list, so it must stay the
	 * list handed to the adapter.
	 */
	List<ApiAlbumVo> list = new ArrayList<ApiAlbumVo>();
	AlbumAdapter_New adapter = null;
	TextView tvBack,tvCourse,tvTeacher;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.albums);
		id = this.getIntent().getExtras().getLong("id");
		name = this.getIntent().getExtras().getString("name");
		tvBack = findViewById(R.id.tvBack);
		tvBack.setVisibility(View.VISIBLE);
		tvCourse = findViewById(R.id.tvCourse);
		tvCourse.setText(name);
		gridview = findViewById(R.id.coursegridview);
		getCourseData1(id);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(AlbumsActivity.this,
						AlbumOneActivity.class);
				// The album code goes under "id", which AlbumOneActivity reads with getLong.
				intent.putExtra("id", list.get(position).getAlbumCode());
				intent.putExtra("name", list.get(position).getTitle());
				startActivity(intent);
			}
		});
		initListener();
	}

	//获取课程下的课程条目数据
	private void getCourseData1(long id) {
		VollyStringHttp http = new VollyStringHttp(new VollyStringHttp.MyHttpListener() {
			@Override
			public void onResponse(String str) {
				Gson gson = new Gson();
				RespVo<List<ApiAlbumVo>> resp = null;
				// A malformed body leaves resp null, and the method returns before touching the
				// grid.
				try {
					resp = gson.fromJson(
							str,
							new TypeToken<RespVo<List<ApiAlbumVo>>>() {
							}.getType());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (resp == null) {
					return;// 为空表示不需要走下一步了
				}
				if (resp.getErrorCode() != 0) {
					return;
				}
				list = resp.getResult();
				// An empty or missing result leaves the grid without an adapter, so nothing is
				// shown.
				if (list == null || list.size()<=0){
					return;
				}
				adapter = new AlbumAdapter_New(AlbumsActivity.this, list);
				gridview.setAdapter(adapter);
			}
			@Override
			public void onError(String err) {
				Tools.showTools(err );
			}
		});
		Constants constants = new Constants();
		// The course id is appended directly to the list address.
		String url = constants.GET_ALBUMS_LIST + id;
		http.sendRequest(url);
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
