/*
 * Binds each course's exam results into a list row with two result columns, colouring each score
 * and status by its text and wiring each column's tap to a matching action. getView reads the
 * first two entries of a course's result list. For an entry that is not taken or expired, a tap
 * goes through getExamCan, which checks the stored user code, asks the server whether the exam may
 * start and, on a positive flag, hands off to startTestActivity. A passed or failed entry opens
 * the error-question detail screen with that entry's exam code. Rows are recycled through a
 * ViewHolder, and every branch sets its column's listener, so a reused row never keeps a previous
 * course's tap action.
 */
package com.galtetor.liangyuan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvator.http.MyOkHttpClient;
import com.dorvator.utils.PrefUtils;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.ExamCan;
import com.galtetor.liangyuan.entity.ExamScore;
import com.galtetor.liangyuan.thetest.MyErrorQuestionDetailActivity;
import com.galtetor.liangyuan.thetest.TestActivity;
import com.galtetor.liangyuan.view.SubmitTestDialog;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

/**
 * 考试成绩适配器
 */
public class ResultsTheQueryAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and to start the test and detail activities from click handlers.
     */
    private Context context;
    /**
     * 列表数据
     */
    private List<ExamScore.ResultVos> list;
    private Activity activity;

    /**
     * Keeps the caller's list by reference, so changes the caller makes to it appear on the next
     * redraw.
     */
    public ResultsTheQueryAdapter(Context context, List<ExamScore.ResultVos> list, Activity activity) {
        this.context = context;
        this.list = list;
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
        // The row position doubles as its id, so ids do not follow a course when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Child views are looked up only when a row is first inflated; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_result_qyery, parent, false);

            holder = new ViewHolder();
            holder.tv_course = convertView.findViewById(R.id.tv_course);
            holder.result_score = convertView.findViewById(R.id.result_score);
            holder.tv_status = convertView.findViewById(R.id.tv_status);
            holder.tv_status1 = convertView.findViewById(R.id.tv_status1);
            holder.result_score1 = convertView.findViewById(R.id.result_score1);
            holder.lin = convertView.findViewById(R.id.lin);
            holder.lin_xq1 = convertView.findViewById(R.id.lin_xq1);
            holder.lin_xq = convertView.findViewById(R.id.lin_xq);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_course.setClickable(false);
        holder.tv_course.setText(list.get(position).getCourseName());

        // The row expects at least two entries: index 0 feeds the left column and index 1 the
        // right, and a list with fewer entries throws IndexOutOfBoundsException below.
        final List<ExamScore.ExamResultVos> examResultVos = list.get(position).getExamResultVos();

        if (examResultVos != null) {
            // Status colour is set before the text is decided: the failing status turns red and
            // anything else a fixed grey, even when the status text is cleared further down.
            if (examResultVos.get(0).getStatus().equals("不及格")) {
                holder.tv_status.setTextColor(Color.RED);
            } else {
                holder.tv_status.setTextColor(Color.parseColor("#686868"));
            }

            if (examResultVos.get(1).getStatus().equals("不及格")) {
                //不及格
                holder.tv_status1.setTextColor(Color.RED);
            } else {
                holder.tv_status1.setTextColor(Color.parseColor("#686868"));
            }

            // Both score texts are shown exactly as received, including the marker strings tested
            // next.
            holder.result_score.setText(examResultVos.get(0).getScore());
            holder.result_score1.setText(examResultVos.get(1).getScore());

            // The score text picks the branch: the not-taken marker clears the status, shows the
            // score in green and lets a tap ask the server whether the exam can start.
            if (examResultVos.get(0).getScore().equals("未考试")) {
                holder.tv_status.setText("");
                holder.result_score.setTextColor(Color.parseColor("#259b24"));
                holder.lin_xq.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured position is resolved against the list at click time, not at
                        // bind time.
                        getExamCan(list.get(position).getCourseCode(), list.get(position).getCourseName());
                    }
                });
            } else if (examResultVos.get(0).getScore().equals("已过期")) {
                holder.tv_status.setText("");
                holder.result_score.setTextColor(Color.RED);
                holder.lin_xq.setOnClickListener((View v) -> getExamCan(list.get(position).getCourseCode(), list.get(position).getCourseName()));
            } else {
                // Any other score means a result exists: its status is shown and also decides the
                // score colour and the tap action.
                holder.tv_status.setText(examResultVos.get(0).getStatus());
                if (examResultVos.get(0).getStatus().equals("及格")) {
                    holder.result_score.setTextColor(Color.BLUE);
                    holder.lin_xq.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the detail screen with this entry's exam code under the key
                            // code and the course name under the key name.
                            Intent intent = new Intent(context, MyErrorQuestionDetailActivity.class);
                            intent.putExtra("code", examResultVos.get(0).getExamCode());
                            intent.putExtra("name", list.get(position).getCourseName());
                            context.startActivity(intent);
                        }
                    });
                } else if (examResultVos.get(0).getStatus().equals("不及格")) {
                    holder.result_score.setTextColor(Color.RED);
                    holder.lin_xq.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, MyErrorQuestionDetailActivity.class);
                            intent.putExtra("code", examResultVos.get(0).getExamCode());
                            intent.putExtra("name", list.get(position).getCourseName());
                            context.startActivity(intent);

                        }
                    });
                } else {
                    // A status that is neither pass nor fail shows green and clears the listener,
                    // so a recycled row cannot keep an old tap action.
                    holder.result_score.setTextColor(Color.GREEN);
                    holder.lin_xq.setOnClickListener(null);
                }
            }

            // The right column repeats the same rules against entry 1, using lin_xq1 and the
            // second score and status views.
            if (examResultVos.get(1).getScore().equals("未考试")) {
                holder.tv_status1.setText("");
                holder.result_score1.setTextColor(Color.parseColor("#259b24"));
                holder.lin_xq1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getExamCan(list.get(position).getCourseCode(), list.get(position).getCourseName());
                    }
                });
            } else if (examResultVos.get(1).getScore().equals("已过期")) {
                holder.tv_status1.setText("");
                holder.result_score1.setTextColor(Color.RED);
                holder.lin_xq1.setOnClickListener((View v) -> getExamCan(list.get(position).getCourseCode(), list.get(position).getCourseName()));
            } else {
                holder.tv_status1.setText(examResultVos.get(1).getStatus());
                if (examResultVos.get(1).getStatus().equals("及格")) {
                    holder.result_score1.setTextColor(Color.BLUE);
                    holder.lin_xq1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, MyErrorQuestionDetailActivity.class);
                            intent.putExtra("code", examResultVos.get(1).getExamCode());
                            intent.putExtra("name", list.get(position).getCourseName());
                            context.startActivity(intent);
                        }
                    });
                } else if (examResultVos.get(1).getStatus().equals("不及格")) {
                    holder.result_score1.setTextColor(Color.RED);
                    holder.lin_xq1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, MyErrorQuestionDetailActivity.class);
                            intent.putExtra("code", examResultVos.get(1).getExamCode());
                            intent.putExtra("name", list.get(position).getCourseName());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    holder.result_score1.setTextColor(Color.GREEN);
                    holder.lin_xq1.setOnClickListener(null);
                }
            }
        } else {
            // A course without results shows none, and its columns do nothing when tapped.
            holder.tv_status.setText("");
            holder.tv_status1.setText("");
            holder.result_score.setText("");
            holder.result_score1.setText("");
            holder.lin_xq.setOnClickListener(null);
            holder.lin_xq1.setOnClickListener(null);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is inflated.
     */
    class ViewHolder {
        TextView tv_course, tv_status, result_score, tv_status1, result_score1;   //课程
        LinearLayout lin, lin_xq, lin_xq1;
    }

    /**
     * Gates starting an exam: with an empty stored user code it only shows a login prompt;
     * otherwise it sends an asynchronous GET to the URL built from the course code and the user
     * code.
     */
    private void getExamCan(long CourseCode, String name) {
        if (PrefUtils.getString("userCode", "").equals("") || PrefUtils.getString("userCode", "") == null) {
            Tools.showTools("请登录后再考试");
        } else {
            String url = MyApplication.getConstants().getExamCan(CourseCode, PrefUtils.getString("userCode", ""));
            MyOkHttpClient.getInstance().asyncGet(url, new MyOkHttpClient.HttpCallBack() {
                @Override
                public void onSuccess(Request request, String json) {
                    // The reply is parsed as ExamCan: a true flag starts the test, a false flag
                    // shows the server's reason, and a missing result does nothing.
                    ExamCan can = MyApplication.getGson().fromJson(json, ExamCan.class);
                    if (can.getResult() != null && can.getResult().getFlag()) {
                        startTestActivity(CourseCode, name);
                    } else if (can.getResult() != null) {
                        Tools.showTools(can.getResult().getReason());
                    }
                }

                @Override
                public void onError(Request request, IOException e) {

                }
            });
        }
    }

    /**
     * Launches the test screen with the course name, the course code as a long and a fixed
     * SubjectCode of 1; the application's main view is set to 1 before the activity starts.
     */
    private void startTestActivity(long courseCode, String name) {
        Intent intent = new Intent(context, TestActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("courseCode", courseCode);
        intent.putExtra("SubjectCode", 1);//传递参数
        MyApplication.getInstance().setMainView(1);
        context.startActivity(intent);
    }

    /**
     * 显示提交对话框
     */
    private void showSubmitDialog(String title) {
        // Builds the dialog with the given title and a confirm button that only dismisses it; any
        // exception while building or showing it is printed rather than thrown.
        try {
            SubmitTestDialog.Builder builder = new SubmitTestDialog.Builder(context);
            builder.setTitle(title);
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
