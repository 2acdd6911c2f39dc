/*
 * Shows the award certificate for the subject passed in the launching intent. onCreate reads
 * SubjectCode, level and the Result string from the intent, labels the storage path and wires the
 * back and download buttons. The image itself is loaded into iv_diploma from onWindowFocusChanged,
 * so it appears once the window first gains focus.
 */
package com.galtetor.liangyuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvator.utils.PrefUtils;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.MyPickPraise;
import com.galtetor.liangyuan.utils.GlideUtils;
import com.galtetor.liangyuan.utils.LoadingUtils;

/**
 * 领取奖状
 */
public class GetDiplomaActivity extends AppCompatActivity {

    private String UserCode;
    private ImageView iv_diploma;
    private Button btn_download;
    private MyPickPraise myPickPraise;
    Handler mMainHandler = new Handler();
    private int SubjectCode;
    private int level;
    LoadingUtils loadingUtils = new LoadingUtils();
    private String Result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // Missing int extras default to 0, while a missing "Result" stays null, which turns
            // both image calls below into no-ops.
            SubjectCode = intent.getIntExtra("SubjectCode", 0);
            level = intent.getIntExtra("level", 0);
            Result = intent.getStringExtra("Result");

        }
        setContentView(R.layout.activity_get_diploma);
        TextView tv_patch = findViewById(R.id.tv_patch);
        tv_patch.setText("证书存储路径:"+ MyApplication.getConstants().getFilePath());
        TextView tvCourse = (TextView) findViewById(R.id.tvCourse);
        tvCourse.setText("领取奖状");
        TextView tvBack = (TextView) findViewById(R.id.tvBack);
        tvBack.setVisibility(View.VISIBLE);
        tvBack.setOnClickListener(v -> finish());
        iv_diploma = findViewById(R.id.iv_diploma);
        btn_download = findViewById(R.id.btn_download);
        // The download click passes Result to GlideUtils with no target view, unlike the focus
        // handler, which draws into iv_diploma.
        btn_download.setOnClickListener(v->{
            if (Result != null) {
                GlideUtils.setImageView(Result,null);
            }
        });
        UserCode = PrefUtils.getUserCode();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus is regained repeatedly, for example after a dialog closes, so the image load runs
        // again each time.
        if (hasFocus) {
            if (Result != null){
                GlideUtils.setImageView(Result, iv_diploma);
            }

        }
    }
}
