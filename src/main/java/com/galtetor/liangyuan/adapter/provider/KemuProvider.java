/*
 * Binds one exam-result row in a multi-type list. It fills in the score, course name and status,
 * colours them from the score and status text, runs an optional retake countdown, and chooses what
 * a tap on the detail area does. A tap either opens the wrong-question detail screen for a pass or
 * fail, or goes through getExamCan. getExamCan asks the server whether the user may sit the exam
 * and opens the test screen only when the reply's flag is true. Each countdown made by setTimer is
 * kept both in countDownTimers and in its view's tag. When one finishes it sends a
 * "com.scott.sayhi" broadcast.
 */
package com.galtetor.liangyuan.adapter.provider;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chaychan.adapter.BaseItemProvider;
import com.dorvator.http.MyOkHttpClient;
import com.dorvator.utils.PrefUtils;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.adapter.ResultsOtherAdapter;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.ExamCan;
import com.galtetor.liangyuan.entity.OtherExamScore;
import com.galtetor.liangyuan.thetest.MyErrorQuestionDetailActivity;
import com.galtetor.liangyuan.thetest.TestActivity;
import com.galtetor.liangyuan.view.SubmitTestDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * The context is used both to start activities and to send the countdown-finished broadcast.
 */
public class KemuProvider extends BaseItemProvider<OtherExamScore.ResultVos, BaseViewHolder> {

    private Context context;
    /**
     * Passed on as the "SubjectCode" extra and to setMainView when getExamCan opens the test
     * screen.
     */
    private int subjectCode;
    /**
     * Every running timer, so cancelTimer stops them all. Each countdown view also holds its own in
     * its tag, so a rebound row stops the timer of the row it showed before.
     */
    List<CountDownTimer> countDownTimers = new ArrayList<>();

    public KemuProvider(Context context, int subjectCode) {
        this.context = context;
        this.subjectCode = subjectCode;
    }

