/*
 * Loads the current user's exam scores for subject code 1 and shows them in this fragment. The
 * pass count goes into one text view, the results fill a list, and the server decides whether the
 * prize button is enabled. getExamScore posts the saved user code and parses the reply with Gson.
 * It then updates the views, the stored exam-qualification flag and any registered listener, in
 * that order. The load runs once from onCreateView, or from each onStart instead when the
 * application refresh flag is set.
 */
package com.galtetor.liangyuan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvator.http.MyOkHttpClient;
import com.dorvator.utils.Constants;
import com.dorvator.utils.PrefUtils;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.adapter.ResultsTheQueryAdapter;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.ExamScore;
import com.galtetor.liangyuan.me.ThePrizesActivity;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

public class KechengTestListFragment extends Fragment implements View.OnClickListener {
    private int nums;
    private ListView listview;
    private ExamScore examScore;
    private List<ExamScore.ResultVos> list;

    private Activity context;
    private Gson gson;
    /**
     * Optional callback set by the host through setQihangCitationLinstener; it receives the
     * qualification flag after each parsed reply, and while it is null nobody is told.
     */
    private QihangCitationLinstener qihangCitationLinstener;
    private boolean IsQihangCitation;//是否有奇行种资格考试资格
    private TextView passTotal;
    private TextView thePrizes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kecheng_test_list, container, false);
        gson = new Gson();
        listview = (ListView) view.findViewById(R.id.listview);
        passTotal = (TextView) view.findViewById(R.id.passTotal);
        thePrizes = (TextView) view.findViewById(R.id.thePrizes);
        thePrizes.setOnClickListener(this);
        context = getActivity();
        // When the application refresh flag is set, loading is left to onStart, so the first
        // display issues only one request. When the flag is clear, only this call loads and later
        // onStart calls do nothing.
        if (!MyApplication.getInstance().isIsRefresh()) {
            getExamScore();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so with the flag set the scores are fetched again each time the
        // fragment becomes visible.
        if (MyApplication.getInstance().isIsRefresh()) {
            getExamScore();
        }
    }

    private void getExamScore() {
        // The user code is read from preferences with an empty default and goes into both the URL
        // and the form body. Subject code 1 is fixed in both.
        String url = new Constants().getExamScore(PrefUtils.getString("userCode", ""), 1);
        FormBody formBody = new FormBody.Builder()
                .add("userCode", PrefUtils.getString("userCode", ""))
                .add("subjectCode", "1")
                .build();
        MyOkHttpClient.getInstance().asyncPost(url, formBody, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {
                Tools.showTools("请求失败");
            }

            @Override
            public void onSuccess(Request request, String result) {
                Gson gson = new Gson();
                try {
                    examScore = gson.fromJson(result, ExamScore.class);
                    // The count is shown only for a parsed reply with error code 0; for example,
                    // passCourseCount 3 ends as the HTML text with the number 3 highlighted,
                    // replacing the plain string set just before.
                    if (examScore != null && examScore.getErrorCode() == 0) {
                        nums = examScore.getResult().getPassCourseCount();
                        String str = "总及格" + nums + "科";
                        passTotal.setText(str);
                        str = "总及格 <font color=\"#DC3E1C\">" + nums + "</font> 科";
                        passTotal.setText(Html.fromHtml(str));
                    } else {
                        passTotal.setText("暂无考试成绩");
                    }

                    // These reads of getResult run whatever the error code was. Any exception
                    // thrown here or above is caught below and printed, leaving the views that
                    // were not yet updated unchanged.
                    thePrizes.setEnabled(examScore.getResult().getCanPickCitation());
                    if (examScore.getResult().getCanPickCitation()) {
                        thePrizes.setTextColor(Color.parseColor("#259b24"));
                    } else {
                        thePrizes.setTextColor(Color.parseColor("#686868"));
                    }

                    // The flag is stored before the listener is called, so isQihangCitation
                    // already returns the new value inside the callback.
                    IsQihangCitation = examScore.getResult().getCanBenkeExam();
                    if (qihangCitationLinstener != null) {
                        qihangCitationLinstener.isQihangCitation(IsQihangCitation);
                    }
                    // The list adapter is rebuilt only when the message is exactly "ok", which is
                    // a separate test from the error-code check above.
                    if (examScore.getErrorMessage().equals("ok")) {
                        list = examScore.getResult().getResultVos();
                        listview.setAdapter(new ResultsTheQueryAdapter(context, list, context));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void setQihangCitationLinstener(QihangCitationLinstener qihangCitationLinstener) {
        this.qihangCitationLinstener = qihangCitationLinstener;
    }

    /**
     * Returns the flag from the most recent reply that got this far, false until the first one
     * arrives.
     */
    public boolean isQihangCitation() {
        return IsQihangCitation;
    }

    public interface QihangCitationLinstener {
        void isQihangCitation(boolean isQihang);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.thePrizes:
                // Opens the prize screen with no extras; once a reply has disabled the button,
                // clicks no longer reach this handler.
                startActivity(new Intent(context, ThePrizesActivity.class));
                break;
            default:
                break;
        }
    }
}
