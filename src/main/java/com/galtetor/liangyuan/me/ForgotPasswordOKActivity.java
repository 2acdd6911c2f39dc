/*
 * Confirms a finished password change and signs the user out: creating it removes the stored
 * userCode and userName preferences, and its login button opens LoginActivity so the user can sign
 * in with the new password.
 */
package com.galtetor.liangyuan.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvator.utils.PrefUtils;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MyActivity;

public class ForgotPasswordOKActivity extends MyActivity implements View.OnClickListener{

    //返回
    private TextView tvBack;
    //标题
    private TextView tvCourse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_ok);
        PrefUtils.remove("userCode");
        PrefUtils.remove("userName");
        initView();
    }

    private void initView(){
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvBack.setVisibility(View.VISIBLE);
        tvCourse = (TextView) findViewById(R.id.tvCourse);
        tvCourse.setText("修改密码成功");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_login:
                Intent intent=new Intent(ForgotPasswordOKActivity.this, LoginActivity.class);
                startActivity(intent);
                // Only Back finishes this screen; the login button leaves it on the stack beneath
                // LoginActivity.
                return;
            case R.id.tvBack:
                finish();
                return;
            default:
                return;
        }
    }
}
