/*
 * Shows the two certificate slots for subject 1 and lets the user claim one. onStart sends two
 * independent async GETs. One fills ExamResult, listExamPick and listPickRecordVos and then
 * renders them through setView; the other sets isSignUp from the user's exemption record. onClick
 * reads these fields, so before the first response arrives the status buttons do nothing and the
 * form button only shows the wait toast. Claiming a slot needs a stored citationName preference;
 * with one, getMyPickPraise opens GetDiplomaActivity when the server returns errorCode 0.
 */
package com.galtetor.liangyuan.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvator.http.MyOkHttpClient;
import com.dorvator.utils.Constants;
import com.dorvator.utils.PrefUtils;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.activity.GetDiplomaActivity;
import com.galtetor.liangyuan.app.MyActivity;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.ExamAvoidApply;
import com.galtetor.liangyuan.entity.MyExamToPick;
import com.galtetor.liangyuan.entity.MyPickPraise;
import com.galtetor.liangyuan.home.WebViewActivity;
import com.galtetor.liangyuan.view.CenterDialog;
import com.galtetor.liangyuan.view.LoadingView;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

/**
 * 领奖状 Activity
 */
public class ThePrizesActivity extends MyActivity implements View.OnClickListener {
    private TextView boxid1;
    /**
     * 第一个奖状状态按钮
     */
    private TextView status1;

