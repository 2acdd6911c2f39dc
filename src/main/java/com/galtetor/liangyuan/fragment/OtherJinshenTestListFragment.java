/*
 * Fetches the current user's exam scores for the subject code passed in the fragment arguments. It
 * shows them in a one-column RecyclerView in which each header from the reply is followed by up to
 * ten results of the matching course level. getExamScore posts the user code through a
 * Volley-based request. Its response handler updates the pass count and the prize button, then
 * initAdapter builds a fresh list and adapter, and setResultList fills that list. Loading starts
 * from onCreateView or onStart depending on the application refresh flag, and again whenever the
 * broadcast action registered in onCreateView arrives. onDestroy unregisters the receiver and
 * stops the adapter's timer.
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

public class OtherJinshenTestListFragment extends Fragment implements View.OnClickListener  {
    private int nums;//及格数量
    private RecyclerView mRecyclerView;
    private List<OtherExamScore.ResultVos> list;
    private ResultsOtherAdapter mAdapter;

    private Activity context;
    private Gson gson;
    private TextView passTotal;
    private TextView thePrizes;
    private int subjectCode;//课程代码


    /**
     * Holds header objects from getRiseVos and result objects side by side, so it is untyped.
     * initAdapter replaces it with a new empty list on each response.
     */
    private List resultList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other_test_list, container, false);
        gson = new Gson();
        // getArguments must be non-null here. A missing subjectCode entry yields 0, which then
        // goes into the request URL and the prize intent.
        subjectCode = getArguments().getInt("subjectCode");
        mRecyclerView = (RecyclerView) view.findViewById(R.id.listview);
        passTotal = (TextView) view.findViewById(R.id.passTotal);
        thePrizes = (TextView) view.findViewById(R.id.thePrizes);
        thePrizes.setOnClickListener(this);
        context = getActivity();



        // The receiver is registered on the hosting activity, so any broadcast with this action
        // reloads the scores until onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.scott.sayhi");
        // Registration is skipped when the fragment has no activity at this point.
        if (context != null) {
            context.registerReceiver(mBroadcastReceiver, filter);
        }

        // With the refresh flag clear only this call loads; with it set the load is left to
        // onStart.
        if (!MyApplication.getInstance().isIsRefresh()) {
            getExamScore();
        }


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (MyApplication.getInstance().isIsRefresh()) {
            getExamScore();
        }
    }

    /**
     * Called on every ok response, before setResultList. A new list and adapter replace the old
     * ones, so a reload starts from empty rows instead of appending to the previous ones. The
     * subject passed in comes from the reply, not from the arguments.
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
        // Unregisters from the activity it was registered on in onCreateView, which needs
        // getActivity to be non-null here.
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
    }

    private void getExamScore() {
        // The user code goes both into the URL, together with the subject code from the arguments,
        // and into the posted map.
        String url = new Constants().getExamScore(PrefUtils.getString("userCode", ""), subjectCode);
        Map<String ,String> params =new HashMap<>();
        params.put("userCode",PrefUtils.getString("userCode", ""));
        VollyJsonObjectRequest otherScoreRequest = new VollyJsonObjectRequest(new VollyJsonObjectRequest.MyHttpListener() {
            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                OtherExamScore otherExamScore = gson.fromJson(result, OtherExamScore.class);
                // Nothing on screen changes unless the message is exactly "ok".
                if (otherExamScore.getErrorMessage().equals("ok")){
                    // Within an ok reply, error code 0 shows the highlighted pass count; for
                    // example, 5 passed shows the number 5 in HTML color. Any other code shows the
                    // no-scores text, but the button and list below are still updated.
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
                    // This local subjectCode from the reply shadows the field, so the adapter gets
                    // the server's code while the prize button keeps the argument value.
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
     * Builds the adapter rows in two passes. First, each result goes into a bucket by course level
     * 1 to 4, and results of any other level are dropped. Then each rise entry is added in order,
     * and entries 0 to 3 are each followed by the bucket for levels 1 to 4.
     */
    private void setResultList(OtherExamScore.Result result) {
        try {
            List<OtherExamScore.ResultVos> highlightList1 = new ArrayList<>();
            List<OtherExamScore.ResultVos> highlightList2 = new ArrayList<>();
            List<OtherExamScore.ResultVos> highlightList3 = new ArrayList<>();
            List<OtherExamScore.ResultVos> highlightList4 = new ArrayList<>();
            for (int i = 0; i < result.getResultVos().size(); i++) {
                if (result.getResultVos().get(i).getCourseLevel() == 1) {
                    // size() > 9 means ten are already held; for example, with 12 level-1 results
                    // the first ten in reply order are kept and the last two skipped.
                    if (highlightList1.size() > 9) {
                        continue;
                    }
                    highlightList1.add(result.getResultVos().get(i));
                } else if (result.getResultVos().get(i).getCourseLevel() == 2) {
                    if (highlightList2.size() > 9) {
                        continue;
                    }
                    highlightList2.add(result.getResultVos().get(i));
                } else if (result.getResultVos().get(i).getCourseLevel() == 3) {
                    if (highlightList3.size() > 9) {
                        continue;
                    }
                    highlightList3.add(result.getResultVos().get(i));
                }else if (result.getResultVos().get(i).getCourseLevel() == 4) {
                    if (highlightList4.size() > 9) {
                        continue;
                    }
                    highlightList4.add(result.getResultVos().get(i));
                }
            }

            // Example: 3 rise entries give header 0, the level-1 rows, header 1, the level-2 rows,
            // header 2 and the level-3 rows. Level-4 rows never appear because there is no fourth
            // header, and a fifth or later header is added with no rows after it.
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
            // An exception while building rows is printed, and the refresh call is skipped, so the
            // adapter is not told about rows added before the failure.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.thePrizes:
                Intent intent = new Intent(context, GetMedalActivity.class);
                // Passes the subject code from the arguments under the key "SubjectCode", with a
                // capital S.
                intent.putExtra("SubjectCode", subjectCode);
                startActivity(intent);
                break;
        }
    }

    public interface OtherCitationLinstener {
        void isOtherCitation(boolean IsBekeCitation);
    }

    /**
     * Created at field initialisation, before onCreateView registers it. Each matching broadcast
     * triggers a full reload, which rebuilds the adapter and its rows.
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
