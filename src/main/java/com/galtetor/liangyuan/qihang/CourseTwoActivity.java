/*
 * Course detail screen. It reads "id", "name" and "TAG" from its intent and stores a copy of them
 * in MyApplication. It then fetches the course to fill in the teacher, a header image sized to its
 * aspect ratio and the chapter list. The loaded course is kept in `result`, which the opinion and
 * test buttons need together with a stored userCode. If `result` is still missing, those buttons
 * request the course again. The test button first asks the server whether the user may sit the
 * exam. It opens TestActivity only when the answer's flag is true, and otherwise shows the
 * server's reason.
 */
package com.galtetor.liangyuan.qihang;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dorvator.http.MyOkHttpClient;
import com.dorvator.utils.PrefUtils;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.adapter.CourseAdapter;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.CourseEntity;
import com.galtetor.liangyuan.entity.ExamCan;
import com.galtetor.liangyuan.opinion.OpinionTwiActivity;
import com.galtetor.liangyuan.thetest.TestActivity;
import com.galtetor.liangyuan.view.SubmitTestDialog;

import java.io.IOException;

import okhttp3.Request;

public class CourseTwoActivity extends FragmentActivity implements View.OnClickListener {

    Long id;
    String name;
    TextView tvCourse;
    private TextView tvBack;
    private ImageView iv_1;
    private ListView listView;
    private TextView tvTeacher;
    private TextView tv_opinion, tv_test;
    /**
     * Read from the intent and only forwarded into the intent stored in MyApplication.
     */
    private String TAG;
    /**
     * The loaded course. It is null until a response arrives and is cleared again in onNewIntent,
     * and both buttons check it before acting.
     */
    private CourseEntity.Result result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_two);
        id = this.getIntent().getExtras().getLong("id");
        name = this.getIntent().getExtras().getString("name");
        TAG = getIntent().getStringExtra("TAG");
        // A new intent holding just id, name and TAG is handed to MyApplication, rather than the
        // launching intent with all its extras.
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("TAG", TAG);
        MyApplication.getInstance().setTestIntent(intent);
        // init must run before the request, because the response handler writes into the views it
        // looks up.
        init();
        getCourseData1();
    }

    /**
     * A course opened while this screen is already in the task (FLAG_ACTIVITY_REORDER_TO_FRONT)
     * arrives here: show that course instead.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls see the new course rather than the first one.
        setIntent(intent);
        id = intent.getExtras().getLong("id");
        name = intent.getExtras().getString("name");
        // Clearing the course stops the buttons from acting on the previous one while the new
        // course loads.
        result = null;
        tvCourse.setText(name);
        getCourseData1();
    }


    private void init() {
        listView = (ListView) findViewById(R.id.listview);
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvBack.setVisibility(View.VISIBLE);
        tvCourse = (TextView) findViewById(R.id.tvCourse);
        tvCourse.setText(name);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        tv_opinion = (TextView) findViewById(R.id.tv_opinion);
        tv_test = (TextView) findViewById(R.id.tv_test);
        tv_opinion.setOnClickListener(this);
        tv_test.setOnClickListener(this);

        tvBack = (TextView) findViewById(R.id.tvBack);
        tvBack.setVisibility(View.VISIBLE);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The teacher name goes into the view whose id is ivSearch, and it is blank until the
        // response arrives.
        tvTeacher = (TextView) findViewById(R.id.ivSearch);
        tvTeacher.setText("");
    }


    /**
     * The URL is GET_COURSE with the id appended, so id 7 gives GET_COURSE followed by "7". A
     * response with a null result changes nothing, and `result` stays null.
     */
    private void getCourseData1() {
        String url = MyApplication.getConstants().GET_COURSE +id;
        MyOkHttpClient.getInstance().asyncGet(url, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                CourseEntity entity = MyApplication.getGson().fromJson(result, CourseEntity.class);
                if(entity.getResult()!=null){
                    // The callback parameter named `result` shadows the field, so the field needs
                    // the outer class qualifier.
                    CourseTwoActivity.this.result=entity.getResult();
                    tvTeacher.setText(CourseTwoActivity.this.result.getTeacher());
                    iv_1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The first chapter's image, when there is one, becomes the header.
                    if (entity.getResult().getChapters() != null && entity.getResult().getChapters().size() > 0) {
                        Glide.with(MyApplication.getContext())
                                .load(entity.getResult().getChapters().get(0).getChapterImgUrl())
                                .asBitmap()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(new BitmapImageViewTarget(iv_1) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        // The bitmap is displayed first, and the view is resized
                                        // afterwards.
                                        super.setResource(resource);
                                        int bitmapWidth = resource.getWidth();
                                        int bitmapHeigh = resource.getHeight();
                                        //根据bitmap的宽高比例  与 imageview 的宽高比例进行对比来重新设置imageview的宽高
                                        double parentW = iv_1.getWidth();
                                        double bitmapW = bitmapWidth;
                                        // Both factors of 0.1 cancel, so the ratio is the view
                                        // width divided by the bitmap width.
                                        float radioX = (float) (parentW * 0.1) / (float) (bitmapW * 0.1);
                                        // A 1080-wide view and a 540×300 bitmap give a ratio of
                                        // 2.0 and a height of 600, so the image fills the width
                                        // with its aspect kept.
                                        int imageH = (int) (bitmapHeigh * radioX);
                                        ViewGroup.LayoutParams vpParams = iv_1.getLayoutParams();
                                        // Only the height is changed, and the width set by the
                                        // layout stays as it is.
                                        vpParams.height = imageH;
                                        iv_1.setLayoutParams(vpParams);
                                    }
                                });
                    }
                    // The adapter gets the chapters (possibly null or empty), this course's id and
                    // the course name from the response.
                    listView.setAdapter(new CourseAdapter(CourseTwoActivity.this, entity.getResult().getChapters(),id,entity.getResult().getCourseName()));
                }

            }
            @Override
            public void onError(Request request, IOException e) {
                // After a failure `result` stays null, so the next button press shows the loading
                // message and requests the course again.
                Tools.showTools("请求失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_opinion:
                // Opinions check that the course is loaded before checking login, while the test
                // button checks login first.
                if (result != null) {
                    // An empty stored userCode is treated as not logged in.
                    if (PrefUtils.getString("userCode", "").equals("")) {
                        Tools.showTools("请先登录");
                        return;
                    }
                    Intent mIntent = new Intent(CourseTwoActivity.this, OpinionTwiActivity.class);
                    // Sends the loaded course's code, but the name that came from the intent.
                    mIntent.putExtra("code", result.getCourseCode());
                    mIntent.putExtra("name", name);
                    startActivity(mIntent);
                } else {
                    Tools.showTools("正在加载数据，请稍等");
                    // A request that failed left nothing to wait for: ask again.
                    getCourseData1();
                }

                break;
            case R.id.tv_test:
                if (PrefUtils.getString("userCode", "").equals("")) {
                    Tools.showTools("请先登录");
                    return;
                }
                if (result != null) {
                    getExamCan();
                } else {
                    Tools.showTools("正在加载数据，请稍等");
                    // A request that failed left nothing to wait for: ask again.
                    getCourseData1();
                }

                break;
            default:
                break;

        }
    }

    private void getExamCan() {
        if (PrefUtils.getString("userCode", "").equals("") || PrefUtils.getString("userCode", "") == null) {
            Tools.showTools("请登录后再考试");
        } else {
            // The eligibility URL is built from the loaded course's code and the stored user code.
            String url = MyApplication.getConstants().getExamCan(result.getCourseCode(),PrefUtils.getString("userCode", ""));
            MyOkHttpClient.getInstance().asyncGet(url, new MyOkHttpClient.HttpCallBack() {
                @Override
                public void onSuccess(Request request, String result) {
                    ExamCan examCan = MyApplication.getGson().fromJson(result, ExamCan.class);
                    // Only a true flag opens the test. A false flag shows the server's reason, and
                    // a null result does nothing.
                    if (examCan.getResult() != null&&examCan.getResult().getFlag()) {
                        Intent intent = new Intent(CourseTwoActivity.this, TestActivity.class);
                        intent.putExtra("name", name);
                        intent.putExtra("courseCode", CourseTwoActivity.this.result.getCourseCode());
                        intent.putExtra("SubjectCode", CourseTwoActivity.this.result.getSubjectCode());
                        // MyApplication's main view index is reset to 0 before the test screen
                        // starts.
                        MyApplication.getInstance().setMainView(0);
                        CourseTwoActivity.this.startActivity(intent);
                    }else if (examCan.getResult() != null){
                        Tools.showTools(examCan.getResult().getReason());
                    }
                }
                @Override
                public void onError(Request request, IOException e) {

                }
            });
        }
    }

    /**
     * Shows a dialog titled with the given reason, whose confirm button only dismisses it. Any
     * exception while building or showing it is printed, not thrown.
     */
    private void showSubmitDialog(String reason) {
        try {
            SubmitTestDialog.Builder builder = new SubmitTestDialog.Builder(this);
            builder.setTitle(reason);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
