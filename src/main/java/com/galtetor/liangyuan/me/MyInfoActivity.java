/*
 * Loads the user's record when the screen opens and fills the two fields from it. On submit,
 * saveInfo checks that neither field is empty before posting userCode, userName and citationName.
 * A save the server accepts with "ok" stores both names in preferences, broadcasts the action
 * the.refresh.data and closes the screen. Any other answer text is shown to the user as a message.
 */
package com.galtetor.liangyuan.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvator.http.MyOkHttpClient;
import com.dorvator.http.VollyJsonObjectRequest;
import com.dorvator.utils.Constants;
import com.dorvator.utils.PrefUtils;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MyActivity;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.LoginEntity;
import com.galtetor.liangyuan.entity.RegisterEntity;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

/**
 * 我的信息: shows the logged-in user's name and name for certificates (user/get/info) and saves
 * them (user/save/info), storing citationName, which certificate claims need.
 */
public class MyInfoActivity extends MyActivity implements View.OnClickListener {
    /**
     * getUserInfo fills these fields, and saveInfo reads their text and posts it unchanged.
     */
    private EditText ed_user_name, ed_citation_name;  //用户名,证书姓名
    private TextView tvBack, tvCourse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        ed_user_name = (EditText) findViewById(R.id.ed_user_name);
        ed_citation_name = (EditText) findViewById(R.id.ed_citation_name);
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvBack.setVisibility(View.VISIBLE);
        tvCourse = (TextView) findViewById(R.id.tvCourse);
        tvCourse.setText("我的信息");
        // This runs last in onCreate because the response callback writes into the fields found
        // above.
        getUserInfo();
    }

    //查询用户信息
    private void getUserInfo() {
        // The userCode comes from preferences, and "" is used when none has been stored.
        String url = MyApplication.getConstants().getUserInfo(PrefUtils.getString("userCode", ""));
        MyOkHttpClient.getInstance().asyncGet(url, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String json) {
                LoginEntity loginEntity = MyApplication.getGson().fromJson(json, LoginEntity.class);
                // Only the exact text "ok" counts as success; any other errorMessage is shown to
                // the user as it is.
                if (loginEntity.getErrorMessage().equals("ok")) {
                    ed_user_name.setText(loginEntity.getResult().getUserName());
                    // When infoVo is null, the certificate-name field keeps its empty text and the
                    // user must type it before saving.
                    if (loginEntity.getResult().getInfoVo() != null) {
                        ed_citation_name.setText(loginEntity.getResult().getInfoVo().getCitationName());
                    }
                } else {
                    Tools.showTools(loginEntity.getErrorMessage());
                }
            }

            @Override
            public void onError(Request request, IOException e) {
            }
        });
    }

    //保存用户信息
    private void saveInfo() {
        final String userName = ed_user_name.getText().toString();
        final String citationName = ed_citation_name.getText().toString();
        // Only an exactly empty text is refused: a field holding a single space passes and is
        // posted. A refused field gets a red hint and nothing is sent.
        if (userName.equals("")) {
            setEdHint(ed_user_name);
            return;
        }
        if (citationName.equals("")) {
            setEdHint(ed_citation_name);
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userCode", PrefUtils.getString("userCode", ""));
        map.put("userName", userName);
        map.put("citationName", citationName);
        new VollyJsonObjectRequest(new VollyJsonObjectRequest.MyHttpListener() {
            @Override
            public void onResponse(String response) {
                RegisterEntity entity = new Gson().fromJson(response, RegisterEntity.class);
                // The names are stored before the broadcast, so a receiver that reads these
                // preference keys gets the new values.
                if (entity.getErrorMessage().equals("ok")) {
                    PrefUtils.putString("userName", userName);
                    PrefUtils.putString("citationName", citationName);
                    Intent intent = new Intent();
                    intent.setAction("the.refresh.data");
                    sendBroadcast(intent);
                    // The screen closes only on success; on failure it stays open with the user's
                    // input.
                    finish();
                } else {
                    Tools.showTools(entity.getErrorMessage());
                }
            }

            @Override
            public void onError(String error) {
                // Transport failures show the error text and leave the screen open.
                Tools.showTools(error);
            }
        }).postRequest(new Constants().userSaveInfoPaper, map);
    }

    //输入框提示
    private void setEdHint(EditText ed) {
        // The hint is visible only because the field was found empty; the red colour marks which
        // one failed.
        ed.setHint(R.string.hint_text);
        ed.setHintTextColor(Color.parseColor("#FF0000"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                saveInfo();
                break;
            case R.id.tvBack:
                finish();
                break;
        }
    }
}
