/*
 * Registers a new user in two stages. For the code stage, tapping send-code checks the phone
 * number and a five-minute resend window. It then shows a WebView captcha page, whose JavaScript
 * prompt() hands back a ticket that getUserCode sends with the phone number to request a
 * verification code. For the registration stage, the register button checks the agreement box and
 * each field in turn, posts the form, and on "ok" stores userCode and userName and broadcasts
 * "the.refresh.data". It then opens MainActivity. userPhoneNumber is the state shared between the
 * send-code click and the later captcha callback.
 */
package com.galtetor.liangyuan.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.galtetor.liangyuan.entity.ImageCodeEntity;
import com.galtetor.liangyuan.entity.RegisterTwoEntity;
import com.galtetor.liangyuan.entity.UserCode;
import com.galtetor.liangyuan.utils.GsonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

// 注册界面,通过WebView获取图片验证码
public class RegisterActivity extends MyActivity implements View.OnClickListener {
    private EditText ed_mobile_phone,ed_code,ed_user_name,new_password,ed_confirmPassword;  //手机号码,验证码,用户名,密码,确认密码
    private CheckBox cx_look,cx_submit;  //查看密码或者是查看协议
    private LinearLayout lin1,lin2;  //汉文
    private TextView tvBack,tvCourse;  //返回,标题
    /**
     * Set when send-code is tapped and read later by the captcha callback, so the code goes to the
     * number checked at tap time; registration also overwrites it.
     */
    private String userPhoneNumber; //用户的手机号
    /**
     * Mirrors the agreement checkbox and starts false, so registration is refused until the box is
     * checked.
     */
    private boolean isLook;  //是否同意注册协议
    /**
     * Captcha page; it stays hidden until getImageCode shows it.
     */
    private WebView mWebView;  //显示验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        setListener();
    }

    //初始化
    private void initView(){
        ed_mobile_phone=(EditText)findViewById(R.id.ed_mobile_phone);
        ed_code=(EditText)findViewById(R.id.ed_code);
        ed_user_name=(EditText)findViewById(R.id.ed_user_name);
        new_password=(EditText)findViewById(R.id.new_password);
        ed_confirmPassword=(EditText)findViewById(R.id.ed_confirmPassword);
        cx_look=(CheckBox)findViewById(R.id.cx_look);  //查看密码
        cx_submit=(CheckBox)findViewById(R.id.cx_submit);  //查看协议
        lin1=(LinearLayout)findViewById(R.id.lin_1);
        lin2=(LinearLayout)findViewById(R.id.lin_2);
        tvBack=(TextView)findViewById(R.id.tvBack); //返回键
        tvBack.setVisibility(View.VISIBLE);
        tvCourse = (TextView)findViewById(R.id.tvCourse); //标题
        tvCourse.setText("注册");
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The page is loaded once here; each send-code attempt reloads it in getImageCode for a
        // fresh challenge.
        mWebView.loadUrl("http://app.example/elearn_v2/assets/app/captcha.html");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode scales the captcha page to fit the view's
        // width.
        webSettings.setUseWideViewPort(true); //关键点
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    private void setListener(){
        //查看密码
        cx_look.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //点击了选择密码框
                if (isChecked) {
                    // Both password fields switch together so the user can compare them.
                    new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ed_confirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ed_confirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        //查看密协议
        cx_submit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //是否同意协议
                if (isChecked) {
                    isLook=true;
                }else{
                    isLook=false;
                }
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

    //发送验证码的接口
    private void getUserCode(String phonNumber,String randstr,String ticket){
        // The URL carries the literal "1", the phone number, and the randstr and ticket returned
        // by the captcha page.
        String url = MyApplication.getConstants().getUserCode("1",phonNumber,randstr,ticket);
        MyOkHttpClient.getInstance().asyncGet(url, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String json) {
                UserCode userCode = MyApplication.getGson().fromJson(json,UserCode.class);
                if(userCode.getErrorMessage().equals("ok")){
                    // Records the send time on the application object. The send-code click uses it
                    // to refuse a new request within five minutes; it is set only on success, so a
                    // failed send can be retried at once.
                    MyApplication.getInstance().sendCodeTime = System.currentTimeMillis();
                    Tools.showTools("验证码发送成功");
                }else{
                    Tools.showTools(userCode.getErrorMessage());
                }
            }
            @Override
            public void onError(Request request, IOException e) {
                Tools.showTools(e.getMessage());
            }
        });




    }
    //注册新用户的接口
    private void UserRegistrer(){
        //判断用户是否同意协议
        if(!isLook){
            Tools.showTools("请详细阅读并同意注册协议");
            return;
        }
        if(ed_code.getText().toString().equals("")||ed_code.getText().toString()==null){
            setEdHint(ed_code,"code");
            return;
        }else if(ed_user_name.getText().toString().equals("")||ed_user_name.getText().toString()==null){
            setEdHint(ed_user_name,"user_name");
            return;
        }else if(ed_mobile_phone.getText().toString().equals("")||ed_mobile_phone.getText().toString()==null) {
            setEdHint(ed_mobile_phone, "no_number");
            return;
        }else if(new_password.getText().toString().length()<6){
            // A password shorter than six characters, empty included, is stopped here with the
            // six-or-more hint.
            setEdHint(new_password, "toast");
            return;
        }
        else if(new_password.getText().toString().equals("")||new_password.getText().toString()==null){
            setEdHint(new_password,"password");
            return;
        }else if(ed_confirmPassword.getText().toString().equals("")||ed_confirmPassword.getText().toString()==null){
            setEdHint(ed_confirmPassword,"password2");
            return;
        }else if(!(new_password.getText().toString()).equals(ed_confirmPassword.getText().toString())){
            // setEdHint clears the confirm field, so after a mismatch the user must type it again
            // under the mismatch hint.
            setEdHint(ed_confirmPassword,"password3");
            return;
        }
        String userRegistrer=new Constants().GET_USER_REGISTRER;  //新用户注册
        Map<String, String> map =new HashMap<String, String>();
        userPhoneNumber=ed_mobile_phone.getText().toString();  //保存用户的手机号
        map.put("code",ed_code.getText().toString());
        map.put("mobile",userPhoneNumber);
        map.put("userName",ed_user_name.getText().toString());
        map.put("password",new_password.getText().toString());
        map.put("confirmPassword",ed_confirmPassword.getText().toString());
        VollyJsonObjectRequest mJsonObjectRequest=new VollyJsonObjectRequest(
                new VollyJsonObjectRequest.MyHttpListener() {
                    @Override
                    public void onResponse(String response) {
                        //把json转换成实体类来返回
                        Gson gson = new Gson();
                        RegisterTwoEntity registerTwoEntity=gson.fromJson(response,RegisterTwoEntity.class);
                        // Success is signalled by errorMessage "ok"; any other text is shown as a
                        // toast and the form stays open.
                        if(registerTwoEntity.getErrorMessage().equals("ok")){
                            //保存用户名和id
                            PrefUtils.putString("userCode",registerTwoEntity.getResult().getUserCode());
                            // Same preference keys as login, so the forgot-password link in
                            // LoginActivity then goes to its second screen.
                            PrefUtils.putString("userName",registerTwoEntity.getResult().getUserName());
                            //发送自定义广播
                            Intent intent = new Intent();
                            intent.setAction("the.refresh.data");
                            // Same action as login's broadcast, so listeners refresh after
                            // registering too.
                            sendBroadcast(intent);
                            //跳转到主页
                            Intent intent1 = new Intent(RegisterActivity.this,MainActivity.class);
                            startActivity(intent1);
                            finish();
                        }else {
                            Tools.showTools(registerTwoEntity.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Tools.showTools(error);
                    }
                });
        mJsonObjectRequest.postRequest(userRegistrer,map);
    }
    //点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvBack:
                //返回键
                finish();
                break;
            case R.id.lin_xieyi:
                //查看协议
                Intent intent = new Intent(RegisterActivity.this,AgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_send_code:
                // The number is read at tap time and kept in the field for the captcha callback.
                userPhoneNumber = ed_mobile_phone.getText().toString();
                if(userPhoneNumber ==null||userPhoneNumber.equals("")){
                    setEdHint(ed_mobile_phone,"no_number");
                    return;
                }
                // Exactly 11 characters are required; any other length gets the "correct number"
                // hint.
                if(userPhoneNumber.length()!=11){
                    setEdHint(ed_mobile_phone,"number");
                    return;
                }else {
                    //验证发送的时间
                    if((MyApplication.getInstance().sendCodeTime-(System.currentTimeMillis()))>=-(5*60*1000)){
                        Toast.makeText(this,"您已发送验证码，请勿重复发送",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //发送验证码
                    getImageCode();

                }
                break;
            case R.id.btn_register:
                //点击注册按钮
                UserRegistrer();
                break;
            case R.id.tv_start_login:
                //点击跳转登录界面
                Intent intent1 = new Intent(RegisterActivity.this,LoginActivity.class);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open captcha and leaves the activity only when the captcha is
        // hidden.
        if(mWebView.getVisibility()==View.VISIBLE){
            mWebView.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }
    }

    //获取图片验证码
    private void getImageCode(){
        // Shows and reloads the captcha, then installs a WebChromeClient that replaces any one set
        // by an earlier attempt.
        mWebView.setVisibility(View.VISIBLE);
        mWebView.reload();
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // The page's prompt() message is a JSON text carrying status, randstr and ticket.
                ImageCodeEntity imageCodeEntity = GsonUtils.fromToJson(message,ImageCodeEntity.class);
                // The captcha is hidden whatever the outcome.
                mWebView.setVisibility(View.GONE);
                if(imageCodeEntity.getStatus().equals("ok")){
                    // Only status "ok" triggers the code request; any other status just closes the
                    // captcha, and the user can tap send-code again.
                    getUserCode(userPhoneNumber,imageCodeEntity.getRandstr(),imageCodeEntity.getTicket());
                }
                // Confirming and returning true tells the WebView the prompt was handled, so no
                // native prompt dialog appears and the page's script continues.
                result.confirm();
                return true;
            }
        });
    }

    //输入框提示
    private void setEdHint(EditText ed,String type){
        //提示语
        SpannableString ss=null;
        // The type string picks one of eight hint texts; "toast" is the six-or-more length hint.
        if(type.equals("user_name")){
            ss=new SpannableString("请输入用户名");
        }else  if(type.equals("no_number")){
            ss=new SpannableString("请输入手机号码");
        }else if(type.equals("number")){
            ss=new SpannableString("请输入正确的手机号码");
        }else if(type.equals("code")){
            ss=new SpannableString("请输入验证码");
        }else if(type.equals("password")){
            ss=new SpannableString("请输入密码");
        }else if(type.equals("password2")){
            ss=new SpannableString("请再次输入密码");
        }else if(type.equals("password3")){
            ss=new SpannableString("两次输入密码不一致");
        }else if(type.equals("toast")){
            ss=new SpannableString("请输入六位或以上密码");
        }
        //设置提示文字大小
        AbsoluteSizeSpan ass=new AbsoluteSizeSpan(15,true);
        ss.setSpan(ass,0,ss.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //提示只在输入框为空时显示
        ed.setText("");
        ed.setHint(new SpannedString(ss));
        //设置提示颜色
        ed.setHintTextColor(Color.parseColor("#FF0000"));
    }

}
