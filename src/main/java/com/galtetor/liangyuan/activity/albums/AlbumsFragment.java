/*
 * Shows the list of album subjects. onCreateView inflates the layout, wires row clicks and sends
 * the GET_ALBUM_TAB request. A successful response stores the subjects and binds them to
 * BodyAlbumsAdapter. A click opens AlbumsActivity2 for the subject named "良院专区" and AlbumsActivity
 * for all others, passing the subject code and name under "id" and "name". Both callbacks check
 * getActivity() because a response can arrive after the fragment has left its activity.
 */
package com.galtetor.liangyuan.activity.albums;

import android.annotation.SuppressLint;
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
import com.galtetor.liangyuan.adapter.BodyAlbumsAdapter;
import com.galtetor.liangyuan.albums.AlbumsActivity;
import com.galtetor.liangyuan.albums.AlbumsActivity2;
import com.galtetor.liangyuan.entity.ApiSubjectVo;
import com.galtetor.liangyuan.entity.RespVo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 专辑Fragment
 */
@SuppressLint({ "ShowToast", "InflateParams" })
public class AlbumsFragment extends Fragment{

    // Null until a successful response; rows exist only after the adapter is built from it, so
    // clicks never see it null.
    private List<ApiSubjectVo> list;
    
    private View view;
    
    private ListView bodylv;  
	
    BodyAlbumsAdapter adapter=null;
	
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
	        super.onCreateView(inflater, container,savedInstanceState);
	        view=inflater.inflate(R.layout.homefragment, container, false);
	        // Any exception during setup is printed, and the inflated view is still returned so
	        // the fragment shows an empty list.
	        try {
	        	bodylv=(ListView) view.findViewById(R.id.bodylist);
	        	// A zero divider height removes the lines between rows.
	        	bodylv.setDividerHeight(0);
	        	bodylv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        		@Override
	        		public void onItemClick(AdapterView<?> parent, View itemView,
	        				int position, long id) {
	        			// getActivity() is null once the fragment is detached, and starting an
	        			// activity then would fail.
	        			if (getActivity()!=null) {
	        				Intent intent;
	        				// An exact string match picks the list-style screen; any other name,
	        				// or a different spelling, opens the grid screen.
	        				if (list.get(position).getSubjectName().equals("良院专区")) {
	        					intent = new Intent(getActivity(),AlbumsActivity2.class);
							} else {
								intent = new Intent(getActivity(),AlbumsActivity.class);
							}
	        				// "id" and "name" are the keys both album screens read in onCreate.
	        				intent.putExtra("id", list.get(position).getSubjectCode());
	        				intent.putExtra("name", list.get(position).getSubjectName());
	        				startActivity(intent);
	        			}
	        		}
	        	});
	        	getIndex1();
	        	
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	        return view;
	    }
	   
	    private void getIndex1() {
	    	// When not attached, no request is sent and the list stays empty.
	    	if (getActivity()!=null) {
	 	    StringRequest stringRequest = new StringRequest(MyApplication.getConstants().GET_ALBUM_TAB,  
	 	  
	 	            new Response.Listener<String>() {  
	 	  
	 	                @Override  
	 	                public void onResponse(String response) {
	 						
	 						Gson gson = new Gson();
	 						
	 						Type objectType = new TypeToken<RespVo<List<ApiSubjectVo>>>() {}.getType();
	 						
	 						RespVo<List<ApiSubjectVo>> respVo = gson.fromJson(response, objectType);
	 						
	 						if (respVo != null) {
	 							// A non-zero errorCode or an empty result leaves the list unbound.
	 							if (respVo.getErrorCode() == 0) {
	 								//获取响应数据
	 								list = respVo.getResult();
	 								if (list!=null&&list.size()>0) {
	 									// The adapter gets the current activity as its context;
	 									// this runs on the main thread, where Volley delivers
	 									// responses.
	 									adapter=new BodyAlbumsAdapter(getActivity(),list);
	 									bodylv.setAdapter(adapter);
	 								}
	 							
	 							}
	 						}
	 	                }  
	 	            },  
	 	            new Response.ErrorListener() {  
	 	                @Override  
	 	                public void onErrorResponse(VolleyError error) {
							// The activity may be gone when an error arrives, so the toast is
							// shown only while attached.
							if (getActivity()!=null) {
								Tools.showTools(VolleyErrorHelper.getMessage(error, getActivity()));
							}
	 	                }  
	 	            });  
	 	  
	 	        // 加入全局队列  
				MyApplication.getHttpQueues().add(stringRequest);
			}
	 	    
	 	}
}
