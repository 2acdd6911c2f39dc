/*
 * Course tab that holds three pages and a side drawer of course directory entries. Each page is a
 * QihangFragment told apart only by its "TAG" argument. Radio clicks and page swipes write the
 * subject number 1, 2 or 3 into the static Variable.getFragment and call getSubjectCourse1, which
 * reloads the drawer for that subject. MainActivity's setQH/setBK/setJS callbacks only move the
 * pager, so they reach the reload through onPageSelected. The drawer pages through results using
 * pageIndexs, pageSizes and totalPages: pull-to-refresh starts again at page 1, and load-more asks
 * for the next page and appends it.
 */
package com.galtetor.liangyuan.kecheng;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvator.http.VollyStringHttp;
import com.dorvator.utils.Constants;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.CustomViewPager;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.adapter.CoursesLeftAdapter;
import com.galtetor.liangyuan.app.MainActivity;
import com.galtetor.liangyuan.entity.DirectoryEntity;
import com.galtetor.liangyuan.publics.SearchActivity;
import com.galtetor.liangyuan.qihang.CourseTwoActivity;
import com.galtetor.liangyuan.qihang.QihangFragment;
import com.galtetor.liangyuan.variable.Variable;

import java.util.ArrayList;
import java.util.List;

import org.yczbj.ycrefreshviewlib.inter.OnItemClickListener;
import org.yczbj.ycrefreshviewlib.view.YCRefreshView;

