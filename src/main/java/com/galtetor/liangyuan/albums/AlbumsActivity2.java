/*
 * Shows one course's albums as a paged list with pull-to-refresh and load-more. Refresh and the
 * first load call getCourseData1 with "load" for page 1, which clears the list and builds a new
 * adapter. Load-more calls it with "pull" for the next page, which appends to the list and only
 * notifies the adapter. leftpageIndexs and lefttotalPages carry the paging state between these
 * calls, and each request asks for 15 items.
 */
package com.galtetor.liangyuan.albums;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.dorvator.http.VollyStringHttp;
import com.dorvator.utils.Constants;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.adapter.AlbumAdapter2;
import com.galtetor.liangyuan.app.MyActivity;
import com.galtetor.liangyuan.entity.ApiAlbumVoPage;
import com.galtetor.liangyuan.view.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

public class AlbumsActivity2 extends MyActivity {
	Long id;
    String name;
	List<ApiAlbumVoPage.Content> list = new ArrayList<ApiAlbumVoPage.Content>();
    AlbumAdapter2 adapter = null;
    TextView tvBack,tvCourse;
    private ListView listview;
    Constants constants = new Constants();
    /**
     * Last page requested, counted from 1; advanced before a load-more request and stepped back if
     * that request fails.
     */
    private int leftpageIndexs = 1;
    /**
     * Page count from the latest response; stays 0 until the first reply arrives.
     */
    private int lefttotalPages;
    private SmartRefreshLayout home_SwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albums2);
        id = this.getIntent().getExtras().getLong("id");
        name = this.getIntent().getExtras().getString("name");
        initView();
        getCourseData1(id,"load",1);
        initListener();
    }


    private void initView() {
        tvBack = findViewById(R.id.tvBack);
        tvBack.setVisibility(View.VISIBLE);
        tvCourse = findViewById(R.id.tvCourse);
        tvCourse.setText(name);
        listview = findViewById(R.id.listview);
		home_SwipeRefreshLayout = findViewById(R.id.home_SwipeRefreshLayout);
		home_SwipeRefreshLayout.setOnRefreshListener(refreshlayout -> {
			leftpageIndexs = 1;
			getCourseData1(id,"load",leftpageIndexs);
			// The refresh indicator is closed at once, before the reply comes back.
			home_SwipeRefreshLayout.finishRefresh();/*/传入false表示刷新失败*/
		});
		home_SwipeRefreshLayout.setOnLoadmoreListener(refreshlayout -> {
			home_SwipeRefreshLayout.finishLoadmore();/*/传入false表示刷新失败*/
			// Example: with 4 total pages, load-more while on page 4 shows the last-page notice
			// instead of asking for page 5.
			if (leftpageIndexs == lefttotalPages) {
				Tools.showTools("已到最后一页");
				return;
			}
			leftpageIndexs++;
			getCourseData1(id,"pull",leftpageIndexs);
		});
		home_SwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
		home_SwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
    }


    //获取课程下的课程条目数据
    private void getCourseData1(long id, String loadType,int pageIndex) {
        VollyStringHttp http = new VollyStringHttp(new VollyStringHttp.MyHttpListener() {
            @Override
            public void onResponse(String str) {
				try {
					Gson gson = new Gson();
					ApiAlbumVoPage resp = gson.fromJson(str,ApiAlbumVoPage.class);
					// Any parse or null-field failure here falls into the catch, leaving the list
					// and the adapter as they were.
					lefttotalPages = resp.getResult().getTotalPages();//总页数
					if (loadType.equals("load")){
						// A "load" replaces the list, so a refresh does not duplicate earlier
						// pages.
						list.clear();
					}
					list.addAll(resp.getResult().getContent());
					if (loadType.equals("load")){
						if (list == null || list.size() <= 0) {
							return;
						}
						adapter = new AlbumAdapter2(AlbumsActivity2.this, list,name);
						listview.setAdapter(adapter);
						// The click handler indexes into the same list that later pages append to,
						// so positions match the adapter.
						listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
								Intent intent = new Intent(AlbumsActivity2.this,
										AlbumOneActivity.class);
								intent.putExtra("id", list.get(position).getAlbumCode());
								intent.putExtra("name", list.get(position).getTitle());
								startActivity(intent);
							}
						});
					}else {
						// A "pull" reuses the adapter created by the first load.
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

            @Override
            public void onError(String err) {
                // A failed load-more leaves its page to be asked for again.
                if (!loadType.equals("load")) {
                    // Example: if page 3 fails, leftpageIndexs drops back to 2, so the next
                    // load-more requests page 3.
                    leftpageIndexs = pageIndex - 1;
                }
                Tools.showTools(err);
            }
        });
        // The page index and a page size of 15 go to Constants to build the address.
        String url = constants.getAlbumListPage(id,pageIndex,15);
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
