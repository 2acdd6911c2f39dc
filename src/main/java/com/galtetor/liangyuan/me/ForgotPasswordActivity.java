/*
 * Resets a forgotten password in two stages: the user first asks for a verification code, then
 * submits it with a new password. An entry of exactly 11 characters in the phone field counts as a
 * mobile number. That path goes through a captcha page in an embedded WebView, whose JavaScript
 * prompt returns a randstr and ticket that getUserCode sends along with the number. Any other
 * length counts as an email address and asks for a mail code directly. The time of the last
 * successful SMS request is kept on the application instance and blocks repeat requests for five
 * minutes. resetPassword validates the fields, picks the phone or email endpoint by the same
 * length rule, and on success closes this screen and opens MainActivity.
 */
package com.galtetor.liangyuan.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorvator.http.MyOkHttpClient;
import com.dorvator.http.VollyJsonObjectRequest;
import com.dorvator.utils.Constants;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MainActivity;
import com.galtetor.liangyuan.app.MyActivity;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.ImageCodeEntity;
import com.galtetor.liangyuan.entity.RegisterEntity;
import com.galtetor.liangyuan.entity.UserCode;
import com.galtetor.liangyuan.utils.GsonUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

public class ForgotPasswordActivity extends MyActivity implements View.OnClickListener {

    private EditText ed_mobile_phone, ed_code, ed_password;
    private CheckBox cx_look;
    //返回
    private TextView tvBack;
    //标题
    private TextView tvCourse;

    /**
     * Hosts the captcha page: initView loads it once, getImageCode shows and reloads it, and it is
     * hidden again when the SMS request completes or Back is pressed.
     */
    private WebView mWebView;

