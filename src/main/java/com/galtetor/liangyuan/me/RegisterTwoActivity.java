/*
 * Runs the overseas sign-up screen. The user types an email and requests a code sent to it, then
 * fills in the code, a user name and the password twice, and submits. The send-code click stores
 * the email in userEmail and fires an asynchronous GET through MyOkHttpClient. The register click
 * checks the fields in a fixed order and posts them through VollyJsonObjectRequest, but only once
 * the agreement checkbox has set isLook. When the reply's error message is "ok", the user code and
 * name are saved with PrefUtils, a "the.refresh.data" broadcast is sent, MainActivity is opened
 * and this screen closes.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvator.http.MyOkHttpClient;
import com.dorvator.http.VollyJsonObjectRequest;
import com.dorvator.utils.Constants;
import com.dorvator.utils.PrefUtils;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MainActivity;
import com.galtetor.liangyuan.app.MyActivity;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.RegisterTwoEntity;
import com.galtetor.liangyuan.entity.UserCode;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 注册界面
 */
public class RegisterTwoActivity extends MyActivity implements View.OnClickListener {
    /**
     * Set only when the send-code button is clicked. Registration posts this stored value as both
     * mobile and mail, so editing the email field after requesting a code does not change what is
     * sent.
     */
    private String userEmail;

    private EditText ed_code, ed_user_name, new_password, ed_confirmPassword,ed_mobile_phone;//验证码、用户名、密码、确认密码、邮箱
    private CheckBox cx_look,cx_submit;//眼睛、同意
    private LinearLayout lin1,lin2;

