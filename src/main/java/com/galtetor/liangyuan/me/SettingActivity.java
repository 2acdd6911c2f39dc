/*
 * Shows the settings screen, whose behavior depends on whether PrefUtils holds a user code. The
 * password entry opens one of two forgot-password screens depending on that value, and setLogin
 * shows the logout button only when a code is stored. Logout goes through a confirmation dialog
 * built in setDiaglog. Confirming clears the stored user code, name and citation name, then closes
 * the screen.
 */
package com.galtetor.liangyuan.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvator.utils.PrefUtils;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MyActivity;
import com.galtetor.liangyuan.view.ChooseDialog;
import com.galtetor.liangyuan.view.LoginOutDialog;

/**
 * 设置界面
 */
public class SettingActivity extends MyActivity {
    private LinearLayout lin_mycollection;
    private Button  btn_back_login;
        private TextView tvBack, tvCourse;
        /**
         * Guards against opening a second confirmation dialog while one is showing. The dialog's
         * buttons also use it to dismiss it.
         */
        private ChooseDialog chooseDialog;
        private LoginOutDialog.Builder builder;
        private LoginOutDialog outbuilder;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_setting);
            initView();

    }




    private void initView() {
        tvBack = findViewById(R.id.tvBack);
        tvBack.setVisibility(View.VISIBLE);
        tvCourse = findViewById(R.id.tvCourse);
        tvCourse.setText("设置");
        btn_back_login=findViewById(R.id.btn_back_login);
        lin_mycollection = findViewById(R.id.lin_mycollection);
        lin_mycollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent;
                    // A non-empty stored userCode opens ForgotPasswordTwoActivity; an empty value
                    // opens ForgotPasswordActivity.
                    if (PrefUtils.getString("userCode","")!=null&&!PrefUtils.getString("userCode","").equals("")){
                        intent =new Intent(SettingActivity.this, ForgotPasswordTwoActivity.class);
                    }else {
                        intent =new Intent(SettingActivity.this, ForgotPasswordActivity.class);
                    }
                    startActivity(intent);

            }
        });

        // Must run after btn_back_login is looked up above, because it sets that button's
        // visibility.
        setLogin();


        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        builder = new LoginOutDialog.Builder(this);

        btn_back_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDiaglog();
            }
        });
    }

    private void setDiaglog() {
        //填充对话框的布局
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_normal_layout, null);
        //初始化控件
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        TextView tv_dete = (TextView) inflate.findViewById(R.id.tv_dete);
        // Confirms logout.
        tv_dete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing both keys makes setLogin hide the logout button. citationName is set to
                // an empty string rather than removed.
                PrefUtils.remove("userCode");
                PrefUtils.remove("userName");
                PrefUtils.putString("citationName","");
                setLogin();
                // The buttons read the chooseDialog field only when clicked, and by then the
                // assignment below has already run.
                chooseDialog.dismiss();
                finish();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
            }
        });


        // When a dialog is already on screen, the freshly inflated view and its listeners are
        // dropped and the existing dialog stays.
        if (chooseDialog != null && chooseDialog.isShowing())
            return;
        chooseDialog = new ChooseDialog(this, R.style.ActionSheetDialogStyle);
        chooseDialog.setContentView(inflate);
        chooseDialog.show();
    }



    private void setLogin() {
        // An empty stored user code hides the logout button; any other value shows it.
        if (PrefUtils.getString("userCode", "").equals("")||PrefUtils.getString("userCode", "")==null){
            btn_back_login.setVisibility(View.GONE);
        }else {
            btn_back_login.setVisibility(View.VISIBLE);
        }
    }
}