    private WebSettings mWebSettings;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        initView();
        setListener();
    }

    private void initView() {
        ed_mobile_phone = (EditText) findViewById(R.id.ed_mobile_phone);
        ed_code = (EditText) findViewById(R.id.ed_code);
        ed_password = (EditText) findViewById(R.id.ed_password);

        cx_look = (CheckBox) findViewById(R.id.cx_look);

        tvBack = (TextView) findViewById(R.id.tvBack);
        tvBack.setVisibility(View.VISIBLE);
        tvCourse = (TextView) findViewById(R.id.tvCourse);
        tvCourse.setText("找回密码");


        // The captcha page is loaded up front, so getImageCode only has to reload it and make it
        // visible.
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl("https://captcha-host.example/elearn_v2/assets/app/captcha.html");
        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // A wide viewport combined with overview mode below scales the captcha page to the screen
        // width.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setDomStorageEnabled(true);// 开启本地DOM存储

        mWebSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

    }

    private void setListener() {
        // Checking the box shows the password as plain text; unchecking restores the masking dots.
        cx_look.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ed_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ed_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * 找回密码
     */

    public void resetPassword() {
        //验证密码
        if (ed_password.getText().toString() == null || ed_password.getText().toString().equals("")) {
            setEdHint(ed_password, "no_password");
            return;
        }
        if (ed_password.getText().toString().length() < 6) {
            setEdHint(ed_password, "toast");
            return;
        }
        //验证验证码
        if (ed_code.getText().toString() == null || ed_code.getText().toString().equals("")) {
            setEdHint(ed_code, "code");
            return;
        }

        //验证手机号
        if (ed_mobile_phone.getText().toString() == null || ed_mobile_phone.getText().toString().equals("")) {
            setEdHint(ed_mobile_phone, "no_number");
            return;
        }

        //请求网络

        Constants constants = new Constants();
        // Same length rule as onClick: exactly 11 characters goes to the mobile reset endpoint,
        // and anything else, such as a 16-character address, goes to the email endpoint.
        String url = null;
        if (ed_mobile_phone.getText().toString().length() != 11) {
            url = constants.GET_USER_RESET_PASSWORD_EMAIL;
        } else {
            url = constants.GET_USER_RESET_PASSWORD;
        }
        HashMap<String, String> mMap = addResetPasswordMap();
        new VollyJsonObjectRequest(new VollyJsonObjectRequest.MyHttpListener() {
            @Override
            public void onResponse(String response) {
                // Success is signalled only by an error message equal to "ok"; any other text is
                // shown to the user as it is.
                RegisterEntity mEntity = new Gson().fromJson(response, RegisterEntity.class);
                if (mEntity.getErrorMessage().equals("ok")) {
                    finish();
                    Intent intent = new Intent(ForgotPasswordActivity.this, MainActivity.class);
                    intent.putExtra("TAG", "password");
                    startActivity(intent);
                } else {
                    Tools.showTools(mEntity.getErrorMessage());
                }
            }

            @Override
            public void onError(String msg) {
                Tools.showTools(msg);
            }
        }).postRequest(url, mMap);
    }


    /**
     * While the captcha WebView is visible, Back only hides it and keeps the typed form; once it
     * is hidden, Back leaves the screen as usual.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.getVisibility() == View.VISIBLE) {
            mWebView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the POST body. The single phone-or-email entry is sent under both mobile and email,
     * and the one password field is repeated as confirmPassword.
     */
    private HashMap addResetPasswordMap() {
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("code", ed_code.getText().toString());
        mMap.put("mobile", ed_mobile_phone.getText().toString());  //字符串
        mMap.put("email", ed_mobile_phone.getText().toString());  //字符串
        mMap.put("password", ed_password.getText().toString());   //字符串
        mMap.put("confirmPassword", ed_password.getText().toString());   //字符串
        return mMap;
    }

    /**
     * Phone path, reached only after getImageCode sees a captcha status of "ok". Both outcomes
     * hide the WebView, but only an "ok" reply stamps sendCodeTime, so a failed send does not
     * start the five-minute block.
     */
    private void getUserCode(String userPhoneNumber, String randstr, String ticket) {
        String url = MyApplication.getConstants().getUserCode("2", userPhoneNumber, randstr, ticket);

        MyOkHttpClient.getInstance().asyncGet(url, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {
                mWebView.setVisibility(View.GONE);
                Tools.showTools(e.getMessage());
            }

            @Override
            public void onSuccess(Request request, String response) {
                UserCode userCode = MyApplication.getGson().fromJson(response, UserCode.class);
                mWebView.setVisibility(View.GONE);
                mWebView.clearHistory();
                if (userCode.getErrorMessage().equals("ok")) {
                    MyApplication.getInstance().sendCodeTime = System.currentTimeMillis();
                    Tools.showTools("验证码发送成功");
                } else {
                    Tools.showTools(userCode.getErrorMessage());
                }
            }
        });
    }


    /**
     * Email path: no captcha, no five-minute check, and sendCodeTime is left unchanged. The
     * reply's result text is shown only when the reply carries one.
     */
    private void getUserCode(String email) {
        String url = MyApplication.getConstants().getUserCodeMail(email, "2");
        MyOkHttpClient.getInstance().asyncGet(url, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {
                Tools.showTools(e.getMessage());
            }

            @Override
            public void onSuccess(Request request, String response) {
                UserCode userCode = MyApplication.getGson().fromJson(response, UserCode.class);
                if (userCode.getResult() != null) {
                    Tools.showTools(userCode.getResult());
                }
            }
        });
    }


    /**
     * Picks a hint text by type and gives it a size of 15dp (the true flag means dip units) and a
     * red colour. The caller returns right after this, so the user must retype the emptied field.
     */
    private void setEdHint(EditText mEdt, String type) {
        SpannableString msp = null;
        if (type.equals("no_password")) {
            msp = new SpannableString("请输入密码");
        } else if (type.equals("no_number")) {
            msp = new SpannableString("请输入手机号码/邮箱");
        } else if (type.equals("number")) {
            msp = new SpannableString("请输入正确的手机号码/邮箱");
        } else if (type.equals("code")) {
            msp = new SpannableString("请输入验证码");
        } else if (type.equals("toast")) {
            msp = new SpannableString("请输入六位或以上密码");
        }
        msp.setSpan(new AbsoluteSizeSpan(15, true), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The hint is drawn only while the field is empty, so the field is emptied.
        mEdt.setText("");
        mEdt.setHint(new SpannedString(msp));
        mEdt.setHintTextColor(Color.parseColor("#FF0000"));
    }


    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Sending a code first requires a non-empty entry, then branches on the entry's length.
        switch (v.getId()) {
            case R.id.tv_send_code:
                if (ed_mobile_phone.getText().toString() == null || ed_mobile_phone.getText().toString().equals("")) {
                    setEdHint(ed_mobile_phone, "no_number");
                    return;
                }

                if (ed_mobile_phone.getText().toString().length() == 11) {
                    // 5 * 60 * 1000 is 300000 ms. A code sent at time t blocks another request at
                    // t + 120000, since 120000 <= 300000, but allows one at t + 300001. The stamp
                    // lives on the application instance, so the block also holds across screens.
                    if ((System.currentTimeMillis() - MyApplication.getInstance().sendCodeTime) <= 5 * 60 * 1000) {
                        Toast.makeText(this, "您已发送验证码，请勿重复发送", Toast.LENGTH_SHORT).show();
                    } else {
                        getImageCode(ed_mobile_phone.getText().toString());
                    }
                } else {
                    getUserCode(ed_mobile_phone.getText().toString());
                }
                break;
            case R.id.btn_submit:
                resetPassword();
                break;
            case R.id.tvBack:
                finish();
                break;
        }
    }

    /**
     * Shows and reloads the captcha page, then waits for its JavaScript prompt, whose message is
     * JSON parsed into status, randstr and ticket. Each call installs a new client that captures
     * the current number, so the code goes to the number typed when the captcha was opened.
     */
    private void getImageCode(final String userPhoneNumber) {
        mWebView.setVisibility(View.VISIBLE);
        mWebView.reload();
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                ImageCodeEntity imageCodeEntity = GsonUtils.fromToJson(message, ImageCodeEntity.class);
                // Stored web data is deleted on every prompt, whatever the status, so the next
                // captcha starts without leftover page storage.
                WebStorage.getInstance().deleteAllData();
                if (imageCodeEntity.getStatus().equals("ok")) {
                    getUserCode(userPhoneNumber, imageCodeEntity.getRandstr(), imageCodeEntity.getTicket());
                }
                // Returning true marks the prompt as handled, so WebView shows no prompt dialog of
                // its own; confirming it lets the page's script run on.
                result.confirm();
                return true;
            }
        });
    }

}
