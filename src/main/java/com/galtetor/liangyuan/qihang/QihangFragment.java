/*
 * Paged list of courses for the category named by the fragment's "TAG" argument: "qihang", "benke"
 * and "jinshen" map to 1, 2 and 3. The first load and pull-to-refresh request page 1 and replace
 * the list. Load-more requests the next page and appends it until the page index equals the total
 * page count from the last response. The listeners and the response handler share pageIndexs,
 * totalPages, listDiretory and the adapter.
 */
package com.galtetor.liangyuan.qihang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.dorvator.http.VollyStringHttp;
import com.dorvator.utils.Constants;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.adapter.DirCoursesAdapter;
import com.galtetor.liangyuan.entity.DiretoryEntity;
import com.galtetor.liangyuan.entity.SubjectCourseChapter;
import com.galtetor.liangyuan.view.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

public class QihangFragment extends Fragment {
    private ListView listview;
    private List<DiretoryEntity.Result> list;
    /**
     * Taken from the latest response, and compared against the page index by load-more.
     */
    private int totalPages;
    private String TAG;
    /**
     * Page numbers start at 1 and go up by one with each load-more request.
     */
    private int pageIndexs =1;
    private int pageSizes =10;
    private DirCoursesAdapter dirCoursesAdapter;
    /**
     * Backs the adapter. A "load" clears and refills it, and a "pull" appends to it, so
     * notifyDataSetChanged is enough for appended pages.
     */
    private ArrayList<SubjectCourseChapter.Content> listDiretory;
    private SmartRefreshLayout home_SwipeRefreshLayout;
    private Gson gson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qihang2, container, false);
        // Assumes the fragment was created with arguments holding "TAG".
        TAG = getArguments().getString("TAG");//得到传递过来的值
        listDiretory = new ArrayList<>();
        gson = new Gson();
        initView(view);
        getSubjectCourse("load", pageIndexs, pageSizes);
        return view;
    }

    private void initView(View view) {
        listview = (ListView) view.findViewById(R.id.listview);
        home_SwipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.home_SwipeRefreshLayout);
        //下拉刷新
        home_SwipeRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndexs = 1;
            getSubjectCourse("load", pageIndexs, pageSizes);
            // finishRefresh runs right after the async request is sent, so the spinner stops
            // before the data arrives.
            home_SwipeRefreshLayout.finishRefresh();
        });
        //上拉加载
        home_SwipeRefreshLayout.setOnLoadmoreListener(refreshLayout -> {
            home_SwipeRefreshLayout.finishLoadmore();
            // With 3 total pages and index 3 the message shows; with index 2 the index becomes 3
            // and page 3 is requested.
            if (pageIndexs ==totalPages){
                Tools.showTools("已到最后一页");
            }else {
                pageIndexs = pageIndexs +1;
                getSubjectCourse("pull", pageIndexs, pageSizes);
            }
        });
        home_SwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        home_SwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
    }
    private void getSubjectCourse(final String loadType, int page, int pageSizes) {
        // The URL stays empty if TAG matches none of the three categories.
        String url = "";
        Constants constants = new Constants();
        if (TAG.equals("qihang")) {
            url = constants.getSubjectCourseChapter(1, page, pageSizes);
        } else if (TAG.equals("benke")) {
            url = constants.getSubjectCourseChapter(2, page, pageSizes);
        } else if (TAG.equals("jinshen")) {
            url = constants.getSubjectCourseChapter(3, page, pageSizes);
        }
        VollyStringHttp volly = new VollyStringHttp(new VollyStringHttp.MyHttpListener() {
            @Override
            public void onResponse(String response) {
                try {
                    SubjectCourseChapter entity=gson.fromJson(response,SubjectCourseChapter.class);
                    // Any exception while parsing or reading the result is caught and printed, and
                    // the list stays as it was.
                    List<SubjectCourseChapter.Content> content = entity.getResult().getContent();
                    totalPages = entity.getResult().getTotalPages();
                    if (loadType.equals("load")) {
                        listDiretory.clear();
                        listDiretory.addAll(content);
                        // A "load" builds a new adapter on the cleared list, and a "pull" notifies
                        // the adapter made by an earlier load.
                        dirCoursesAdapter = new DirCoursesAdapter(getActivity(),listDiretory,TAG);
                        listview.setAdapter(dirCoursesAdapter);
                    } else {
                        listDiretory.addAll(content);
                        dirCoursesAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String error) {
                // Request errors only show the error text.
                Tools.showTools(error);
            }
        });
        volly.sendRequest(url);
    }


    /**
     * Opens the tapped course in CourseTwoActivity. With REORDER_TO_FRONT an existing instance is
     * brought forward and receives the course through onNewIntent.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent mIntent = new Intent(getActivity(), CourseTwoActivity.class);
            mIntent.putExtra("id", list.get(position).getCourseCode());
            mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mIntent.putExtra("name", list.get(position).getCourseName());
            getActivity().startActivity(mIntent);
        }
    }
}
