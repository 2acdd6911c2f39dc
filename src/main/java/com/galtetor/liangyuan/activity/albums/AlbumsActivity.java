/*
 * Lists the albums of one subject in a grid. onCreate reads the subject's id and name, sends
 * GET_ALBUMS_LIST plus the id through the shared Volley queue, and on errorCode 0 with a non-empty
 * result binds the list to AlbumAdapter_New. Tapping a cell opens AlbumOneActivity with that
 * album's code and title.
 */
package com.galtetor.liangyuan.activity.albums;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtetor.liangyuan.app.MyApplication;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.VolleyErrorHelper;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.adapter.AlbumAdapter_New;
import com.galtetor.liangyuan.albums.AlbumOneActivity;
import com.galtetor.liangyuan.entity.ApiAlbumVo;
import com.galtetor.liangyuan.entity.RespVo;
import com.galtetor.liangyuan.view.NoScrollGridView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AlbumsActivity extends  Activity{
	
	NoScrollGridView gridview;
	
	TextView tvBack;
	
	Long id;
	
	/**
	 * Starts empty and is replaced by the response list; the click handler indexes the same list
	 * the adapter was built from.
	 */
	List<ApiAlbumVo> list=new ArrayList<ApiAlbumVo>();
	
	AlbumAdapter_New adapter=null;
	
	String name,ablumImage,teacher;
	
	ImageView image;
	
	TextView tvCourse;
	
	TextView tvTeacher;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.albums);
		// getLong returns 0 when "id" is missing; the value is autoboxed into the Long field.
		id=getIntent().getExtras().getLong("id");
		name=getIntent().getExtras().getString("name");
		tvBack=(TextView) findViewById(R.id.tvBack);
		tvCourse=(TextView) findViewById(R.id.tvCourse);
		tvCourse.setText(name);
		gridview=(NoScrollGridView) findViewById(R.id.coursegridview);
		getCourseData1(id);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long itemId) {
				Intent intent =new Intent(AlbumsActivity.this, AlbumOneActivity.class);
				// The album code goes under "id", the key AlbumOneActivity reads with getLong.
				intent.putExtra("id", list.get(position).getAlbumCode());
				intent.putExtra("name", list.get(position).getTitle());
				startActivity(intent);
			}
		});
		
		initListener();
	}
	
	private void getCourseData1(long id) {

	    // The subject id is appended to the list base URL, e.g. 7 gives GET_ALBUMS_LIST + "7".
	    StringRequest stringRequest = new StringRequest(MyApplication.getConstants().GET_ALBUMS_LIST+id,  
	  
	            new Response.Listener<String>() {  
	                @Override  
	                public void onResponse(String response) {  
						
						Gson gson = new Gson();
						
						Type objectType = new TypeToken<RespVo<List<ApiAlbumVo>>>() {}.getType();
						
						RespVo<List<ApiAlbumVo>> respVo = gson.fromJson(response, objectType);
						
						if (respVo != null) {
							// A non-zero errorCode, or a null or empty result, leaves the grid
							// without an adapter and shows no message.
							if (respVo.getErrorCode() == 0) {
								//获取响应数据
								list = respVo.getResult();
								if (list!=null&&list.size()>0) {
									adapter=new AlbumAdapter_New(AlbumsActivity.this, list);
									gridview.setAdapter(adapter);
								}
							}
						}
	                }  
	            },  
	            new Response.ErrorListener() {  
	                @Override  
	                public void onErrorResponse(VolleyError error) {
						// Network and server errors are shown as a toast using the helper's
						// message.
						Tools.showTools(VolleyErrorHelper.getMessage(error, AlbumsActivity.this));
	                }  
	            });  
	  
	        // 加入全局队列  
	        MyApplication.getHttpQueues().add(stringRequest);  
	  
	}
	
	private void initListener() {
		
		tvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back just finishes this activity.
				finish();
			}
		});
		
	}
}
