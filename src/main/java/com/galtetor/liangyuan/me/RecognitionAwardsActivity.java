/*
 * Lets the user apply for a recognition certificate for an exam record passed in through the
 * intent extra "result". The form is prefilled from that record, and the submit handler requires
 * all five contact fields to be non-empty. It then posts them together with the record's
 * passCountType, status and subjectCode plus the stored userCode. On an "ok" reply the activity
 * returns result code 2 to its caller and closes. Any other outcome is shown in a PromptDialog.
 */
package com.galtetor.liangyuan.me;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvator.http.VollyJsonObjectRequest;
import com.dorvator.utils.Constants;
import com.dorvator.utils.PrefUtils;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MyActivity;
import com.galtetor.liangyuan.entity.ExamAvoidApply;
import com.galtetor.liangyuan.entity.MyExamPick;
import com.galtetor.liangyuan.thetest.util.TimeUtils;
import com.galtetor.liangyuan.view.PromptDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//嘉许奖状的申请
public class RecognitionAwardsActivity extends MyActivity {
private EditText ed_name,ed_address,ed_phone,ed_email,ed_Zipcode;  //个人信息
    /**
     * All fields checked on submit; a field not added here would not be required.
     */
    private List<EditText> edList;
    private Button btn_submit;
    private TextView tvBack;  //返回键
    private TextView tvCourse; // 标题
    /**
     * Exam record received from the caller. Its passCountType, status and subjectCode are sent
     * back unchanged with the application.
     */
    private MyExamPick.Result result;
    private Gson gson;
    /**
     * Result code given to setResult after a successful submission, so the caller can tell this
     * outcome apart.
     */
    private int success=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recognition_awards);
        edList=new ArrayList<>();
        // Will be null if the caller put no "result" extra. showView and getSubmitParams both read
        // from it.
        result=(MyExamPick.Result) getIntent().getSerializableExtra("result");
        gson=new Gson();
        initView();
        showView();
    }

    private void showView() {
        // Any exception, such as one from a null record, is printed and leaves the remaining
        // fields as they were, so the form stays usable for manual entry.
        try {
            ed_name.setText(result.getUserName());
            ed_address.setText(result.getAddress());
            ed_phone.setText(result.getPhone());
            ed_email.setText(result.getEmail());
            ed_Zipcode.setText(result.getPostalCode());
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    private void initView() {
        ed_name=(EditText)findViewById(R.id.ed_name);  //姓名
        ed_address=(EditText)findViewById(R.id.ed_address); //地址
        ed_phone=(EditText)findViewById(R.id.ed_phone); //电话
        ed_email=(EditText)findViewById(R.id.ed_email); //邮箱
        ed_Zipcode=(EditText)findViewById(R.id.ed_Zipcode); //邮政编码

        edList.add(ed_name);
        edList.add(ed_phone);
        edList.add(ed_email);
        edList.add(ed_Zipcode);
        edList.add(ed_address);
        // 提交按钮
        btn_submit=(Button)findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            // 提交监听
            @Override
            public void onClick(View view) {
                // Collects every empty field. A field holding only spaces counts as filled.
                List<EditText> list =new ArrayList<>();
                for(EditText et:edList){
                    if(et.getText().toString().equals("")){
                        list.add(et);
                    }
                }
                // If any field is empty, each one gets the orange-red hint R.string.hint_text and
                // nothing is sent; the request goes out only when all five have text.
                if(list.size()>0){
                    for(EditText et:list){
                        et.setHintTextColor(Color.parseColor("#DC3E1C"));
                        et.setHint(R.string.hint_text);
                    }
                }else {
                    submitExamPickCitation();
                }

            }
        });
        tvBack=(TextView) findViewById(R.id.tvBack); //返回键
        tvBack.setVisibility(View.VISIBLE);
            tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
//                    返回键
                    finish();
                }
            });
            tvCourse = (TextView)findViewById(R.id.tvCourse); //标题
        tvCourse.setText("嘉许奖状");

    }

    private void submitExamPickCitation() {
        Map params=getSubmitParams();
        VollyJsonObjectRequest mVollyJsonObjectRequest=new VollyJsonObjectRequest(new VollyJsonObjectRequest.MyHttpListener() {
            @Override
            public void onResponse(String response) {
                ExamAvoidApply avoidApply=gson.fromJson(response,ExamAvoidApply.class);
                if(avoidApply.getErrorMessage().equals("ok")){
                    showDialog("提交成功");
                    // Set before finish so the caller's onActivityResult receives code 2.
                    setResult(success);
                    finish();
                }else {
                    showDialog(avoidApply.getErrorMessage());
                }

            }
            @Override
            public void onError(String error) {
                showDialog(error);
            }
        });
        // Posts the form map asynchronously to the endpoint built by
        // Constants.submitExamPickCitation().
        mVollyJsonObjectRequest.postRequest(new Constants().submitExamPickCitation(),params);
    }
    private void showDialog(String title) {
        PromptDialog.Builder builder =new PromptDialog.Builder(RecognitionAwardsActivity.this);
        builder.setTitle(title);
        builder.create().show();
    }

    private Map getSubmitParams() {
        Map map =new HashMap();
        map.put("address",ed_address.getText().toString());
        map.put("email",ed_email.getText().toString());
        map.put("passCountType",result.getPassCountType());
        map.put("phone",ed_phone.getText().toString());
        // Time of the application, formatted by TimeUtils with the pattern key "YTDM".
        map.put("pickTime",TimeUtils.getNow("YTDM"));
        map.put("postalCode",ed_Zipcode.getText().toString());
        map.put("status",result.getStatus());
        map.put("subjectCode",result.getSubjectCode());
        // The user code saved at login or registration, or "" when none is stored.
        map.put("userCode", PrefUtils.getString("userCode",""));
        map.put("userName",ed_name.getText().toString());
        return map;
    }
}
