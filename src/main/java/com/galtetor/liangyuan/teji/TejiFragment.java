/*
 * Shows a paged list of course chapters in a ListView with pull-to-refresh and load-more, plus a
 * side drawer holding a paged course directory whose items open CourseTwoActivity. Both lists are
 * fetched as strings through VollyStringHttp and parsed with Gson; a "load" type replaces the
 * shown items while "pull" appends the next page. Page indexes and total page counts live in
 * fields shared between the refresh or load-more listeners and the response callbacks.
 * onCreateView builds the views first, then creates listDiretory and gson, and only then starts
 * both requests, whose callbacks use those fields.
 */
package com.galtetor.liangyuan.teji;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.dorvator.http.VollyStringHttp;
import com.dorvator.utils.Constants;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.adapter.CoursesLeftAdapter;
import com.galtetor.liangyuan.adapter.DirCoursesAdapter;
import com.galtetor.liangyuan.entity.DirectoryEntity;
import com.galtetor.liangyuan.entity.SubjectCourseChapter;
import com.galtetor.liangyuan.publics.SearchActivity;
import com.galtetor.liangyuan.qihang.CourseTwoActivity;
import com.galtetor.liangyuan.view.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import org.yczbj.ycrefreshviewlib.inter.OnItemClickListener;
import org.yczbj.ycrefreshviewlib.view.YCRefreshView;

