/*
 * Lists the medals and citations the current user can claim for one subject, fetched from the
 * server and shown in a two-column grid. getMyExamToPick rebuilds the shared list examToPickList
 * into headers followed by their items, then notifies the adapter that wraps that same list. A
 * reload runs on every onStart and whenever the "com.scott.sayhi" broadcast arrives. The receiver
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.galtetor.liangyuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dorvator.http.MyOkHttpClient;
import com.dorvator.utils.PrefUtils;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.adapter.GetMeadlAdapter;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.JIangzhuangEntity;
import com.galtetor.liangyuan.entity.MyExamToPickOther;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 领取奖章
 */

public class GetMedalActivity extends AppCompatActivity {

    private String UserCode;
    /**
     * Raw list holding mixed types: JIangzhuangEntity headers, PassCitationVos, PraiseCitationVos
     * and one Result. The adapter gets this same instance, so it must be updated in place rather
     * than replaced.
     */
    private List examToPickList = new ArrayList();
    private GetMeadlAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private int SubjectCode;
    private int level;
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.scott.sayhi")) {
                getMyExamToPick();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_medal);
        mRecyclerView = findViewById(R.id.recycler_view);
        TextView tvCourse = (TextView) findViewById(R.id.tvCourse);
        tvCourse.setText("领取奖章");
        TextView tvBack = findViewById(R.id.tvBack);
        tvBack.setVisibility(View.VISIBLE);
        tvBack.setOnClickListener(v -> finish());
        UserCode = PrefUtils.getUserCode();

        // The extras must be read before initAdapter, because the adapter is built with
        // SubjectCode; reading them afterwards would give it 0.
        Intent intent = getIntent();
        if (intent != null) {
            SubjectCode = intent.getIntExtra("SubjectCode", 0);
            level = intent.getIntExtra("level", 0);
        }
        initAdapter();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.scott.sayhi");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each return to the screen, so the list is refetched every time the activity
        // becomes visible again.
        getMyExamToPick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) this.unregisterReceiver(mBroadcastReceiver);
    }

    private void initAdapter() {
        mAdapter = new GetMeadlAdapter(examToPickList, SubjectCode);
        mRecyclerView.setAdapter(mAdapter);
        // Headers and the Result row span both columns, while citations take one column each. With
        // 3 pass citations, for example, the grid shows a header row, a row of two and a row of
        // one.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (examToPickList.get(i) instanceof JIangzhuangEntity) {
                    return 2;
                } else if (examToPickList.get(i) instanceof MyExamToPickOther.PassCitationVos) {
                    return 1;
                } else if (examToPickList.get(i) instanceof MyExamToPickOther.PraiseCitationVos) {
                    return 1;
                } else if (examToPickList.get(i) instanceof MyExamToPickOther.Result) {
                    return 2;
                }
                // Any other item type also fills the whole row.
                return 2;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
    }

    private void getMyExamToPick() {
        // The user code is read from preferences at call time and falls back to "" when it is not
        // set.
        String url = MyApplication.getConstants().getMyExamToPick(PrefUtils.getString("userCode", ""), SubjectCode);
        MyOkHttpClient.getInstance().asyncGet(url, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {
                // Network errors are only logged, so the grid keeps whatever it showed before.
                Log.d("aaa", e.toString());
            }

            @Override
            public void onSuccess(Request request, String body) {
                try {
                    MyExamToPickOther myExamToPick = MyApplication.getGson().fromJson(body, MyExamToPickOther.class);
                    // Only an error code of 0 rebuilds the list; any other code leaves it
                    // unchanged.
                    if (myExamToPick.getErrorCode() == 0) {
                        // Clearing first stops duplicates when onStart and the broadcast both
                        // trigger a reload.
                        examToPickList.clear();
                        JIangzhuangEntity jiangzhuangEntity = new JIangzhuangEntity();
                        jiangzhuangEntity.setTitle("升级奖章");
                        jiangzhuangEntity.setMessage("总及格" + myExamToPick.getResult().getTotalPassCount() + "科");
                        examToPickList.add(jiangzhuangEntity);
                        examToPickList.addAll(myExamToPick.getResult().getPassCitationVos());
                        JIangzhuangEntity jiangzhuangEntity2 = new JIangzhuangEntity();
                        jiangzhuangEntity2.setTitle("嘉许奖状");
                        jiangzhuangEntity2.setMessage("40科累计80≥分已达到" + myExamToPick.getResult().getTotalPraiseCount() + "科");
                        examToPickList.add(jiangzhuangEntity2);
                        examToPickList.addAll(myExamToPick.getResult().getPraiseCitationVos());

                        // The diploma header has no message; the Result object added next is its
                        // full-width content row.
                        JIangzhuangEntity jiangzhuangEntity3 = new JIangzhuangEntity();
                        jiangzhuangEntity3.setTitle("毕业证书");
                        examToPickList.add(jiangzhuangEntity3);

                        examToPickList.add(myExamToPick.getResult());
                        mAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    // Parse failures and null fields in the response end up here and are only
                    // printed.
                    e.printStackTrace();
                }
            }
        });
    }
}
