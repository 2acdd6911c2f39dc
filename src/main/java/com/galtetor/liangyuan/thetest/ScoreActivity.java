/*
 * Shows the score of a finished exam and routes the user onward. onCreate reads a PutPaperEntity
 * from the result extra and writes a greeting built from the stored userName and the score. A back
 * press and the btn_backtest button bring ResultsTheQueryActivity forward, while btn_starthome and
 * tvBack open MainActivity. Each of these paths sets the application refresh flag to true before
 * starting the next screen.
 */
package com.galtetor.liangyuan.thetest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvator.utils.PrefUtils;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MainActivity;
import com.galtetor.liangyuan.app.MyActivity;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.thetest.bean.PutPaperEntity;

public class ScoreActivity extends MyActivity implements View.OnClickListener {

    private TextView tvBack;
    private TextView tvCourse;
    private PutPaperEntity putPaperEntity;
    private TextView tv_score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        initView();
        // The result extra must hold a PutPaperEntity whose getResult is non-null, because the
        // score is read from it without a check.
        putPaperEntity = (PutPaperEntity) getIntent().getSerializableExtra("result");
        tv_score = (TextView) findViewById(R.id.tv_score);
        // userName defaults to an empty string, so when no name is stored the greeting starts
        // directly with the salutation text.
        tv_score.setText(PrefUtils.getString("userName", "") + "同学您好,您此次考试成绩为" + putPaperEntity.getResult().getScore() + "分");
    }

    private void initView() {
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvCourse = (TextView) findViewById(R.id.tvCourse);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tvCourse.setVisibility(View.VISIBLE);
        tvCourse.setText("考试成绩");
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ResultsTheQueryActivity.class);
        // REORDER_TO_FRONT moves an existing ResultsTheQueryActivity in the task to the top
        // instead of stacking a second one; super.onBackPressed then finishes this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        MyApplication.getInstance().setRefresh(true);
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_backtest:
                // 返回考试列表
                intent = new Intent(this, ResultsTheQueryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                MyApplication.getInstance().setRefresh(true);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_starthome:
            case R.id.tvBack:
                // 开始学习跳转到首页
                intent = new Intent(this, MainActivity.class);
                MyApplication.getInstance().setRefresh(true);
                startActivity(intent);
                finish();
                break;
        }
    }
}
