/*
 * Search screen built around a SearchView that calls back into this activity as its listener. On
 * creation it loads the hot courses and turns their names into the SearchView's suggestion
 * adapter. When the view reports a text search through onTvSearch, it fetches the matching courses
 * and shows them in a list. Tapping a result opens CourseTwoActivity for that course. onSearch and
 * onGoneListview hide the result list, and a new response shows it again.
 */
package com.galtetor.liangyuan.publics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorvator.http.MyOkHttpClient;
import com.dorvator.utils.Utils;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.adapter.SearchAdapter;
import com.galtetor.liangyuan.adapter.SearchTwoAdapter;
import com.galtetor.liangyuan.app.MyActivity;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.CoursesList;
import com.galtetor.liangyuan.entity.HotCoursesEntity;
import com.galtetor.liangyuan.qihang.CourseTwoActivity;
import com.galtetor.liangyuan.view.SearchView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 *
 * 搜索界面
 *
 *
 */
public class SearchActivity extends MyActivity implements SearchView.SearchViewListener {
    private static int DEFAULT_HINT_SIZE = 10;// 默认最多显示10条提示信息
    private static int hintSize = 10;// 显示提示信息的大小
    private ListView lvResults;
    private SearchView searchView;// 搜索框
    private ArrayAdapter<String> hintAdapter;// 提示框的适配器
    private SearchAdapter resultAdapter;// 搜索结果的适配器
    private ImageView search_iv;
    /**
     * Hot courses from the server; their names become the suggestion list.
     */
    private List<HotCoursesEntity.Result> dbData1;
    /**
     * The result page currently shown; the item click handler indexes it by list position.
     */
    private List<CoursesList.Content> resultData1;
    private List<String> hintData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);
        initViews();
        getHot();
    }


    /**
     * Only a non-empty hot course list builds the hints and hands them to the SearchView. An empty
     * list or a failed request leaves the SearchView without a suggestion adapter, and errors are
     * ignored.
     */
    private void getHot() {
        String url = MyApplication.getConstants().GET_HOT_COURSES;
        MyOkHttpClient.getInstance().asyncGet(url, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                HotCoursesEntity coursesList = MyApplication.getGson().fromJson(result, HotCoursesEntity.class);
                if(coursesList.getResult()!=null&& coursesList.getResult().size()>0){
                    dbData1=coursesList.getResult();
                    getHintData();
                    // getHintData must run first, because it creates hintAdapter.
                    searchView.setTipsHintAdapter(hintAdapter);
                }
            }
            @Override
            public void onError(Request request, IOException e) {

            }
        });
    }

    public void getListCourses(final String keyword) {
        // The start and end values are fixed, so every search asks for the same first range and
        // there is no paging here.
        int start= 0;
        int end=  10;
        // The keyword is passed through Utils.URLEncoder so spaces and non-ASCII characters
        // survive in the query string.
        String url = MyApplication.getConstants().GET_LIST_COURSES(String.valueOf(start),String.valueOf(end), Utils.URLEncoder(keyword));
        MyOkHttpClient.getInstance().asyncGet(url, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                CoursesList coursesList = MyApplication.getGson().fromJson(result, CoursesList.class);
                if(coursesList.getResult()!=null){
                    // Each response replaces the shown results with a new adapter and a new click
                    // listener, and the keyword is passed to the adapter along with the results.
                    resultData1=coursesList.getResult().getContent();
                    lvResults.setVisibility(View.VISIBLE);
                    resultAdapter = new SearchAdapter(SearchActivity.this, resultData1,keyword);
                    lvResults.setAdapter(resultAdapter);
                    lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            Intent mintent=new Intent(SearchActivity.this,CourseTwoActivity.class);
                            // If CourseTwoActivity is already in the task, it is brought to the
                            // front instead of being stacked again.
                            mintent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            // The course code is sent under both "id" and "CourseCode";
                            // CourseTwoActivity reads "id" and "name".
                            mintent.putExtra("id", resultData1.get(position).getCourseCode());
                            mintent.putExtra("name", resultData1.get(position).getCourseName());
                            mintent.putExtra("CourseCode", resultData1.get(position).getCourseCode());
                            SearchActivity.this.startActivity(mintent);
                        }
                    });
                }
            }
            @Override
            public void onError(Request request, IOException e) {

            }
        });
    }


    private void initViews() {
        lvResults = (ListView) findViewById(R.id.main_lv_search_results);
        searchView = (SearchView) findViewById(R.id.main_search_layout);
        searchView.setSearchViewListener(this);
    }

    /**
     * 获取dbData数据
     */
    private void getHintData() {
        // Makes one hint per hot course, in server order, sized up front to the number of hot
        // courses.
        hintData = new ArrayList<String>(dbData1.size());
        for (int i = 0; i < dbData1.size(); i++) {
            hintData.add(dbData1.get(i).getCourseName());
        }
        // SearchTwoAdapter can be stored in an ArrayAdapter<String> field, so it extends
        // ArrayAdapter; it shows the names with the listvie_popuwindow layout.
        hintAdapter = new SearchTwoAdapter(this, R.layout.listvie_popuwindow, hintData);
    }

    @Override
    public void onRefreshAutoComplete(String text) {

    }

    @Override
    public void onSearch(String keyword) {
        // Only hides old results; the request itself is sent from onTvSearch.
        lvResults.setVisibility(View.GONE);
    }


    @Override
    public void onTvSearch(String keyword){
        getListCourses(keyword);
    }

    @Override
    public void onGoneListview() {
        // The SearchView asks for the results to be hidden, and they stay hidden until the next
        // search response.
        lvResults.setVisibility(View.GONE);

    }
}
