/*
 * Fills the home screen from two independent async GET requests and wires taps to other screens.
 * The index response is stored in result and drives the banner, the album grid and, via
 * circlePager calling myOnClick, every tap handler. The subject-course response yields one course
 * code, which getCourseData uses for a second request; that one fills course, chapters, six
 * chapter labels and a header image. Handlers read these shared fields when tapped. Three category
 * tiles forward taps to a host-supplied setFragmentLinear callback, if one has been registered.
 */
package com.galtetor.liangyuan.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dorvator.http.MyOkHttpClient;
import com.dorvator.video.VideoTwoActivity;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.adapter.IndexAlbumAdapter;
import com.galtetor.liangyuan.albums.AlbumOneActivity;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.ApiIndexVo;
import com.galtetor.liangyuan.entity.CourseEntity;
import com.galtetor.liangyuan.entity.DiretoryEntity;
import com.galtetor.liangyuan.qihang.CourseTwoActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    private ConvenientBanner bannerView;
    private GridView gvAlbums;
    /**
     * Chapter labels: tj_1 to tj_6 show the names of chapters at indices 0 to 5, and tapping one
     * opens the chapter at that same index.
     */
    private TextView tj_1,tj_2,tj_3,tj_4,tj_5,tj_6;
    private ImageView iv_tj;
    /**
     * Category tiles whose taps are forwarded to mListener rather than handled here.
     */
    private LinearLayout tv_qihang,tv_benke,tv_jinshen;
    private TextView tv_tjname;
    /**
     * Each itemTitleN/lin_titleN pair comes from one of three included header layouts that reuse
     * the same ids.
     */
    private TextView itemTitle1,itemTitle2,itemTitle3,lin_title1,lin_title2,lin_title3;
    private IndexAlbumAdapter albumAdapter;
    /**
     * Host callback set through setListener; stays null until then, and tile taps are ignored
     * while it is null.
     */
    private setFragmentLinear mListener;
    private TextView tvCourse;
    /**
     * Set together in getCourseData; null until that response arrives, so chapter taps check
     * chapters before use.
     */
    private List<CourseEntity.Chapters> chapters;
    /**
     * Assigned only when the index response has a non-null result with at least one album; read
     * later by the banner, grid and header tap handlers.
     */
    private ApiIndexVo.Result result;
    private CourseEntity.Result course;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        initView(view);
        // The two requests are started back to back and their responses can arrive in either
        // order; each one touches a different part of the screen.
        getIndex1();
        getSubjectCourse();
        return view;
    }

    private void initView(View view) {
        bannerView = (ConvenientBanner)view.findViewById(R.id.bannerView);
        gvAlbums = view.findViewById(R.id.gvAlbums);
        tj_1 =  view.findViewById(R.id.tj_1);
        tj_2 =  view.findViewById(R.id.tj_2);
        tj_3 =  view.findViewById(R.id.tj_3);
        tj_4 =  view.findViewById(R.id.tj_4);
        tj_5 =  view.findViewById(R.id.tj_5);
        tj_6 =  view.findViewById(R.id.tj_6);
        iv_tj =  view.findViewById(R.id.iv_tj);
        tv_qihang =  view.findViewById(R.id.tv_qihang);
        tv_benke =  view.findViewById(R.id.tv_benke);
        tv_jinshen =  view.findViewById(R.id.tv_jinshen);
        tv_tjname =  view.findViewById(R.id.tv_tjname);
        // The lookup goes through each include first because the three includes share the
        // item_title and lin_title ids, and a lookup on the root would find only the first match.
        itemTitle1 =  view.findViewById(R.id.include1).findViewById(R.id.item_title);
        itemTitle2 =  view.findViewById(R.id.include2).findViewById(R.id.item_title);
        itemTitle3 =  view.findViewById(R.id.include3).findViewById(R.id.item_title);
        lin_title1 =  view.findViewById(R.id.include1).findViewById(R.id.lin_title);
        lin_title2 =  view.findViewById(R.id.include2).findViewById(R.id.lin_title);
        lin_title3 =  view.findViewById(R.id.include3).findViewById(R.id.lin_title);
        // The middle section header row is hidden while all three section titles are still set.
        lin_title2.setVisibility(View.GONE);
        itemTitle1.setText("专区");
        itemTitle2.setText("课程");
        itemTitle3.setText("特辑");
        tvCourse = view.findViewById(R.id.tvCourse);
        tvCourse.setText("示例课堂");
    }

    /**
     * Appends the course id to GET_COURSE, parses the reply and, if it has a result, stores the
     * course and its chapters, shows the course name and fills the chapter labels and image;
     * errors are ignored.
     */
    private void getCourseData(long id){
        String httpUrl = MyApplication.getConstants().GET_COURSE+id;
        MyOkHttpClient.getInstance().asyncGet(httpUrl, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onSuccess(okhttp3.Request request, String response) {
                CourseEntity courseEntity = MyApplication.getGson().fromJson(response,CourseEntity.class);
                // When the reply has no result, course and chapters keep whatever they held
                // before.
                if (courseEntity.getResult()!=null){
                    course = courseEntity.getResult();
                    chapters = courseEntity.getResult().getChapters();
                    tv_tjname.setText(courseEntity.getResult().getCourseName());
                    // With no chapter list the course name is still shown, but labels and image
                    // are left as they were.
                    if ( chapters == null) {
                        return;
                    }
                    // Labels are filled by count: six or more fills all six and ignores the rest,
                    // fewer fills that many leading labels; for example three chapters set tj_1 to
                    // tj_3 and leave tj_4 to tj_6 with their layout text, and zero sets none.
                    if (chapters.size() >= 6){
                        tj_1.setText(chapters.get(0).getChapterName());
                        tj_2.setText(chapters.get(1).getChapterName());
                        tj_3.setText(chapters.get(2).getChapterName());
                        tj_4.setText(chapters.get(3).getChapterName());
                        tj_5.setText(chapters.get(4).getChapterName());
                        tj_6.setText(chapters.get(5).getChapterName());
                    }else if (chapters.size() == 1){
                        tj_1.setText(chapters.get(0).getChapterName());
                    }else if (chapters.size() == 2){
                        tj_1.setText(chapters.get(0).getChapterName());
                        tj_2.setText(chapters.get(1).getChapterName());
                    }else if (chapters.size() == 3){
                        tj_1.setText(chapters.get(0).getChapterName());
                        tj_2.setText(chapters.get(1).getChapterName());
                        tj_3.setText(chapters.get(2).getChapterName());
                    }else if (chapters.size() == 4){
                        tj_1.setText(chapters.get(0).getChapterName());
                        tj_2.setText(chapters.get(1).getChapterName());
                        tj_3.setText(chapters.get(2).getChapterName());
                        tj_4.setText(chapters.get(3).getChapterName());
                    }else if (chapters.size() == 5){
                        tj_1.setText(chapters.get(0).getChapterName());
                        tj_2.setText(chapters.get(1).getChapterName());
                        tj_3.setText(chapters.get(2).getChapterName());
                        tj_4.setText(chapters.get(3).getChapterName());
                        tj_5.setText(chapters.get(4).getChapterName());
                    }

                    if (chapters.size()>0){
                        // The first chapter's image is loaded as a bitmap into iv_tj;
                        // DiskCacheStrategy.ALL keeps both the source and the resized result on
                        // disk.
                        Glide.with(MyApplication.getContext()).load(chapters.get(0).getChapterImgUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(iv_tj) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                super.setResource(resource);
                                // The view height is scaled so the image keeps its aspect ratio at
                                // the view's current width; the two 0.1 factors cancel, so a
                                // 800x400 bitmap in a 1080-wide view gives 400 * 108 / 80 = 540. A
                                // view width of 0 yields a height of 0.
                                int width = resource.getWidth();
                                int height = resource.getHeight();
                                double defaultImageWidth = 0.1*iv_tj.getWidth();
                                double picWidth = 0.1*width;
                                ViewGroup.LayoutParams params = iv_tj.getLayoutParams();
                                params.height = (int)(height*(((float)defaultImageWidth) / (float)picWidth));
                                iv_tj.setLayoutParams(params);
                            }
                        });
                    }

                }
            }

            @Override
            public void onError(okhttp3.Request request, IOException e) {

            }
        });
    }

    /**
     * Requests the course list for the fixed subject number 4 and hands the first course's code to
     * getCourseData, so the chapter section always shows the list's first course.
     */
    private void getSubjectCourse() {
        String httpUrl = MyApplication.getConstants().GET_SUBJECT_COURSE+4;
        MyOkHttpClient.getInstance().asyncGet(httpUrl, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onSuccess(okhttp3.Request request, String response) {
                DiretoryEntity diretoryEntity = MyApplication.getGson().fromJson(response,DiretoryEntity.class);
                //有数据则加载第一个课程
                if(diretoryEntity.getResult()!=null){
                    // An empty result list makes get(0) throw, which is caught and printed, so no
                    // course request is made and the chapter section stays unfilled.
                    try {
                        getCourseData(diretoryEntity.getResult().get(0).getCourseCode());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(okhttp3.Request request, IOException e) {

            }
        });
    }

    /**
     * Attaches every tap handler on the section headers, category tiles and chapter labels; it
     * must run after result is set, because the header handlers read it without a null check.
     */
    public void myOnClick() {
        lin_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CourseTwoActivity.class);
                // Both the first and third section headers open the course screen for the first
                // subject of the index result, reading it at tap time.
                intent.putExtra("id",result .getSubjects().get(0).getCourseCode());
                intent.putExtra("name", result .getSubjects().get(0).getCourseName());
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an already running instance of the target
                // activity forward instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(intent);
            }
        });
        lin_title3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CourseTwoActivity.class);
                intent.putExtra("id", result.getSubjects().get(0).getCourseCode());
                intent.putExtra("name", result.getSubjects().get(0).getCourseName());
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(intent);
            }
        });
        tv_qihang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.setQihang();
                }
            }
        });
        tv_benke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.setBenke();
                }
            }
        });
        tv_jinshen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.setJinshen();
                }
            }
        });

        tj_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each chapter handler checks that chapters holds its index (size greater than 0
                // through 5) before reading it; course is read without its own check because
                // getCourseData assigns it together with chapters.
                if (getActivity()!=null && chapters!=null && chapters.size()>0){
                    Intent intent = new Intent(getActivity(),VideoTwoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("id",chapters.get(0).getChapterCode());
                    intent.putExtra("name",chapters.get(0).getChapterName());
                    intent.putExtra("CourseName",course.getCourseName());
                    intent.putExtra("CourseCode",course.getCourseCode());
                    startActivity(intent);
                }
            }
        });

        tj_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity()!=null && chapters!=null && chapters.size()>1){
                    Intent intent = new Intent(getActivity(),VideoTwoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("id",chapters.get(1).getChapterCode());
                    intent.putExtra("name",chapters.get(1).getChapterName());
                    intent.putExtra("CourseName",course.getCourseName());
                    intent.putExtra("CourseCode",course.getCourseCode());
                    startActivity(intent);
                }
            }
        });

        tj_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity()!=null && chapters!=null && chapters.size()>2){
                    Intent intent = new Intent(getActivity(),VideoTwoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("id",chapters.get(2).getChapterCode());
                    intent.putExtra("name",chapters.get(2).getChapterName());
                    intent.putExtra("CourseCode",course.getCourseCode());
                    intent.putExtra("CourseName",course.getCourseName());
                    startActivity(intent);
                }
            }
        });

        tj_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity()!=null && chapters!=null && chapters.size()>3){
                    Intent intent = new Intent(getActivity(),VideoTwoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("id",chapters.get(3).getChapterCode());
                    intent.putExtra("name",chapters.get(3).getChapterName());
                    intent.putExtra("CourseCode",course.getCourseCode());
                    intent.putExtra("CourseName",course.getCourseName());
                    startActivity(intent);
                }
            }
        });

        tj_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity()!=null && chapters!=null && chapters.size()>4){
                    Intent intent = new Intent(getActivity(),VideoTwoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("id",chapters.get(4).getChapterCode());
                    intent.putExtra("name",chapters.get(4).getChapterName());
                    intent.putExtra("CourseCode",course.getCourseCode());
                    intent.putExtra("CourseName",course.getCourseName());
                    startActivity(intent);
                }
            }
        });

        tj_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity()!=null && chapters!=null && chapters.size()>5){
                    Intent intent = new Intent(getActivity(),VideoTwoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("id",chapters.get(5).getChapterCode());
                    intent.putExtra("name",chapters.get(5).getChapterName());
                    intent.putExtra("CourseCode",course.getCourseCode());
                    intent.putExtra("CourseName",course.getCourseName());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Callback the host implements to switch to the three category sections; the fragment only
     * calls it.
     */
    public interface setFragmentLinear{

        void setQihang();
        void setBenke();
        void setJinshen();

    }

    /**
     * Registers the host callback; it can be set at any time before a tile is tapped.
     */
    public void setListener( setFragmentLinear mListener) {
        this.mListener = mListener;
    }

    /**
     * Fetches GET_INDEX and, when the parsed result is non-null and has at least one album, stores
     * it and builds the banner and grid; parse failures and a null album list end in the catch and
     * leave the screen empty.
     */
    private void getIndex1() {
        String httpUrl = MyApplication.getConstants().GET_INDEX;
        MyOkHttpClient.getInstance().asyncGet(httpUrl, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onSuccess(okhttp3.Request request, String response) {
                try {
                    ApiIndexVo apiIndexVo = MyApplication.getGson().fromJson(response,ApiIndexVo.class);
                    if (apiIndexVo.getResult()!=null && apiIndexVo.getResult().getAlbums().size()>0){
                        result = apiIndexVo.getResult();
                        circlePager();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(okhttp3.Request request, IOException e) {
            }
        });
    }

    /**
     * Banner的逻辑部分，1.初始化2.设置点的位置3.设置轮播图的图片对应的点，4.设置轮播图点击效果
     */
    private void circlePager() {
        //网络图片地址
        List<String> networkImages = new ArrayList<>();

        // Banner URLs are collected in list order, so a banner page position equals its index in
        // getBanners(), which the click handler below relies on.
        for (int i=0;i<result.getBanners().size();i++){
            networkImages.add(result.getBanners().get(i).getNewsImgUrl());
        }
        // Each banner page gets its own LocalImageHolderView, which loads the URL for that
        // position.
        bannerView.setPages(new CBViewHolderCreator() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, networkImages)
                //显示指示点
                .setPointViewVisible(true)
                //并传上未选中和选中对应点的选型
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                //设置指点的位置
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                //翻页时间
                .startTurning(4000).setManualPageable(true);
        //点击轮播图，position就是轮播图对应每一个图片的位置
        bannerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only banners flagged with getIsUrl open the web screen, passing their URL and
                // title; taps on other banners do nothing.
                if (getActivity()!=null && result.getBanners().get(position).getIsUrl()){

                    Intent intent = new Intent(getActivity(),WebViewActivity.class);
                    intent.putExtra("url",result.getBanners().get(position).getUrl());
                    intent.putExtra("title",result.getBanners().get(position).getNewsTitle());
                    getActivity().startActivity(intent);

                }
            }
        });
        // The grid adapter is built from the same album list whose size getIndex1 already checked
        // before calling this method.
        if (result.getAlbums()!=null && result.getAlbums().size()>0) {
            albumAdapter = new IndexAlbumAdapter(getActivity(), result.getAlbums());
            gvAlbums.setAdapter(albumAdapter);
        }
        gvAlbums.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped grid position indexes the album list directly to get the album code
                // and title for the album screen.
                Intent intent = new Intent(getActivity(),AlbumOneActivity.class);
                intent.putExtra("id", result.getAlbums().get(position).getAlbumCode());
                intent.putExtra("name", result.getAlbums().get(position).getAlbumTitle());
                getActivity().startActivity(intent);
            }
        });
        // Tap handlers are attached only here, once result has been assigned.
        myOnClick();
    }


    /**
     * 轮播图图片加载器
     */
    class LocalImageHolderView implements Holder<String> {
        /**
         * Each holder keeps the single view it created in createView so UpdateUI can load the page
         * image into it.
         */
        private ImageView imageView;
        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            //拉伸图片填满控件
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }
        @Override
        public void UpdateUI(Context context, int position, String data) {
            // Glide is bound to the application context, so the load is not tied to this
            // fragment's lifecycle.
            Glide.with(MyApplication.getContext()).load(data).into(imageView);
        }
    }
}
