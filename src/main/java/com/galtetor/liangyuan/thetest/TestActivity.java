/*
 * Shows an exam notice and starts the exam for one course. onCreate reads name, courseCode and
 * SubjectCode from the intent and requests the notice for SubjectCode; on success, initView
 * renders the returned text in the WebView. The exam button runs getExamPaper, which needs a
 * stored userCode and fetches the paper for courseCode. It then opens AnalogyExaminationActivity
 * with the paper, switches to an expired-exam layout when the paper list is empty, or shows the
 * server message in a dialog.
 */
package com.galtetor.liangyuan.thetest;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.dorvator.http.MyOkHttpClient;
import com.dorvator.utils.PrefUtils;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MyActivity;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.ExamPaperEntity;
import com.galtetor.liangyuan.entity.SubjectExamRule;
import com.galtetor.liangyuan.view.SubmitTestDialog;

import java.io.IOException;

import okhttp3.Request;

public class TestActivity extends MyActivity {

    private TextView left;
    private TextView tv_name;
    private WebView webView;
    private Button btn_test2;
    private TextView tv_sm2;
    private ExamPaperEntity result;
    private String name;
    /**
     * Type and charset passed to loadDataWithBaseURL, which renders urls as markup rather than
     * loading it as an address.
     */
    final String mimeType = "text/html";
    final String encoding = "UTF-8";
    /**
     * Defaults to 0 when the courseCode extra is absent; it is used to build the paper request and
     * is forwarded to the exam screen.
     */
    private long courseCode;
    /**
     * Starts as the url extra but is overwritten by the rule text before initView, its only
     * reader, runs.
     */
    private String urls;

    /**
     * 1表示基础课程 2表示本科考试 3表示进深考试 4表示准考证考试
     */
    private int SubjectCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        name = getIntent().getStringExtra("name");
        courseCode = getIntent().getLongExtra("courseCode", 0);
        left = (TextView) findViewById(R.id.tvBack);
        tv_name = (TextView) findViewById(R.id.tvCourse);

        SubjectCode = getIntent().getIntExtra("SubjectCode", 0);

        //返回课程
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //进入考试按钮
        Button btn_test = (Button) findViewById(R.id.btn_test);
        btn_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExamPaper();
            }
        });
        //设置课程名称
        urls = getIntent().getStringExtra("url");
        tv_name.setText(name);
        webView = (WebView) findViewById(R.id.web);

        // initView runs only from a successful rule response, so when the request fails or returns
        // a non-zero errorCode the WebView is left unloaded.
        subjectExamRule();
    }

    /**
     * 获取考试须知
     */
    private void subjectExamRule() {
        String url = MyApplication.getConstants().subjectExamRule(SubjectCode);
        MyOkHttpClient.getInstance().asyncGet(url, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String body) {
                SubjectExamRule examRule = MyApplication.getGson().fromJson(body, SubjectExamRule.class);
                if (examRule.getErrorCode() == 0) {
                    urls = examRule.getResult();
                    initView();
                } else {
                    Tools.showTools(examRule.getErrorMessage());
                }
            }

            @Override
            public void onError(Request request, IOException e) {

            }
        });
    }

    private void initView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //使用默认缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        /*加载获取的字符串*/
        if (urls == null || urls.length() == 0) urls = "暂无内容";
        // A null or empty notice is replaced by placeholder text before loading, and the null base
        // URL makes WebView treat the page as about:blank.
        webView.loadDataWithBaseURL(null, urls, mimeType, encoding, null);
        //自适应屏幕
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    private void getExamPaper() {
        // With no stored userCode, no request is sent and a dialog asks the user to log in.
        if (PrefUtils.getString("userCode", "").equals("") || PrefUtils.getString("userCode", "") == null) {
            showSubmitDialog("请登录后再考试");
            return;
        }
        String url = MyApplication.getConstants().getExamPaper(courseCode, PrefUtils.getString("userCode", ""));
        MyOkHttpClient.getInstance().asyncGet(url, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String body) {
                ExamPaperEntity examPaperEntity = MyApplication.getGson().fromJson(body, ExamPaperEntity.class);
                // Success needs errorMessage equal to ok and a non-empty paper list. For example,
                // message ok with 0 papers fails here and takes the expired branch, while a
                // message other than ok with 5 papers fails both tests and shows that message in a
                // dialog.
                if (examPaperEntity.getErrorMessage().equals("ok") && examPaperEntity.getResult() != null && examPaperEntity.getResult().size() != 0) {
                    result = examPaperEntity;
                    //进入考试界面
                    Intent testInt = new Intent(TestActivity.this, AnalogyExaminationActivity.class);
                    testInt.putExtra("result", result);
                    testInt.putExtra("name", name);
                    testInt.putExtra("courseCode", courseCode);
                    startActivity(testInt);
                    // Finishing here removes this notice screen from the back stack, so leaving
                    // the exam does not return to it.
                    finish();
                } else if (examPaperEntity.getResult() != null && examPaperEntity.getResult().size() == 0) {
                    //布局转换为无计划布局
                    setContentView(R.layout.activity_test2);
                    // setContentView above replaced the whole layout, so the new views are looked
                    // up after it and the earlier button and WebView are no longer on screen.
                    tv_sm2 = (TextView) findViewById(R.id.tv_sm2);
                    tv_sm2.setText("提示：\n该考试已过期，请点击返回");
                    btn_test2 = (Button) findViewById(R.id.btn_test2);
                    btn_test2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else {
                    //弹出框
                    showSubmitDialog(examPaperEntity.getErrorMessage());
                }
            }

            @Override
            public void onError(Request request, IOException e) {
                Tools.showTools("请求失败");
            }
        });
    }

    /**
     * 提示弹出框
     */
    private void showSubmitDialog(String message) {
        // Any exception from building or showing the dialog is printed instead of thrown, so the
        // caller continues either way.
        try {
            SubmitTestDialog.Builder builder = new SubmitTestDialog.Builder(this);
            builder.setTitle(message);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