    private TextView boxid2;
    /**
     * 第二个奖状状态按钮
     */
    private TextView status2;
    /**
     * 点击填写个人信息
     */
    private TextView start_web;
    /**
     * 奖状集合
     */
    private List<MyExamToPick.PraiseCitationVos> listExamPick;
    /**
     * 领取记录集合
     */
    private List<MyExamToPick.PickRecordVos> listPickRecordVos;
    /**
     * 领取奖状信息
     */
    private MyExamToPick.Result ExamResult;
    /**
     * 领取奖状信息Url
     */
    private String myExamPickUrl;
    /**
     * Record row views: the "1" set shows the first pick record and the "2" set the second, each
     * filled only when the matching certificate has status 2.
     */
    private TextView list_nums1, list_nums2, list_statues1, list_statues2, listdate1, listdate2;
    /**
     * Containers for the two record rows, toggled between VISIBLE and GONE in setView.
     */
    private LinearLayout lin_1, lin_2;
    /**
     * Hidden once the exemption record comes back without a sex value.
     */
    private TextView fill_statues;
    private Gson gson;
    /**
     * 科目
     */
    private int subjectCode;
    /**
     * 返回按钮
     */
    private TextView tvBack;
    /**
     * 标题
     */
    private TextView tvCourse;
    /**
     * 总及格
     */
    private TextView total_pass;
    /**
     * 填写个人信息-----点击按钮
     */
    private TextView fillOutTheForm;
    /**
     * Request code passed with AnyExemptionsActivity; onActivityResult does not look at it.
     */
    private int code = 1;
    private int success = 0x002;
    /**
     * Stays false until getExamAvoidApply sees an "ok" response whose record has no sex value, so
     * early taps on fillOutTheForm only show the wait toast.
     */
    private boolean isSignUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_prizes);
        // Fixed at 1 and used in the pick URL, in claim requests and in the extra sent to
        // GetDiplomaActivity.
        subjectCode = 1;
        // Built once here, before onStart reads it; the userCode preference is read only at this
        // point.
        myExamPickUrl = new Constants().getMyExamToPick(PrefUtils.getString("userCode", ""), subjectCode);
        // Must exist before onStart, because the callbacks below parse with it.
        gson = new Gson();
        iniView();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to this screen, so data reloads after the user fills info or claims
        // a certificate; the two responses may arrive in either order.
        getMyExamPick();
        getExamAvoidApply();
    }

    private void getExamAvoidApply() {
        // Subject 1 is passed directly, which matches subjectCode as the code stands.
        String url = new Constants().myExamAvoidApply(PrefUtils.getString("userCode", ""), 1);
        MyOkHttpClient.getInstance().asyncGet(url, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String data) {
                try {
                    ExamAvoidApply examAvoidApply = gson.fromJson(data, ExamAvoidApply.class);
                    // Only the message "ok" is acted on; any other response leaves isSignUp and
                    // the views unchanged.
                    if (examAvoidApply.getErrorMessage().equals("ok")) {
                        ExamAvoidApply.Result result = examAvoidApply.getResult();
                        // Example: sex "M" gives isSignUp false, so the form button shows the wait
                        // toast; a null or "" sex hides fill_statues and lets the button open the
                        // exemption form.
                        if (result.getSex() != null && !result.getSex().equals("")) {
                            isSignUp = false;
                        } else {
                            fill_statues.setVisibility(View.GONE);
                            isSignUp = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, IOException error) {
            }
        });
    }

    /**
     * Must run in onCreate before onStart, because the response callbacks write into these views.
     */
    private void iniView() {
        start_web = (TextView) findViewById(R.id.start_web);
        start_web.setOnClickListener(this);
        boxid1 = (TextView) findViewById(R.id.boxid1);
        status1 = (TextView) findViewById(R.id.status1);
        boxid2 = (TextView) findViewById(R.id.boxid2);
        status2 = (TextView) findViewById(R.id.status2);
        //填写个人信息----按钮
        fillOutTheForm = (TextView) findViewById(R.id.fillOutTheForm);
        fillOutTheForm.setOnClickListener(this);
        //领取    list
        list_nums1 = (TextView) findViewById(R.id.list_nums1);
        list_statues1 = (TextView) findViewById(R.id.list_statues1);
        status1.setOnClickListener(this);
        listdate1 = (TextView) findViewById(R.id.listdate1);
        list_nums2 = (TextView) findViewById(R.id.list_nums2);
        list_statues2 = (TextView) findViewById(R.id.list_statues2);
        status2.setOnClickListener(this);
        listdate2 = (TextView) findViewById(R.id.listdate2);
        //返回按钮
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvBack.setVisibility(View.VISIBLE);
        tvBack.setOnClickListener(this);
        tvCourse = (TextView) findViewById(R.id.tvCourse);
        tvCourse.setText("领取奖状");
        //总及格按钮
        total_pass = (TextView) findViewById(R.id.total_pass);
        fill_statues = (TextView) findViewById(R.id.fill_statues);
        lin_1 = (LinearLayout) findViewById(R.id.lin_1);
        lin_2 = (LinearLayout) findViewById(R.id.lin_2);

    }

    private void getMyExamPick() {
        MyOkHttpClient.getInstance().asyncGet(myExamPickUrl, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onError(Request request, IOException error) {
                Log.d("aaa", error.toString());
            }

            @Override
            public void onSuccess(Request request, String data) {
                try {
                    MyExamToPick myExamToPick = gson.fromJson(data, MyExamToPick.class);
                    int errorCode = myExamToPick.getErrorCode();
                    // A non-zero errorCode is ignored without telling the user.
                    if (errorCode == 0) {
                        ExamResult = myExamToPick.getResult();
                        //判断状态
                        if (ExamResult.getAvoidApplyTime() == null || "".equals(ExamResult.getAvoidApplyTime())) {
                            start_web.setText("(点击填写)");
                            start_web.setTextColor(Color.parseColor("#259b24"));
                        } else {
                            start_web.setText("已填表:" + ExamResult.getAvoidApplyTime());
                            start_web.setTextColor(Color.parseColor("#686868"));
                        }
                        listExamPick = ExamResult.getPraiseCitationVos();
                        listPickRecordVos = ExamResult.getPickRecordVos();
                        // Reads the two lists assigned just above.
                        setView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setView() {
        // Assumes at least two certificate entries. With fewer, get(1) throws and the catch leaves
        // the later views as they were.
        try {
            total_pass.setText("总及格" + ExamResult.getTotalPassCount() + "科");
            status1.setText(listExamPick.get(0).getStatusName());
            status2.setText(listExamPick.get(1).getStatusName());
            // This runs after iniView's setOnClickListener, which made the view clickable, so only
            // status 1 keeps the button tappable.
            if (listExamPick.get(0).getStatus() == 1) {
                status1.setClickable(true);
            } else {
                status1.setClickable(false);
            }
            if (listExamPick.get(1).getStatus() == 1) {
                status2.setClickable(true);
            } else {
                status2.setClickable(false);
            }
            // Status 2 shows the record row at the same index, so the record list is read as
            // parallel to the certificate list.
            if (listExamPick.get(0).getStatus() == 2) {
                lin_1.setVisibility(View.VISIBLE);
                list_nums1.setText(String.valueOf(listPickRecordVos.get(0).getLabel()));
                list_statues1.setText(listPickRecordVos.get(0).getStatusName());
                listdate1.setText(listPickRecordVos.get(0).getCreateTime());
            } else {
                lin_1.setVisibility(View.GONE);
            }
            if (listExamPick.get(1).getStatus() == 2) {
                lin_2.setVisibility(View.VISIBLE);
                list_nums2.setText(String.valueOf(listPickRecordVos.get(1).getLabel()));
                list_statues2.setText(listPickRecordVos.get(1).getStatusName());
                listdate2.setText(listPickRecordVos.get(1).getCreateTime());
            } else {
                lin_2.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates; fresh data comes from the reload in onStart instead.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created on first use and kept, so each later showCenterDialog builds a new dialog from the
     * same settings.
     */
    CenterDialog.Builder submitbuilder;

    private void showCenterDialog() {
        try {
            if (submitbuilder == null) {
                submitbuilder = new CenterDialog.Builder(this);
                submitbuilder.setTitle("请填写您的证书姓名");
                submitbuilder.setMessage("请填写您的证书姓名，一旦确认，用于生成证书不可修改");
                // Sends the user to MyInfoActivity and closes the dialog.
                submitbuilder.setPositiveButton("去填写", (dialogInterface, i) -> {
                    Intent intent = new Intent(ThePrizesActivity.this, MyInfoActivity.class);
                    startActivity(intent);
                    dialogInterface.dismiss();
                });
                submitbuilder.setPositiveButton2("取消", (dialogInterface, i) -> dialogInterface.dismiss());
            }
            submitbuilder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回键
            case R.id.tvBack:
                finish();
                break;
            //领取奖状
            case R.id.status1:
                // The size check keeps taps that come before the data loads, or with an empty
                // list, from indexing past the end.
                if (listExamPick != null && listExamPick.size() > 0 && listExamPick.get(0) != null) {
                    // An empty certificate name blocks the claim and shows the name prompt
                    // instead.
                    if (PrefUtils.getString("citationName", "") == null || PrefUtils.getString("citationName", "").equals("")) {
                        showCenterDialog();
                        return;
                    }
                    // Type 1 claims the first slot and type 2 the second.
                    getMyPickPraise(subjectCode, 1);
                }
                break;
            //领取奖状
            case R.id.status2:
                if (listExamPick != null && listExamPick.size() > 1 && listExamPick.get(1) != null) {
                    if (PrefUtils.getString("citationName", "") == null || PrefUtils.getString("citationName", "").equals("")) {
                        showCenterDialog();
                        return;
                    }
                    getMyPickPraise(subjectCode, 2);
                }
                break;
            //填写个人信息----按钮
            case R.id.fillOutTheForm:
                // isSignUp comes from the exemption response; true only when that record has no
                // sex value.
                if (isSignUp) {
                    Intent intent1 = new Intent(ThePrizesActivity.this, AnyExemptionsActivity.class);
                    startActivityForResult(intent1, code);
                } else {
                    Tools.showTools("请耐心等候学院审批");
                }
                break;
            case R.id.start_web:
                Intent intent = new Intent(this, WebViewActivity.class);
                // The page URL is built from the stored userCode.
                intent.putExtra("url", MyApplication.getConstants().getAssetsAndroidBenke(PrefUtils.getString("userCode", "")));
                intent.putExtra("title", "填写个人信息");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 获取我的表彰
     */
    private void getMyPickPraise(int subjectCode, int type) {
        // If the loading view fails to show, the error is swallowed so the request still goes out.
        try {
            LoadingView.showLoading(MyApplication.getContext().getString(R.string.loading), MyApplication.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = MyApplication.getConstants().getMyPickPraise(PrefUtils.getUserCode(), subjectCode, type);
        MyOkHttpClient.getInstance().asyncGet(url, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onError(Request request, IOException error) {
                // The loading view is hidden on both the error path and the success path.
                LoadingView.hideLoading();
                Log.d("aaa", error.toString());
            }

            @Override
            public void onSuccess(Request request, String data) {
                try {
                    LoadingView.hideLoading();
                    MyPickPraise myPickPraise = MyApplication.getGson().fromJson(data, MyPickPraise.class);
                    if (myPickPraise.getErrorCode() == 0) {
                        Intent intent = new Intent(ThePrizesActivity.this, GetDiplomaActivity.class);
                        // Sends the activity's field rather than the parameter; both are 1 here.
                        // level is always 2.
                        intent.putExtra("SubjectCode", ThePrizesActivity.this.subjectCode);
                        intent.putExtra("level", 2);
                        intent.putExtra("Result", myPickPraise.getResult());
                        startActivity(intent);
                    } else {
                        // The server's own error message is shown to the user.
                        Tools.showTools(myPickPraise.getErrorMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
