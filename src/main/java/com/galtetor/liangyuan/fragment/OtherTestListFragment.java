/*
 * Fetches the current user's exam scores for the subject code given in the fragment arguments. It
 * shows them in a one-column RecyclerView where each header from the reply is followed by up to
 * ten results of the matching course level. getExamScore posts the user code through a
 * Volley-based request; its handler updates the pass count and the prize button, and stores the
 * getCanJinshenExam flag. It then tells the optional listener and rebuilds the list through
 * initAdapter and setResultList. Loading starts from onCreateView or onStart according to the
 * application refresh flag, and again on each broadcast registered in onCreateView; onDestroy
 * unregisters that receiver and stops the adapter's timer.
 */
package com.galtetor.liangyuan.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvator.http.VollyJsonObjectRequest;
import com.dorvator.utils.Constants;
import com.dorvator.utils.PrefUtils;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.activity.GetMedalActivity;
import com.galtetor.liangyuan.adapter.ResultsOtherAdapter;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.OtherExamScore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherTestListFragment extends Fragment implements View.OnClickListener  {
    private int nums;//及格数量
    private RecyclerView mRecyclerView;
    private List<OtherExamScore.ResultVos> list;
    private ResultsOtherAdapter mAdapter;

    private Activity context;
    private Gson gson;
    /**
     * Set by the host through setOtherCitationLinstener; while it is null, the flag from a reply
     * is only stored and not reported.
     */
    private OtherCitationLinstener otherCitationLinstener;
    /**
     * Last value of getCanJinshenExam from an ok reply, false until one arrives, read through
     * isBekeCitation.
     */
    private boolean IsBekeCitation;
    private TextView passTotal;
    private TextView thePrizes;
    private int subjectCode;//课程代码


    /**
     * Untyped because it holds rise headers and results together. initAdapter replaces it on each
     * ok response.
     */
    private List resultList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other_test_list, container, false);
        gson = new Gson();
        // getArguments must be non-null; a missing subjectCode entry gives 0, used for both the
        // request and the prize intent.
        subjectCode = getArguments().getInt("subjectCode");
        mRecyclerView = (RecyclerView) view.findViewById(R.id.listview);
        passTotal = (TextView) view.findViewById(R.id.passTotal);
        thePrizes = (TextView) view.findViewById(R.id.thePrizes);
        thePrizes.setOnClickListener(this);
        context = getActivity();



        IntentFilter filter = new IntentFilter();
        filter.addAction("com.scott.sayhi");
        // Unlike the guarded registration elsewhere, this call needs an attached activity, since
        // getActivity is used directly. A broadcast with this action then reloads the scores until
        // onDestroy.
        getActivity().registerReceiver(mBroadcastReceiver, filter);

        // With the refresh flag clear only this call loads; with it set onStart does the loading
        // on every start instead.
        if (!MyApplication.getInstance().isIsRefresh()) {
            getExamScore();
        }


        return view;
    }

    /**
     * Runs on each ok response before setResultList. A fresh list and adapter replace the previous
     * ones so reloads do not append duplicate rows. The subject passed in comes from the reply.
     */
    private void initAdapter(int subject) {
        resultList = new ArrayList<>();
        mAdapter = new ResultsOtherAdapter(context, resultList, subject);
        mRecyclerView.setAdapter(mAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 取消定时器
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.cancelTimer();
        }
        // Unregisters from the activity used in onCreateView, which again needs getActivity to be
        // non-null.
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (MyApplication.getInstance().isIsRefresh()) {
            getExamScore();
        }
    }

    private void getExamScore() {
        // The user code goes into the URL with the argument subject code and also into the posted
        // map.
        String url = new Constants().getExamScore(PrefUtils.getString("userCode", ""), subjectCode);
        Map<String ,String> params =new HashMap<>();
        params.put("userCode",PrefUtils.getString("userCode", ""));
        VollyJsonObjectRequest otherScoreRequest = new VollyJsonObjectRequest(new VollyJsonObjectRequest.MyHttpListener() {
            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                OtherExamScore otherExamScore = gson.fromJson(result, OtherExamScore.class);
                // Every update below happens only for a message exactly equal to "ok".
                if (otherExamScore.getErrorMessage().equals("ok")){
                    // Error code 0 shows the highlighted count; for example, 7 passed puts the
                    // number 7 in HTML color. Any other code shows the no-scores text, while the
                    // steps after this still run.
                    if (otherExamScore.getErrorCode() == 0) {
                        nums = otherExamScore.getResult().getPassCourseCount();
                        String str = "总及格" + nums + "科";
                        passTotal.setText(str);
                        str = "总及格 <font color=\"#DC3E1C\">" + nums + "</font> 科";
                        passTotal.setText(Html.fromHtml(str));
                    } else {
                        passTotal.setText("暂无考试成绩");
                    }
                    list = otherExamScore.getResult().getResultVos();
                    thePrizes.setEnabled(otherExamScore.getResult().getCanPickCitation());
                    if (otherExamScore.getResult().getCanPickCitation()) {
                        thePrizes.setTextColor(Color.parseColor("#259b24"));
                    } else {
                        thePrizes.setTextColor(Color.parseColor("#686868"));
                    }

                    // Stored before the listener call, so isBekeCitation already returns the new
                    // value inside the callback.
                    IsBekeCitation = otherExamScore.getResult().getCanJinshenExam();
                    if (otherCitationLinstener != null) {
                        otherCitationLinstener.isOtherCitation(IsBekeCitation);
                    }
                    // Shadows the field, so the adapter uses the reply's subject code while the
                    // prize intent keeps the argument value.
                    int subjectCode = otherExamScore.getResult().getSubjectCode();
                    initAdapter(subjectCode);
                    setResultList(otherExamScore.getResult());
                }
            }

            @Override
            public void onError(String error) {
                Tools.showTools(error);
            }
        });
        otherScoreRequest.postRequest(url, params);
    }

    /**
     * Replaces any earlier listener; passing null stops the reports.
     */
    public void setOtherCitationLinstener(OtherCitationLinstener otherCitationLinstener) {
        this.otherCitationLinstener = otherCitationLinstener;
    }

    /**
     * Two passes. First, results are bucketed by course level 1 to 4, and other levels are
     * dropped. Then each rise header is added in order, and headers 0 to 3 are each followed by
     * the level 1 to 4 bucket.
     */
    private void setResultList(OtherExamScore.Result result) {
        try {
            List<OtherExamScore.ResultVos> highlightList1 = new ArrayList<>();
            List<OtherExamScore.ResultVos> highlightList2 = new ArrayList<>();
            List<OtherExamScore.ResultVos> highlightList3 = new ArrayList<>();
            List<OtherExamScore.ResultVos> highlightList4 = new ArrayList<>();
            for (int i = 0; i < result.getResultVos().size(); i++) {
                if (result.getResultVos().get(i).getCourseLevel() == 1) {
                    // A bucket takes an item only while it holds at most nine, so it ends with at
                    // most ten; for example, of 15 level-1 results the first ten in reply order
                    // are kept.
                    if (highlightList1.size() <= 9) {
                        highlightList1.add(result.getResultVos().get(i));
                    }
                } else if (result.getResultVos().get(i).getCourseLevel() == 2) {
                    if (highlightList2.size() <= 9) {
                        highlightList2.add(result.getResultVos().get(i));
                    }
                } else if (result.getResultVos().get(i).getCourseLevel() == 3) {
                    if (highlightList3.size() <= 9) {
                        highlightList3.add(result.getResultVos().get(i));
                    }
                }else if (result.getResultVos().get(i).getCourseLevel() == 4
                        && highlightList4.size() <= 9) {
                    // A level-4 result that finds its bucket full matches no branch and is
                    // skipped, the same as the cap on the other levels.
                    highlightList4.add(result.getResultVos().get(i));
                }
            }

            // Example: 2 rise entries give header 0, the level-1 rows, header 1 and the level-2
            // rows, and the level-3 and level-4 buckets are never shown. Headers past the fourth
            // are added with no rows after them.
            for (int i = 0; i < result.getRiseVos().size(); i++) {
                resultList.add(result.getRiseVos().get(i));
                if (i == 0) {
                    resultList.addAll(highlightList1);
                } else if (i == 1) {
                    resultList.addAll(highlightList2);
                } else if (i == 2) {
                    resultList.addAll(highlightList3);
                }else if (i == 3) {
                    resultList.addAll(highlightList4);
                }

            }
            /**
             * 需要刷新
             */
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // On an exception the refresh call above is skipped, so rows already added to the list
            // are not announced to the adapter.
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored flag, false before any ok reply.
     */
    public boolean isBekeCitation() {
        return IsBekeCitation;
    }

    /**
     * Implemented by the host and called with the flag after every ok reply, once a listener is
     * set.
     */
    public interface OtherCitationLinstener {
        void isOtherCitation(boolean IsBekeCitation);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.thePrizes:
                Intent intent = new Intent(context, GetMedalActivity.class);
                // The key "SubjectCode" is capitalised, and the value is the argument subject
                // code, not the one from the reply.
                intent.putExtra("SubjectCode", subjectCode);
                startActivity(intent);
                break;
        }
    }

    /**
     * Field-initialised, then registered in onCreateView. Each matching broadcast runs a full
     * reload, which also notifies the listener again.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.scott.sayhi")) {
                getExamScore();
            }
        }
    };
}
