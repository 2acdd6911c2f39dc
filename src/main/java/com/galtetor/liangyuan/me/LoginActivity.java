/*
 * Runs the login screen: it validates the phone/account and password fields, posts them to the
 * login endpoint and, on success, saves the user's code, name and citation name to preferences.
 * Setup runs in two steps in onCreate: initView looks up the views and setLinear attaches the
 * listeners, so the second step depends on the first. Other links open registration or
 * forgot-password screens. The forgot-password choice depends on whether a userCode is already
 * stored. A successful login broadcasts "the.refresh.data" so other screens can reload, then
 * closes this activity.
 */
package com.galtetor.liangyuan.me;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvator.http.VollyJsonObjectRequest;
import com.dorvator.utils.Constants;
import com.dorvator.utils.PrefUtils;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MyActivity;
import com.galtetor.liangyuan.entity.LoginEntity;

import java.util.HashMap;

//登录界面
public class LoginActivity extends MyActivity implements View.OnClickListener{
    private EditText ed_mobile_phone,ed_password;  //手机，密码
    private CheckBox cx_look;  //查看密码
    private TextView ks_regist,tvBack,hw_regist,tv_wangjimima,tvCourse;  //快速注册，返回，忘记密码
    /**
     * Used only to read the login endpoint address in login().
     */
    Constants constants =new Constants();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run before setLinear, because setLinear attaches listeners to the views that
        // initView looks up; reversed, the fields would still be null.
        initView();
        setLinear();
    }
    private void initView(){
        ed_mobile_phone=(EditText)findViewById(R.id.ed_mobile_phone);  //手机
        ed_password=(EditText)findViewById(R.id.ed_password);  //密码
        cx_look=(CheckBox)findViewById(R.id.cx_look);  //查看密码
        ks_regist=(TextView)findViewById(R.id.ks_regist);  //快速注册
        hw_regist=(TextView)findViewById(R.id.hw_regist);  //华文注册

        tv_wangjimima=(TextView)findViewById(R.id.tv_wangjimima);  //忘记密码
        tv_wangjimima.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);////下划线
        tvBack=(TextView)findViewById(R.id.tvBack); //返回键
        tvBack.setVisibility(View.VISIBLE);
        tvCourse =(TextView)findViewById(R.id.tvCourse); //标题
        tvCourse.setText("登录");
    }
    private void setLinear(){
//        查看密码框监听，是否点击CheckBox转换密码框
        cx_look.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //点击了选择密码框
                if (isChecked) {
                    // HideReturnsTransformationMethod shows the password as plain text, and
                    // PasswordTransformationMethod masks it again when the box is unchecked.
                    ed_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    ed_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
//        快速注册监听
        ks_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
                startActivity(intent);
            }
        });
//        忘记密码监听
        tv_wangjimima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userCode is written by a successful login or registration. A non-empty stored
                // code opens the second forgot-password screen, while a missing one (read as the
                // "" default) opens the first.
                String code= PrefUtils.getString("userCode","");
                Intent intent;
                if(code!=null&&!code.equals("")){
                    intent = new Intent(LoginActivity.this,ForgotPasswordTwoActivity.class);
                }else {
                    intent = new Intent(LoginActivity.this,ForgotPasswordActivity.class);
                }
                startActivity(intent);
            }
        });
        //        华文注册监听
        hw_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,RegisterTwoActivity.class);
                startActivity(intent);
            }
        });

       // 返回键
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    // 登录监听
    public void login(){
        // The fields are checked in order, phone first, so if both are empty only the phone field
        // gets the red hint and no request is sent.
        if(ed_mobile_phone.getText().toString().equals("")||ed_mobile_phone.getText().toString()==null){
            setEdHint(ed_mobile_phone,"mobile_phone");
            return;
        }else if(ed_password.getText().toString().equals("")||ed_password.getText().toString()==null) {
            setEdHint(ed_password, "password");
            return;
        }
        String login_new=constants.GET_USER_LOGIN;   //登录接口
        // Holds the raw text of both fields under the keys "mobile" and "password"; see
        // addLoginMap.
        HashMap map =addLoginMap();           //信息集合
        //请求网络
        VollyJsonObjectRequest mJsonObjectRequest=new VollyJsonObjectRequest(
                new VollyJsonObjectRequest.MyHttpListener() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        LoginEntity loginEntity=gson.fromJson(response,LoginEntity.class);
                        // The server marks success with errorMessage "ok"; any other message is
                        // shown to the user as a toast.
                        if(loginEntity.getErrorMessage().equals("ok")){
                            if(loginEntity.getResult().getInfoVo()!=null){
                                // citationName is written only when infoVo is present, so
                                // otherwise any value saved earlier stays in preferences.
                                PrefUtils.putString("citationName",loginEntity.getResult().getInfoVo().getCitationName());
                            }
                            // userCode is stored as text via String.valueOf. The forgot-password
                            // link tests this same key.
                            PrefUtils.putString("userCode",String.valueOf(loginEntity.getResult().getUserCode()));
                            PrefUtils.putString("userName",loginEntity.getResult().getUserName());
                            Intent intent2 = new Intent();
                            // Registration sends the same action, so any receiver for it reloads
                            // user data after either path.
                            intent2.setAction("the.refresh.data");
                            sendBroadcast(intent2);
                            // The activity closes only on success; on failure it stays open so the
                            // user can correct the input.
                            finish();
                        }else{
                            Tools.showTools(loginEntity.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Tools.showTools(error);
                    }
                });
         // Posting is asynchronous, so login() returns at once and the listener above runs when
         // the reply or error arrives.
         mJsonObjectRequest.postRequest(login_new,map);
    }

    private HashMap addLoginMap(){
        HashMap map =new HashMap();
        map.put("mobile",ed_mobile_phone.getText().toString());
        map.put("password",ed_password.getText().toString());
        return map;
    }

    @Override
    public void onClick(View view) {
        // Reached for views whose clicks are routed to this activity as its View.OnClickListener;
        // btn_login starts the checked login and tvBack closes the screen.
        switch (view.getId()){
            case R.id.btn_login:
                //点击登录按钮的监听
                login();
                break;
            case R.id.tvBack:
                //返回键
                finish();
                break;
        }
    }

    //输入框提示
    private void setEdHint(EditText ed,String type){
        //提示语
        SpannableString ss=null;
        // The type picks the hint text. The phone field's hint accepts a phone number, email or
        // listener number, all sent under the "mobile" key.
        if(type.equals("password")){
            ss=new SpannableString("请输入密码");
        }else if(type.equals("mobile_phone")){
            ss=new SpannableString("请输入手机号码/邮箱/听众编号");
        }
        //设置提示文字大小
        AbsoluteSizeSpan ass=new AbsoluteSizeSpan(15,true);
        // Size 15 with dip set to true means 15dp, applied across the whole hint text.
        ss.setSpan(ass,0,ss.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The field's text is not cleared here; login() calls this only for empty fields, so the
        // hint is visible.
        ed.setHint(new SpannedString(ss));
        //设置提示颜色
        ed.setHintTextColor(Color.parseColor("#FF0000"));
    }
}