    private TextView tvBack, tvCourse;
    /**
     * Follows the agreement checkbox and starts false. UserRegistrer checks it first, so nothing
     * is validated or posted until the box is ticked.
     */
    private boolean isLook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_one);
        initView();
        setListener();
    }

    private void initView() {
        ed_mobile_phone=findViewById(R.id.ed_mobile_phone);
        ed_code = findViewById(R.id.ed_code);
        ed_user_name = findViewById(R.id.ed_user_name);
        new_password = findViewById(R.id.new_password);
        ed_confirmPassword = findViewById(R.id.ed_confirmPassword);
        cx_look = findViewById(R.id.cx_look);
        cx_submit=findViewById(R.id.cx_submit);

        lin1=findViewById(R.id.lin_1);
        lin2=findViewById(R.id.lin_2);

        tvBack = findViewById(R.id.tvBack);
        tvBack.setVisibility(View.VISIBLE);
        tvCourse = findViewById(R.id.tvCourse);
        tvCourse.setText("海外注册");
    }

    private void setListener() {
        //密码的显示与隐藏
        cx_look.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {// 显示密码
                    // Both password fields switch in the same branch, so they always share one
                    // visibility: shown text when the eye box is checked, masked dots when it is
                    // not.
                    new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ed_confirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                } else {// 隐藏密码
                    new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ed_confirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        //是否同意注册
        cx_submit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    isLook=true;
                }else {
                    isLook=false;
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
     * 获取邮箱验证码
     */
    private void getUserCode(String email) {
        // The request URL is built from the email by the shared Constants that MyApplication
        // holds.
        final String url = MyApplication.getConstants().getUserCodeMail(email,"1");
        //创建OkHttpClient框架单例模式类，get请求方式
        MyOkHttpClient.getInstance().asyncGet(url, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String json) {
                // The reply is parsed with the application-wide Gson. Only an error message equal
                // to "ok" counts as sent; any other value shows the failure toast asking the user
                // to check the email.
                UserCode userCode= MyApplication.getGson().fromJson(json,UserCode.class);
                if (userCode.getErrorMessage().equals("ok")){
                    Tools.showTools("验证码发送成功");
                }else {
                    Tools.showTools("验证码发送失败,请确认邮箱是否正确");
                }

            }

            @Override
            public void onError(Request request, IOException e) {
                // A network failure shows the exception's own message as a toast.
                Tools.showTools(e.getMessage());
            }
        });
    }




    /**
     * 注册
     */
    private void UserRegistrer() {
        // Checks stop at the first failure, so only one field at a time gets a red hint. The order
        // is agreement, code, user name, email, password length, confirmation and match.
        if (!isLook){
            Tools.showTools("请详细阅读并同意注册协议");
            return;
        }
        if (ed_code.getText().toString().equals("") || ed_code.getText().toString() == null ){
            setEdHint(ed_code, "code");
            return;
        }
        if (ed_user_name.getText().toString().equals("") || ed_user_name.getText().toString() == null){
            setEdHint(ed_user_name, "user_name");
            return;
        }
        if (ed_mobile_phone.getText().toString().equals("") || ed_mobile_phone.getText().toString() == null) {
            setEdHint(ed_mobile_phone, "no_number");
            return;
        }

        // An empty password has length 0, so it is caught here with the six-or-more hint. "abc12"
        // (5 characters) also stops here, while "abc123" passes on.
        if (new_password.getText().toString().length()<6){
            setEdHint(new_password, "toast");
            return;
        }
        if (new_password.getText().toString().equals("") || new_password.getText().toString() == null) {
            setEdHint(new_password, "password");
            return;
        }
        if (ed_confirmPassword.getText().toString().equals("") || ed_confirmPassword.getText().toString() == null) {
            setEdHint(ed_confirmPassword, "password2");
            return;
        }
        // The comparison is exact, so "abc123" and "abc123 " differ. The confirmation field is
        // then cleared and shows the mismatch hint, while the first password keeps its text.
        if (!new_password.getText().toString().equals(ed_confirmPassword.getText().toString())){
            setEdHint(ed_confirmPassword, "password3");
            return;
        }
        // A new Constants instance supplies the mail registration URL here, while getUserCode
        // builds its URL through MyApplication.
        String url = new Constants().userRegisterMail;
        Map<String, String> postParams = new HashMap<>();
        postParams.put("auth", "YOUR_AUTH_KEY");
        postParams.put("code", ed_code.getText().toString());
        // userEmail holds the value from the last send-code click, not the current text of the
        // email field.
        postParams.put("mobile",userEmail);
        postParams.put("userName", ed_user_name.getText().toString());
        postParams.put("mail",userEmail);
        postParams.put("password", new_password.getText().toString());
        postParams.put("confirmPassword", ed_confirmPassword.getText().toString());
        VollyJsonObjectRequest volleyJsonObjectRequest = new VollyJsonObjectRequest(new VollyJsonObjectRequest.MyHttpListener() {
            @Override
            public void onResponse(String response) {
                // Parsed with a new Gson instance. On "ok", the returned user code and name are
                // stored, and SettingActivity reads that user code to decide whether someone is
                // logged in.
                RegisterTwoEntity registerEntity = new Gson().fromJson(response, RegisterTwoEntity.class);
                if (registerEntity.getErrorMessage().equals("ok")) {
                    PrefUtils.putString("userCode",registerEntity.getResult().getUserCode());
                    PrefUtils.putString("userName",registerEntity.getResult().getUserName());
                    Intent intent = new Intent();
                    // Receivers registered for this action are told that a user has just been
                    // stored.
                    intent.setAction("the.refresh.data");
                    sendBroadcast(intent);
                    Intent intent1 = new Intent(RegisterTwoActivity.this, MainActivity.class);
                    startActivity(intent1);
                    // Finishing removes the form, so going back from MainActivity does not return
                    // to it.
                    finish();
                } else {
                    // Any other reply shows the server's error message as it is.
                    Tools.showTools(registerEntity.getErrorMessage());
                }
            }

            @Override
            public void onError(String error) {
                Tools.showTools(error);
            }
        });
        volleyJsonObjectRequest.postRequest(url, postParams);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Ids not listed fall to the default branch and do nothing.
        switch (v.getId()) {
            case R.id.tv_start_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.tv_send_code:
                // The email is read at the moment the code is requested. Only a non-empty value
                // sends the request; otherwise the email field shows the "enter email" hint.
                userEmail=ed_mobile_phone.getText().toString();
                if (userEmail!=null&&!userEmail.equals("")){
                    getUserCode(userEmail);
                }else {
                    setEdHint(ed_mobile_phone, "no_number");
                }

                break;
            case R.id.btn_register:
                UserRegistrer();
                break;
            case R.id.tvBack:
                finish();
                break;

            case R.id.lin_xieyi:
                startActivity(new Intent(this,AgreementActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Turns a type key into a hint text inside the given field. The text is styled with a size
     * span and shown in red, so the message appears where the input was.
     */
    private void setEdHint(EditText editText, String type) {
        SpannableString ss = null;
        // 新建一个属性对象,设置editText的HintText属性
        if (type.equals("user_name")) {
            ss = new SpannableString("请输入用户名");
        } else if (type.equals("no_number")) {
            ss = new SpannableString("请输入邮箱");
        } else if (type.equals("number")) {
            ss = new SpannableString("请输入正确的邮箱");
        } else if (type.equals("code")) {
            ss = new SpannableString("请输入验证码");
        } else if (type.equals("password")) {
            ss = new SpannableString("请输入密码");
        }else if (type.equals("password2")) {
            ss = new SpannableString("请再次输入密码");
        }else if (type.equals("password3")) {
            ss = new SpannableString("两次输入密码不一致");
        }else if (type.equals("toast")) {
            ss = new SpannableString("请输入六位或以上密码");
        }
        // 新建一个属性对象
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);

        // 设置属性对象
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The hint is drawn only while the field is empty, so the field is emptied.
        editText.setText("");
        // The span covers the whole hint. Its second argument, true, makes the size 15
        // density-independent pixels, so the hint keeps its physical size across screen densities.
        editText.setHint(new SpannedString(ss));


        // The red hint color stays on the field afterwards, because nothing here sets it back.
        editText.setHintTextColor(Color.parseColor("#FF0000"));
    }


}
