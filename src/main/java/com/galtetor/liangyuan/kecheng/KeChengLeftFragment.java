/*
 * Fragment with its own drawer list of courses. onCreateView sizes the drawer, calls selectitem to
 * put a new KeChengFragment into R.id.framecontent, and then requests the directory for
 * subjectCode 1. The response is parsed into RespVo<List<ApiCourseListVo>>. Only a response that
 * is non-null, has error code 0 and has at least one course sets a new adapter on the drawer.
 * Tapping an item opens CourseTwoActivity with that course's code and name, and openDrawLayout
 * toggles the drawer.
 */
package com.galtetor.liangyuan.kecheng;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvator.http.VollyStringHttp;
import com.dorvator.utils.Constants;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.adapter.DirCoursesTwoAdapter;
import com.galtetor.liangyuan.entity.ApiCourseListVo;
import com.galtetor.liangyuan.entity.RespVo;
import com.galtetor.liangyuan.qihang.CourseTwoActivity;

import java.util.List;

public class KeChengLeftFragment extends Fragment {
    private View view;
    private DrawerLayout mDrawerLayout;
    int subjectCode = 1;
    private List<ApiCourseListVo> list;
    private ListView mDrawerList = null;
    DirCoursesTwoAdapter adapter=null;

    Constants constants = new Constants();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each new view starts with no courses, and only the network response fills list.
        list = null;
        view = inflater.inflate(R.layout.course_fragment, container, false);
        mDrawerLayout = (DrawerLayout) view.findViewById( R.id.drawer_layout);
        mDrawerList = (ListView) view.findViewById( R.id.left_drawer);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        DrawerLayout.LayoutParams layoutParams =(DrawerLayout.LayoutParams) mDrawerList.getLayoutParams();
        // The drawer takes 90% of the screen width, for example 972 px on a screen 1080 px wide.
        layoutParams.width=(int)(dm.widthPixels*0.9);
        mDrawerList.setLayoutParams(layoutParams);
        mDrawerList.setDividerHeight(0);//去下滑线
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        selectitem();
        getSubjectCourse1(subjectCode);
        return view;
    }

    private void getSubjectCourse1(int subjectType) {
        if (getActivity() != null){
            new VollyStringHttp(new VollyStringHttp.MyHttpListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onResponse(String data) {
                    try{
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the full generic type, so Gson
                        // builds ApiCourseListVo objects instead of plain maps.
                        RespVo<List<ApiCourseListVo>> respVo = gson.fromJson(data, new TypeToken<RespVo<List<ApiCourseListVo>>>(){}.getType()); // 拿到json数组
                        if(respVo==null){//如果状态码不带回来，这里处理
                            return;
                        }
                        if(respVo.getErrorCode()!=0){//错误信息
                            return;
                        }
                        list = respVo.getResult();
                        // A null or empty result leaves the drawer's current adapter as it is.
                        // Otherwise a fresh adapter is built around the new list.
                        if(list!=null && list.size()>0){
                            adapter=new DirCoursesTwoAdapter(getActivity(), list);
                            mDrawerList.setAdapter(adapter);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                    Tools.showTools(error);
                }
            }).sendRequest(constants.GET_DIRETORY+subjectType);
        }

    }

    private class DrawerItemClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                                int position, long l)
        {
            // list.get(position) matches the row, because the adapter was built from this same
            // list.
            Intent intent = new Intent(getActivity(),CourseTwoActivity.class);
            intent.putExtra("id",list.get(position).getCourseCode());
            intent.putExtra("name",list.get(position).getCourseName());
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            getActivity().startActivity(intent);

        }
    }

    public void selectitem()
    {
        // Uses the host's fragment manager to replace whatever is in R.id.framecontent with a new
        // KeChengFragment, then makes sure this fragment's drawer is closed.
        Fragment fra = new KeChengFragment();
        FragmentManager fm = getFragmentManager();
        fm.beginTransaction().replace(R.id.framecontent, fra).commit();
        fm.beginTransaction().commitAllowingStateLoss();
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    public void openDrawLayout(){
        if(mDrawerLayout.isDrawerOpen(mDrawerList)){
            mDrawerLayout.closeDrawer(mDrawerList);
        }else{
            mDrawerLayout.openDrawer(mDrawerList);
        }
    }
}
