/*
 * Shows one row per exam result, with its score, course name, status and an optional make-up
 * countdown, and turns taps into network calls or screen changes. Tapping the status does one of
 * three things: it shows a notice, it asks the server whether the user may sit the exam and opens
 * the test screen if allowed, or it opens the error-question details for that exam. Only the first
 * row shows the promotion section, whose button posts the user code and subject code and shows the
 * server's reply through Tools.showTools. The user code is read from preferences for each request.
 */
package com.galtetor.liangyuan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorvator.http.MyOkHttpClient;
import com.dorvator.utils.DateUtils;
import com.dorvator.utils.PrefUtils;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.ExamCan;
import com.galtetor.liangyuan.entity.OtherExamScore;
import com.galtetor.liangyuan.entity.SubjectExamRule;
import com.galtetor.liangyuan.thetest.MyErrorQuestionDetailActivity;
import com.galtetor.liangyuan.thetest.TestActivity;
import com.galtetor.liangyuan.view.SubmitTestDialog;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

public class ResultsOtherQueryAdapter extends BaseAdapter {
    private List<OtherExamScore.ResultVos> list;
    private Context context;
    private int SubjuctCode;
    private Activity activity;

    public ResultsOtherQueryAdapter(Context context, List<OtherExamScore.ResultVos> list, Activity activity, int SubjuctCode) {
        this.context = context;
        this.list = list;
        this.SubjuctCode = SubjuctCode;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Recycled rows keep their holder in the view tag. Because a row can come back for another
        // position, visibility, text and listeners are all set again on every call.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_other_result_qyery, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.result_score = view.findViewById(R.id.result_score);
            viewHolder.tv_status = view.findViewById(R.id.tv_status);
            viewHolder.tv_name = view.findViewById(R.id.tv_name);
            viewHolder.tv_daojishi = view.findViewById(R.id.tv_daojishi);
            viewHolder.con_jinsheng = view.findViewById(R.id.con_jinsheng);
            viewHolder.btn_jinshen = view.findViewById(R.id.btn_jinshen);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Both branches set the visibility, so a recycled first row does not leave the promotion
        // section showing on a later position.
        if (position == 0) {
            viewHolder.con_jinsheng.setVisibility(View.VISIBLE);
        } else {
            viewHolder.con_jinsheng.setVisibility(View.GONE);
        }
        // The click does not depend on the row. It always posts for the adapter's subject code.
        viewHolder.btn_jinshen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMyExamRise();
            }
        });
        if (list != null) {
            viewHolder.result_score.setText(String.valueOf(list.get(position).getScore()));
            viewHolder.tv_name.setText(list.get(position).getCourseName());
            viewHolder.tv_status.setText(list.get(position).getStatus());
            // An empty last exam time hides the countdown. Any other value is formatted by
            // DateUtils.getStringTime and shown after the label.
            if (!"".equals(list.get(position).getLastExamTime())){
                viewHolder.tv_daojishi.setVisibility(View.VISIBLE);
                String stringTime = DateUtils.getStringTime(list.get(position).getLastExamTime());
                viewHolder.tv_daojishi.setText("补考倒计时："+stringTime);
            }else {
                viewHolder.tv_daojishi.setVisibility(View.GONE);
            }
        }
        // The status is read when the tap happens. "未开始" only shows a notice, and "开始考试" checks
        // eligibility first. Any other status opens the detail screen with the exam code and the
        // course name.
        viewHolder.tv_status.setOnClickListener(view1 -> {
            if (list.get(position).getStatus().equals("未开始")) {
                Tools.showTools("未开始考试");
            } else if (list.get(position).getStatus().equals("开始考试")) {
                getExamCan(list.get(position).getCourseCode(), list.get(position).getCourseName());
            } else {
                Intent intent = new Intent(context, MyErrorQuestionDetailActivity.class);
                intent.putExtra("code", list.get(position).getExamCode());
                intent.putExtra("name", list.get(position).getCourseName());
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * 列表项组件
     */
    class ViewHolder {
        /**
         * 成绩展示
         */
        TextView result_score, tv_course, tv_status, tv_name, tv_daojishi;
        Button btn_jinshen;
        ConstraintLayout con_jinsheng;
    }

    /**
     * 提交晋升请求并提示返回结果
     */
    private void getMyExamRise() {
        // The user code and subject code go both into the URL and into the form body.
        final String url = MyApplication.getConstants().getMyExamRise(PrefUtils.getString("userCode", ""), SubjuctCode);
        FormBody body;//创建表单请求体
        body = new FormBody.Builder()
                .add("userCode", PrefUtils.getString("userCode", ""))
                .add("subjectCode", String.valueOf(SubjuctCode))
                .build();
        MyOkHttpClient.getInstance().asyncPost(url, body, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onSuccess(okhttp3.Request request, String result) {
                try {
                    SubjectExamRule examRule;
                    examRule = MyApplication.getGson().fromJson(result, SubjectExamRule.class);
                    // An errorCode of 0 shows the result text, and any other code shows
                    // errorMessage. A reply that fails to parse is caught below, and no message is
                    // shown.
                    if (examRule.getErrorCode() == 0) {
                        Tools.showTools(examRule.getResult());
                    } else {
                        Tools.showTools(examRule.getErrorMessage());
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
     * @param courseCode courseCode
     * @param name       name
     *                   进入考试页面
     */
    private void startTestActivity(long courseCode, String name) {
        // courseCode is passed as a long extra. setMainView(1) is applied before the test screen
        // starts.
        Intent intent = new Intent(context, TestActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("courseCode", courseCode);
        MyApplication.getInstance().setMainView(1);
        context.startActivity(intent);
    }

    /**
     * @param courseCode courseCode
     *                   查询是否能考试
     */
    private void getExamCan(long courseCode, String name) {
        // Needs a stored, non-empty user code. Otherwise the user is asked to log in and no
        // request is sent.
        if (!PrefUtils.getString("userCode", "").equals("") && PrefUtils.getString("userCode", "") != null) {
            String url = MyApplication.getConstants().getExamCan(courseCode, PrefUtils.getString("userCode", ""));
            MyOkHttpClient.getInstance().asyncGet(url, new MyOkHttpClient.HttpCallBack() {
                @Override
                public void onSuccess(Request request, String result) {
                    ExamCan mExamCan = MyApplication.getGson().fromJson(result, ExamCan.class);
                    // A flag of true opens the test screen. A result with the flag false shows the
                    // server's reason, and a missing result shows nothing.
                    if (mExamCan.getResult() != null && mExamCan.getResult().getFlag()) {
                        startTestActivity(courseCode, name);
                    } else if (mExamCan.getResult() != null) {
                        Tools.showTools(mExamCan.getResult().getReason());
                    }
                }

                @Override
                public void onError(Request request, IOException e) {

                }
            });
        } else {
            Tools.showTools("请登录后再考试");
        }
    }

    /**
     * @param msg msg
     *            提交dialog
     */
    private void showSubmitDialog(String msg) {
        try {
            SubmitTestDialog.Builder builder = new SubmitTestDialog.Builder(context);
            builder.setTitle(msg);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                @Override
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