    /**
     * Any exception while binding is caught and printed, so the row is left partly bound instead
     * of breaking the list.
     */
    @Override
    public void convert(BaseViewHolder helper, final OtherExamScore.ResultVos course, int position) {
        // A null item returns before any view is touched, so a recycled view keeps what it showed
        // before.
        if (course == null) {
            return;
        }
        try {
            final TextView result_score = (TextView) helper.getView(R.id.result_score);
            final TextView tvStatus = (TextView) helper.getView(R.id.tv_status);
            final TextView tvName = (TextView) helper.getView(R.id.tv_name);
            final TextView tvDaojishi = (TextView) helper.getView(R.id.tv_daojishi);
            LinearLayout lin_xq = (LinearLayout) helper.getView(R.id.lin_xq);

            result_score.setText(String.valueOf(course.getScore()));
            tvName.setText(course.getCourseName());
            tvStatus.setText(course.getStatus());
            // A recycled view first stops the timer of the row it showed before.
            if (tvDaojishi.getTag() != null) {
                ((CountDownTimer) tvDaojishi.getTag()).cancel();
                countDownTimers.remove(tvDaojishi.getTag());
            }
            // The countdown comes in seconds and the timer needs milliseconds: 90 becomes 90000.
            if (course.getCountDown() > 0) {
                tvDaojishi.setVisibility(View.VISIBLE);
                setTimer(tvDaojishi, course.getCountDown() * 1000L);
            } else {
                tvDaojishi.setVisibility(View.GONE);
            }

            // Fail ("不及格") and retake ("重考") statuses are red and other statuses grey; the
            // branches below set the score colour separately.
            if (course.getStatus().equals("不及格") || course.getStatus().equals("重考")) {
                tvStatus.setTextColor(Color.RED);
            } else {
                tvStatus.setTextColor(Color.parseColor("#686868"));
            }

            // A "未开始" (not started) score hides the status with INVISIBLE, so it keeps its space
            // in the row.
            if (course.getScore().equals("未开始")) {
                result_score.setTextColor(Color.parseColor("#686868"));
                tvStatus.setVisibility(View.INVISIBLE);
            } else {
                tvStatus.setVisibility(View.VISIBLE);
            }

            // Not-taken and expired ("已过期") scores clear the status text, and a tap checks with
            // the server whether the exam can be taken.
            if (course.getScore().equals("未考试")) {
                tvStatus.setText("");
                result_score.setTextColor(Color.parseColor("#259b24"));
                lin_xq.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getExamCan(course.getCourseCode(), course.getCourseName());
                    }
                });
            } else if (course.getScore().equals("已过期")) {
                tvStatus.setText("");
                result_score.setTextColor(Color.RED);
                lin_xq.setOnClickListener(v -> {
                    getExamCan(course.getCourseCode(), course.getCourseName());
                });
            } else {
                // Pass and fail open the question detail screen keyed by exam code. Retake and any
                // other status go through the eligibility check; the last branch sets no score
                // colour.
                tvStatus.setText(course.getStatus());
                if (course.getStatus().equals("及格")) {
                    result_score.setTextColor(Color.BLUE);
                    lin_xq.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, MyErrorQuestionDetailActivity.class);
                            intent.putExtra("code", course.getExamCode());
                            intent.putExtra("name", course.getCourseName());
                            context.startActivity(intent);
                        }
                    });

                } else if (course.getStatus().equals("不及格")) {
                    result_score.setTextColor(Color.RED);
                    lin_xq.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, MyErrorQuestionDetailActivity.class);
                            intent.putExtra("code", course.getExamCode());
                            intent.putExtra("name", course.getCourseName());
                            context.startActivity(intent);
                        }
                    });
                } else if (course.getStatus().equals("重考")) {
                    result_score.setTextColor(Color.RED);
                    lin_xq.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getExamCan(course.getCourseCode(), course.getCourseName());
                        }
                    });
                } else {
                    lin_xq.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getExamCan(course.getCourseCode(), course.getCourseName());
                        }
                    });
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Ticks each second and splits the remaining time into h:m:s with no zero padding. For
     * example, 3725000 ms gives hour 1, minute (3725000-3600000)/60000 = 2, second
     * (125000-120000)/1000 = 5, shown as "1:2:5".
     */
    private void setTimer(TextView daojishi, long millis) {
        CountDownTimer countDownTimer = new CountDownTimer(millis, 1000) {
            public void onTick(long millisUntilFinished) {
                long hour = millisUntilFinished / 3600000;
                long minute = (millisUntilFinished - 3600000 * hour) / 60000;
                long second = (millisUntilFinished - 3600000 * hour - 60000 * minute) / 1000;

                daojishi.setText("补考倒计时：" + hour + ":" + minute + ":" + second);
            }

            // Sends the broadcast, then hides the view; the finished timer stays in
            // countDownTimers and in the tag.
            public void onFinish() {
                Intent intent1 = new Intent();
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.setAction("com.scott.sayhi");
                context.sendBroadcast(intent1);
                daojishi.setVisibility(View.GONE);
            }
        }.start();
        // The tag lets the next bind of this view find and cancel this timer.
        daojishi.setTag(countDownTimer);
        countDownTimers.add(countDownTimer);
    }

    /**
     * Cancels every timer in countDownTimers but does not remove them from the list.
     */
    public void cancelTimer() {
        for (CountDownTimer countDownTimer : countDownTimers) {
            countDownTimer.cancel();
        }
    }


    /**
     * Stops with a login prompt when no userCode is stored; otherwise it sends an async GET built
     * from the course code and userCode. A reply with a null result shows nothing, and a false
     * flag shows the server's reason. onError does nothing, so a failed request leaves the screen
     * unchanged.
     */
    private void getExamCan(long courseCode, String courseName) {
        if (PrefUtils.getString("userCode", "").equals("") || PrefUtils.getString("userCode", "") == null) {
            Tools.showTools("请登录后再考试");
            return;
        }
        String url = MyApplication.getConstants().getExamCan(courseCode, PrefUtils.getString("userCode", ""));
        MyOkHttpClient.getInstance().asyncGet(url, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onError(Request request, IOException ex) {

            }

            @Override
            public void onSuccess(Request request, String result) {


                ExamCan examCan = MyApplication.getGson().fromJson(result, ExamCan.class);
                if (examCan.getResult() == null || !examCan.getResult().getFlag()) {
                    if (examCan.getResult() != null) {
                        Tools.showTools(examCan.getResult().getReason());
                    }
                } else {
                    Intent intent = new Intent(context, TestActivity.class);
                    intent.putExtra("name", courseName);
                    intent.putExtra("courseCode", courseCode);
                    intent.putExtra("SubjectCode", subjectCode);
                    // The main view is set to this subject before the test screen starts.
                    MyApplication.getInstance().setMainView(subjectCode);
                    context.startActivity(intent);
                }
            }
        });

    }

    /**
     * Opens the test screen with the name and course code only, with no server check and no
     * SubjectCode extra.
     */
    private void startTestActivity(long courseCode, String courseName) {
        Intent intent = new Intent(context, TestActivity.class);
        intent.putExtra("name", courseName);
        intent.putExtra("courseCode", courseCode);
        context.startActivity(intent);


    }

    /**
     * Shows a SubmitTestDialog titled with msg and a single "确认" (confirm) button that dismisses
     * it; any error while building or showing it is printed.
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

            SubmitTestDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int layout() {
        return R.layout.provider_kemu;
    }

    /**
     * Must match ResultsOtherAdapter.TWO so the adapter sends ResultVos rows to this provider.
     */
    @Override
    public int viewType() {
        return ResultsOtherAdapter.TWO;
    }
}
