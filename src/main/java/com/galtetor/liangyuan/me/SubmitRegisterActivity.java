/*
 * Runs the second step of phone sign-up. The verification code and phone number arrive as intent
 * extras, and this screen collects the user name and the password twice. The agreement checkbox
 * sets isLook, which gates UserRegistrer. That method checks the fields in order and posts them
 * with VollyJsonObjectRequest. When the reply's error message is "ok", it saves the user code and
 * name with PrefUtils, broadcasts "the.refresh.data", opens MainActivity and closes itself. Failed
 * checks show as red hints inside the field through setEdHint.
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
import com.dorvator.http.VollyJsonObjectRequest;
import com.dorvator.utils.Constants;
import com.dorvator.utils.PrefUtils;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MainActivity;
import com.galtetor.liangyuan.app.MyActivity;
import com.galtetor.liangyuan.entity.RegisterTwoEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面
 */
public class SubmitRegisterActivity extends MyActivity implements View.OnClickListener {
    /**
     * Read once in onCreate from the "code" and "mobile_phone" extras and posted unchanged; this
     * screen has no field that edits them.
     */
    private String code, mobile_phone;

    private EditText  ed_user_name, new_password, ed_confirmPassword;//用户名、密码、确认密码
    private CheckBox cx_look,cx_submit;//眼睛、同意
    private LinearLayout lin1,lin2;

    private TextView tvBack, tvCourse;
    /**
     * Follows the agreement checkbox and starts false, so registration is refused until the box is
     * ticked.
     */
    private boolean isLook;
    /**
     * Created with the activity and used only for the registration URL.
     */
    Constants constants = new Constants();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_register);
        // Both extras are read before any registration attempt, because UserRegistrer posts them
        // as they are. A missing extra leaves the value null.
        code = getIntent().getStringExtra("code");
        mobile_phone = getIntent().getStringExtra("mobile_phone");
        initView();
        setListener();
    }

    private void initView() {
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
        tvCourse.setText("注册");
    }

    private void setListener() {
        //密码的显示与隐藏
        cx_look.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {// 显示密码
                    // Both password fields switch in the same branch, so they always share one
                    // visibility.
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
     * 注册
     */
    private void UserRegistrer() {
        // Checks stop at the first failure, so only one hint shows at a time. The order is
        // agreement, user name, password length, confirmation and match.
        if (!isLook){
            Tools.showTools("请详细阅读并同意注册协议");
            return;
        }
        if (ed_user_name.getText().toString().equals("") || ed_user_name.getText().toString() == null){
            setEdHint(ed_user_name, "user_name");
            return;
        }

        // An empty password has length 0 and gets the six-or-more hint here. "12345" stops here,
        // while "123456" passes on.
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
        // The comparison is exact. On a mismatch the confirmation field is cleared and shows the
        // mismatch hint, while the first password keeps its text.
        if (!new_password.getText().toString().equals(ed_confirmPassword.getText().toString())){
            setEdHint(ed_confirmPassword, "password3");
            return;
        }
        String url = constants.GET_USER_REGISTRER;
        Map<String, String> postParams = new HashMap<>();
        // The code and phone number come from the intent; the user name and passwords come from
        // the form.
        postParams.put("code", code);
        postParams.put("mobile", mobile_phone);
        postParams.put("userName", ed_user_name.getText().toString());
        postParams.put("password", new_password.getText().toString());
        postParams.put("confirmPassword", ed_confirmPassword.getText().toString());
        VollyJsonObjectRequest volleyJsonObjectRequest = new VollyJsonObjectRequest(new VollyJsonObjectRequest.MyHttpListener() {
            @Override
            public void onResponse(String response) {
                RegisterTwoEntity registerEntity = new Gson().fromJson(response, RegisterTwoEntity.class);
                // Only an error message equal to "ok" counts as success. The stored userCode is
                // what SettingActivity checks to decide whether someone is logged in.
                if (registerEntity.getErrorMessage().equals("ok")) {
                    PrefUtils.putString("userCode",registerEntity.getResult().getUserCode());
                    PrefUtils.putString("userName",registerEntity.getResult().getUserName());
                    Intent intent = new Intent();
                    intent.setAction("the.refresh.data");
                    // Receivers registered for this action are told that a user has just been
                    // stored.
                    sendBroadcast(intent);
                    Intent intent1 = new Intent(SubmitRegisterActivity.this, MainActivity.class);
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
        // Dispatches by view id. There is no send-code case here, because the code arrives as an
        // extra; ids not listed do nothing.
        switch (v.getId()) {
            case R.id.tv_start_login:
                startActivity(new Intent(this, LoginActivity.class));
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
     * Turns a type key into a hint text inside the given field, styled at 15 density-independent
     * pixels and shown in red. Here the number keys refer to a phone number rather than an email.
     */
    private void setEdHint(EditText editText, String type) {
        SpannableString ss = null;
        // 新建一个属性对象,设置editText的HintText属性
        if (type.equals("user_name")) {
            ss = new SpannableString("请输入用户名");
        } else if (type.equals("no_number")) {
            ss = new SpannableString("请输入手机号码");
        } else if (type.equals("number")) {
            ss = new SpannableString("请输入正确的手机号码");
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
        // The field is cleared before the hint is set, so the red message is visible at once.
        editText.setHint(new SpannedString(ss));


        // The red hint color stays on the field afterwards, because nothing here sets it back.
        editText.setHintTextColor(Color.parseColor("#FF0000"));
    }


}