public class KeChengFragment extends Fragment implements View.OnClickListener,MainActivity.setLinear{
    private CustomViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private RadioButton qihang,benke,jinshen;
    private QihangFragment qihangFragment,benkeFragment,jinshenFragment;
    private DrawerLayout mDrawerLayout = null;
    private YCRefreshView	mDrawerList = null;
    CoursesLeftAdapter adapter=null;
    private List<DirectoryEntity.Content> list = new ArrayList<>();
    private Gson gson;
    private int totalPages;
    /**
     * The 1-based page last requested. Each request asks for pageSizes (25) items.
     */
    private int pageIndexs = 1;
    private int pageSizes = 25;
    private TextView tvCourse;
    private ImageView ivSearch;
    Constants constants = new Constants();
    private ImageView ivmore;
    private TextView tvBack;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kecheng, null);
        gson = new Gson();
        initView(view);
        ((MainActivity) getActivity()).setListener(this);

        // The order of adding to fragments sets the page positions: 0 qihang, 1 benke, 2 jinshen.
        // The radio buttons, onPageSelected and setQH/setBK/setJS all rely on these positions.
        Bundle argument1 = new Bundle();
        argument1.putString("TAG", "qihang");
        Bundle argument2 = new Bundle();
        argument2.putString("TAG", "benke");
        Bundle argument3 = new Bundle();
        argument3.putString("TAG", "jinshen");

        fragments = new ArrayList<>();
        qihangFragment = new QihangFragment();
        benkeFragment = new QihangFragment();
        jinshenFragment = new QihangFragment();
        qihangFragment.setArguments(argument1);
        benkeFragment.setArguments(argument2);
        jinshenFragment.setArguments(argument3);
        fragments.add(qihangFragment);
        fragments.add(benkeFragment);
        fragments.add(jinshenFragment);

        // 获取Fragment管理者
        FragmentManager manager = getChildFragmentManager();
        KeChengFragment.MyPagerAdapter adapter = new KeChengFragment.MyPagerAdapter(manager);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every page's fragment alive while the user
        // switches, so none is rebuilt.
        viewPager.setOffscreenPageLimit(3);
        setListener();
        // The first drawer load uses whatever subject the static Variable.getFragment holds, while
        // the pager itself starts on page 0.
        int subjectType = Variable.getFragment;
        getSubjectCourse1("load",subjectType);
        return view;
    }

    /**
     * Fetches page pageIndexs of size pageSizes for subjectType ("load" starts again at page 1). It
     * does nothing once the fragment is detached from its activity.
     */
    private void getSubjectCourse1(String loadType,int subjectType) {
        if (getActivity() != null){
            // A "load" always fetches page 1. A "pull" uses the page that the load-more callback
            // has already advanced.
            if(loadType.equals("load")) pageIndexs = 1;
            new VollyStringHttp(new VollyStringHttp.MyHttpListener() {
                @Override
                public void onResponse(String data) {
                    // Any exception from parsing or from reading the result is printed here, and
                    // the drawer keeps what it showed before.
                    try{
                        DirectoryEntity directory = gson.fromJson(data, DirectoryEntity.class);
                        totalPages = directory.getResult().getTotalPages();
                        List<DirectoryEntity.Content> content = directory.getResult().getContent();
                        // loadType "load" replaces the drawer content, and any other tag ("pull")
                        // appends. Clearing waits for the response, so old items stay visible
                        // until new ones arrive.
                        if(loadType.equals("load")){
                            adapter.clear();
                            list.clear();
                        }
                        // list holds the same items in the same order as the adapter, because both
                        // are cleared together and filled from the same page.
                        // DrawerItemClickListener relies on this when it looks up
                        // list.get(position).
                        list.addAll(content);
                        // 只把新一页的数据追加到适配器
                        for (int i = 0; i < content.size(); i++) {
                            adapter.add(content.get(i));
                        }
                        // Example: with totalPages 3, the footer stops after page 3 arrives. If a
                        // subject has no results and totalPages is 0, page 1 already satisfies 1
                        // >= 0 and loading more stops at once.
                        if(pageIndexs >= totalPages){
                            // 没有更多
                            adapter.pauseMore();
                        }
                        adapter.notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                    Tools.showTools(error);
                }
            }).sendRequest(constants.getDirectory(subjectType, pageIndexs, pageSizes));
        }
    }

    private void setListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page position 0, 1 or 2 maps to subject 1, 2 or 3. The matching radio button is
                // checked and the drawer reloads from page 1.
                switch (position){
                    case 0:
                        qihang.setChecked(true);
                        Variable.getFragment = 1;
                        getSubjectCourse1("load",Variable.getFragment);
                        break;
                    case 1:
                        Variable.getFragment = 2;
                        benke.setChecked(true);
                        getSubjectCourse1("load",Variable.getFragment);
                        break;
                    case 2:
                        Variable.getFragment = 3;
                        jinshen.setChecked(true);
                        getSubjectCourse1("load",Variable.getFragment);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Serves the three prebuilt page fragments by position, so getCount is 3.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            //根据position参数返回相应的Fragment
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            //返回要滑动的VIew的个数
            return fragments.size();
        }

    }


    private void initView(View view) {
        viewPager = (CustomViewPager) view.findViewById(R.id.kc_viewpager);

        tvBack = (TextView) view.findViewById(R.id.tvBack);
        tvBack.setVisibility(View.GONE);

        qihang = (RadioButton) view.findViewById(R.id.qihang);
        benke = (RadioButton) view.findViewById(R.id.benke);
        jinshen = (RadioButton) view.findViewById(R.id.jinshen);

        qihang.setOnClickListener(this);
        benke.setOnClickListener(this);
        jinshen.setOnClickListener(this);

        ivmore = (ImageView) view.findViewById(R.id.iv_more);
        ivmore.setVisibility(View.VISIBLE);
        ivmore.setOnClickListener(this);

        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        mDrawerList = (YCRefreshView) view.findViewById(R.id.left_drawer);
        // Locked closed so a swipe cannot open the drawer. The drawer can still be opened from
        // code, which openDrawLayout does when iv_more is tapped.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) mDrawerList.getLayoutParams();
        // The drawer takes 90% of the screen width. Example: on a screen 1080 px wide, it gets
        // (int)(1080 * 0.9) = 972 px.
        layoutParams.width = (int) (dm.widthPixels * 0.9);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDrawerList.setLayoutManager(layoutManager);
        adapter=new CoursesLeftAdapter(getActivity());
        mDrawerList.setEmptyView(R.layout.empty_view_layout);
        mDrawerList.setAdapter(adapter);
        mDrawerList.setRefreshListener(() -> {
            pageIndexs = 1;
            getSubjectCourse1("load", Variable.getFragment);
        });
        adapter.setMore(R.layout.view_more, () -> {
            // Example: with totalPages 4, on page 4 this only shows the last-page toast. On page
            // 2, it moves to page 3 and appends that page with "pull".
            if(pageIndexs == totalPages){
                Tools.showTools("已到最后一页");
            }else{
                pageIndexs++;
                getSubjectCourse1("pull",Variable.getFragment);
            }
        });
        mDrawerList.setLayoutParams(layoutParams);
        adapter.setOnItemClickListener(new DrawerItemClickListener());

        tvCourse = (TextView) view.findViewById(R.id.tvCourse);
        tvCourse.setText("课程");
        ivSearch = (ImageView) view.findViewById(R.id.ivSearch);
        ivSearch.setVisibility(View.VISIBLE);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity() != null){
                    Intent intent = new Intent(getActivity(),SearchActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Called by MainActivity, which registered this fragment in onCreateView. Only the radio
     * button and pager change here. Variable.getFragment and the drawer update through
     * onPageSelected, and only if the page actually changes.
     */
    @Override
    public void setQH() {
        qihang.setChecked(true);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void setBK() {
        benke.setChecked(true);
        viewPager.setCurrentItem(1);
    }

    @Override
    public void setJS() {
        jinshen.setChecked(true);
        viewPager.setCurrentItem(2);
    }

    /**
     * The position indexes list, which mirrors the adapter. FLAG_ACTIVITY_REORDER_TO_FRONT brings
     * an already running CourseTwoActivity forward instead of stacking a new one.
     */
    private class DrawerItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(int position) {
            Intent intent = new Intent(getActivity(),CourseTwoActivity.class);
            intent.putExtra("id",list.get(position).getCourseCode());
            intent.putExtra("name",list.get(position).getCourseName());
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            getActivity().startActivity(intent);
        }
    }

    public void openDrawLayout(){
        if(mDrawerLayout.isDrawerOpen(mDrawerList)){
            mDrawerLayout.closeDrawer(mDrawerList);
        }else{
            mDrawerLayout.openDrawer(mDrawerList);
        }
    }

    @Override
    public void onClick(View view) {
        // Each radio button sets its subject, moves the pager and reloads the drawer. If the page
        // changes, onPageSelected also runs and sends its own "load" request.
        switch (view.getId()){
            case R.id.qihang:
                Variable.getFragment = 1;
                viewPager.setCurrentItem(0);
                getSubjectCourse1("load",Variable.getFragment);
                break;
            case R.id.benke:
                Variable.getFragment = 2;
                viewPager.setCurrentItem(1);
                getSubjectCourse1("load",Variable.getFragment);
                break;
            case R.id.jinshen:
                Variable.getFragment = 3;
                viewPager.setCurrentItem(2);
                getSubjectCourse1("load",Variable.getFragment);
                break;
            case R.id.iv_more:
                openDrawLayout();
                break;
        }
    }
}