public class TejiFragment extends Fragment implements View.OnClickListener {
    private DrawerLayout mDrawerLayout;
    private YCRefreshView mDrawerList = null;
    private ArrayList<SubjectCourseChapter.Content> listDiretory;
    private DirCoursesAdapter dirCoursesAdapter;
    private ImageView ivSearch, ivmore;
    private TextView tvCourse, tvBack;
    private Gson gson;
    /**
     * Total page counts from the last response of each list, compared against the current page
     * index to stop paging.
     */
    private int totalPages, lefttotalPages;
    private SmartRefreshLayout home_SwipeRefreshLayout;
    private ListView listview;
    /**
     * Mirrors the drawer adapter's items in the same order, so a clicked position can be looked up
     * here.
     */
    private List<DirectoryEntity.Content>list=new ArrayList<>();
    CoursesLeftAdapter adapter = null;
    /**
     * Pages are 1-based; the main list asks for 10 items per page, the drawer for 25.
     */
    private int pageIndexs=1;
    private int pageSizes=10;
    private int leftpageIndexs=1;
    private int leftpageSizes=25;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qihang, container, false);
        initView(view);
        listDiretory = new ArrayList<>();
        gson = new Gson();
        // Both requests start at once, so their responses may arrive in either order.
        getSubjectCourse("load",pageIndexs,pageSizes);
        // The second argument is the subject id; getSubjectCourse hard-codes the same value.
        getSubjectCourse1("load",4);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void initView(View view) {
        listview = (ListView) view.findViewById(R.id.listview);
        tvCourse = (TextView) view.findViewById(R.id.tvCourse);
        tvBack = (TextView) view.findViewById(R.id.tvBack);
        tvBack.setVisibility(View.GONE);
        ivmore=(ImageView) view.findViewById(R.id.iv_more);
        ivmore.setVisibility(View.VISIBLE);
        ivmore.setOnClickListener(this);
        tvCourse.setText("特辑");
        ivSearch = (ImageView) view.findViewById(R.id.ivSearch);
        ivSearch.setVisibility(View.VISIBLE);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity() != null) {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    startActivity(intent);
                }
            }
        });
        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        mDrawerList = (YCRefreshView) view.findViewById(R.id.left_drawer);
        // Locked closed so a swipe cannot open the drawer; only the iv_more button opens it,
        // through openDrawLayout.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) mDrawerList.getLayoutParams();
        // The drawer takes 90% of the screen width, e.g. 1080 px gives (int)(1080 * 0.9) = 972 px.
        layoutParams.width = (int) (outMetrics.widthPixels * 0.9);//动态修改宽度
        mDrawerList.setLayoutParams(layoutParams);

        home_SwipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.home_SwipeRefreshLayout);
        // Refresh resets to page 1 and reloads with "load", which replaces the list; finishRefresh
        // runs right away, before the response arrives.
        home_SwipeRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndexs = 1;
            getSubjectCourse("load", pageIndexs, pageSizes);
            home_SwipeRefreshLayout.finishRefresh();

        });
        home_SwipeRefreshLayout.setOnLoadmoreListener(refreshLayout -> {
            home_SwipeRefreshLayout.finishLoadmore();
            // The next page is requested only while the current index differs from the last
            // reported total, e.g. with 3 pages, page 3 shows the last-page toast.
            if (pageIndexs != totalPages) {
                pageIndexs++;
                getSubjectCourse("pull", pageIndexs, pageSizes);
            } else {
                Tools.showTools("已到最后一页");
            }

        });
        home_SwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        home_SwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDrawerList.setLayoutManager(layoutManager);

        adapter = new CoursesLeftAdapter(getActivity());
        mDrawerList.setEmptyView(R.layout.empty_view_layout);
        mDrawerList.setAdapter(adapter);
        // Drawer refresh restarts at page 1; getSubjectCourse1 reads leftpageIndexs itself, so it
        // must be reset before the call.
        mDrawerList.setRefreshListener(() -> {
            leftpageIndexs = 1;
            getSubjectCourse1("load", 4);
        });
        // Load-more footer for the drawer: it advances leftpageIndexs before the "pull" request so
        // the URL asks for the next page.
        adapter.setMore(R.layout.view_more, () -> {
            if (leftpageIndexs == lefttotalPages) {
                Tools.showTools("已到最后一页");
            } else {
                leftpageIndexs++;
                getSubjectCourse1("pull", 4);
            }
        });
        mDrawerList.setLayoutParams(layoutParams);
        //注册监听器
        adapter.setOnItemClickListener(new DrawerItemClickListener());

    }

    /**
     * Takes its page from the leftpageIndexs field, not a parameter, so callers set that field
     * first; requests are skipped when the fragment has no activity.
     */
    private void getSubjectCourse1(final String loadType, int subjectId) {
        if(getActivity() != null) {
            VollyStringHttp vollyStringHttp = new VollyStringHttp(new VollyStringHttp.MyHttpListener() {
                @Override
                public void onResponse(String str) {
                    try {
                        DirectoryEntity entity = gson.fromJson(str, DirectoryEntity.class);
                       lefttotalPages = entity.getResult().getTotalPages();
                        List<DirectoryEntity.Content> con = entity.getResult().getContent();
                        // "load" empties both the adapter and the mirror list, so a refresh does
                        // not duplicate rows.
                        if (loadType.equals("load")) {
                            adapter.clear();
                            list.clear();
                        }
                        // The mirror list and the adapter get the same items in the same order,
                        // keeping click positions aligned.
                        list.addAll(con);
                        for (int i = 0; i < con.size(); i++) {
                            adapter.add(con.get(i));
                        }
                        // On the last page, e.g. page 2 of 2, further load-more triggers are
                        // paused.
                        if (leftpageIndexs >= lefttotalPages) {
                            adapter.pauseMore();
                        }
                        adapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        // Any parse failure, such as a missing result object, is only printed; the
                        // drawer keeps what it showed before.
                        e.printStackTrace();
                    }


                }

                @Override
                public void onError(String error) {
                    Tools.showTools(error);
                }
            });
            // The URL combines the subject id, the current drawer page and the drawer page size of
            // 25.
            String strUrl = new Constants().getDirectory(subjectId, leftpageIndexs, leftpageSizes);
            vollyStringHttp.sendRequest(strUrl);
        }
    }

    //加载课程
    private void getSubjectCourse(String loadType, int page, int pageSize) {
        // Unlike getSubjectCourse1, this sends the request without checking for an attached
        // activity.
        String strUrl = new Constants().getSubjectCourseChapter(4, page, pageSize);
        VollyStringHttp vollyStringHttp = new VollyStringHttp(new VollyStringHttp.MyHttpListener() {
            @Override
            public void onResponse(String str) {
                try {
                    //获取课程目录部分
                    SubjectCourseChapter entity = gson.fromJson(str, SubjectCourseChapter.class);
                    List<SubjectCourseChapter.Content> con = entity.getResult().getContent();
                    totalPages = entity.getResult().getTotalPages();
                    if (loadType.equals("load")) {
                        listDiretory.clear();
                        listDiretory.addAll(con);
                        // Each "load" builds a new adapter over the shared listDiretory and sets
                        // it on the ListView.
                        dirCoursesAdapter = new DirCoursesAdapter(getActivity(), listDiretory, "teji");
                        listview.setAdapter(dirCoursesAdapter);
                    } else {
                        // "pull" appends to the same listDiretory the current adapter reads, so
                        // notifying it is enough to show the new rows.
                        listDiretory.addAll(con);
                        dirCoursesAdapter.notifyDataSetChanged();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                Tools.showTools(error);
            }
        });
        vollyStringHttp.sendRequest(strUrl);
    }

    @Override
    public void onClick(View view) {
        // Only iv_more is registered with this listener; the search icon has its own.
        switch (view.getId()){
            case R.id.iv_more:
                openDrawLayout();
                break;

        }
    }

    /**
     * 用来打开\关闭 DrawLayout 的方法
     */
    public void openDrawLayout() {
        //如果抽屉是关闭的，那么其中一个就会被打开
        //否则其中一个将被关闭
        if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
            mDrawerLayout.closeDrawer(mDrawerList);
        } else {
            // openDrawer works from code even though the lock mode stops the user from opening it
            // by swipe.
            mDrawerLayout.openDrawer(mDrawerList);
        }
    }

    /**
     * 抽屉列表的点击监听器
     */
    private class DrawerItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(int position) {
            Intent intent = new Intent(getActivity(), CourseTwoActivity.class);
            // position indexes the mirror list, which holds the same items in the same order as
            // the drawer adapter.
            intent.putExtra("id", list.get(position).getCourseCode());
            intent.putExtra("name", list.get(position).getCourseName());
            // If a CourseTwoActivity is already in the task, it is brought to the front instead of
            // a new one being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            getActivity().startActivity(intent);
        }
    }
}
