/*
 * Changes a signed-in user's password from the old one to a new one. updatePassword checks the
 * three fields in order and stops at the first failure, marking the failing field with a red hint.
 * It then posts the old and new passwords together with the userCode kept in preferences, and an
 * "ok" reply closes the screen and opens MainActivity. An underlined link sends users who no
 * longer know the old password to ForgotPasswordActivity, and one checkbox unmasks all three
 * fields together.
 */
package com.galtetor.liangyuan.me;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvator.http.VollyJsonObjectRequest;
import com.dorvator.utils.Constants;
import com.dorvator.utils.PrefUtils;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MainActivity;
import com.galtetor.liangyuan.app.MyActivity;
import com.galtetor.liangyuan.entity.RegisterEntity;

import java.util.HashMap;

public class ForgotPasswordTwoActivity extends MyActivity implements View.OnClickListener {

    private EditText old_password, new_password, ed_confirmPassword;

    private CheckBox cx_look;

    private TextView tv_start_got_password;
    //返回
    private TextView tvBack;
    //标题
    private TextView tvCourse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_two);
        initView();
        setListener();
    }

    private void initView() {
        old_password = (EditText) findViewById(R.id.old_password);
        new_password = (EditText) findViewById(R.id.new_password);

        ed_confirmPassword = (EditText) findViewById(R.id.ed_confirmPassword);

        cx_look = (CheckBox) findViewById(R.id.cx_look);

        tv_start_got_password = (TextView) findViewById(R.id.tv_start_got_password);
        //下划线表示
        tv_start_got_password.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);


        tvBack = (TextView) findViewById(R.id.tvBack);
        tvBack.setVisibility(View.VISIBLE);
        tvCourse = (TextView) findViewById(R.id.tvCourse);
        tvCourse.setText("修改密码");
    }

    private void setListener() {

        // One checkbox drives all three fields, so toggling it masks or shows them together.
        cx_look.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    old_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ed_confirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    old_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ed_confirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });


        tv_start_got_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForgotPasswordTwoActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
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
     * 修改密码
     */

    public void updatePassword() {
        //验证密码
        if (old_password.getText().toString() == null || old_password.getText().toString().equals("")) {
            setEdHint(old_password, "old_password");
            return;
        }
        // The length check runs before the empty check, so an empty new password (length 0)
        // already gets the six-character hint here.
        if (new_password.getText().toString().length() < 6) {
            setEdHint(new_password, "toast");
            return;
        }

        if (new_password.getText().toString() == null || new_password.getText().toString().equals("")) {
            setEdHint(new_password, "new_password");
            return;
        }

        if (ed_confirmPassword.getText().toString() == null || ed_confirmPassword.getText().toString().equals("")) {
            setEdHint(ed_confirmPassword, "new_password");
            return;
        }
        // Exact string comparison: "abc123" and "abc123 " differ. On a mismatch the confirm field
        // is cleared and gets the mismatch hint.
        if (!new_password.getText().toString().equals(ed_confirmPassword.getText().toString())) {
            setEdHint(ed_confirmPassword, "not_same");
            return;
        }
        //请求网络
        Constants constants = new Constants();
        String url = constants.GET_USER_UPDATE_PASSWORD;
        HashMap<String, String> mMap = addUpdatePasswordMap();
        new VollyJsonObjectRequest(new VollyJsonObjectRequest.MyHttpListener() {
            @Override
            public void onResponse(String response) {
                RegisterEntity mEntity = new Gson().fromJson(response, RegisterEntity.class);
                // Only an error message of "ok" counts as success; any other text is shown to the
                // user.
                if (mEntity.getErrorMessage().equals("ok")) {
                    finish();
                    Intent intent = new Intent(ForgotPasswordTwoActivity.this, MainActivity.class);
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
     * confirmPassword carries new_password's text, which updatePassword has already checked
     * against the confirm field. userCode is read from preferences at submit time; it is the same
     * key that ForgotPasswordOKActivity removes.
     */
    private HashMap addUpdatePasswordMap() {
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("oldPassword", old_password.getText().toString());   //字符串
        mMap.put("password", new_password.getText().toString());   //字符串
        mMap.put("confirmPassword", new_password.getText().toString());   //字符串
        mMap.put("userCode", PrefUtils.getString("userCode", ""));
        return mMap;
    }

    /**
     * Chooses a red 15dp hint text by type for the failing field. The caller returns right after,
     * so no request is sent until the user corrects that field.
     */
    private void setEdHint(EditText mEdt, String type) {
        SpannableString msp = null;
        if (type.equals("old_password")) {
            msp = new SpannableString("请输入旧密码");
        } else if (type.equals("new_password")) {
            msp = new SpannableString("请输入新密码");
        } else if (type.equals("not_same")) {
            msp = new SpannableString("两次输入密码不一致");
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
        // The link is also handled here by its id, starting ForgotPasswordActivity just as its own
        // listener in setListener does.
        switch (v.getId()) {
            case R.id.btn_submit:
                updatePassword();
                break;
            case R.id.tv_start_got_password:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;
            case R.id.tvBack:
                finish();
                break;
        }
    }

}
