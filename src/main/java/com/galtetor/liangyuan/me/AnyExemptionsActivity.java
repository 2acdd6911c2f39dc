/*
 * Shows and submits one user's exam exemption application form. On creation it binds the views,
 * then fetches any saved application from a URL built from the stored user code and fills the form
 * from it. The three year fields open a year picker when tapped. Submit checks the required text
 * fields, then the year fields, then the listening-route choices, and posts the form as a map. The
 * fetch and the submit use the same stored user code and subject code 1. An accepted submit sets a
 * result code and closes the screen once its dialog is dismissed.
 */
package com.galtetor.liangyuan.me;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvator.http.MyOkHttpClient;
import com.dorvator.http.VollyJsonObjectRequest;
import com.dorvator.utils.Constants;
import com.dorvator.utils.PrefUtils;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MyActivity;
import com.galtetor.liangyuan.entity.ExamAvoidApply;
import com.galtetor.liangyuan.utils.DateUtils;
import com.galtetor.liangyuan.view.MonPickerDialog;
import com.galtetor.liangyuan.view.PromptDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 任意免试申请
 */
public class AnyExemptionsActivity extends MyActivity implements View.OnClickListener {

    /**
     * Last application loaded from the server. It stays null until a fetch returns "ok", and only
     * setView reads it.
     */
    private ExamAvoidApply.Result result;
    /**
     * Shared by every year picker. Its month and day seed each picker, and a pick overwrites only
     * its YEAR before the year is formatted.
     */
    private Calendar calendar;
    private TextView tv_yearbirth, tv_baptism, tv_Believing;
    private EditText ed_name, ed_gender, ed_ethnic, ed_professional,
            ed_education, ed_phone, ed_otherphone, ed_email_address, ed_zipcode,
            ed_address, ed_answer1, ed_answer2, ed_answer3, ed_answer4, ed_answer5, ed_cb7;
    private Button btn_submit;
    private CheckBox checkbox1, checkbox2, checkbox3, checkbox4, checkbox5, checkbox6, checkbox7;
    private String examUrl;
    private Gson gson;
    private TextView tvBack, tvCourse;
    private ScrollView scrollView;
    /**
     * Holds only the first six route checkboxes. checkbox7 stays out, and its "other" entry is
     * built from the ed_cb7 text instead.
     */
    private List<CheckBox> checkBoxList = new ArrayList<>();
    /**
     * Text fields that must not be empty before submit. The second phone and email fields are not
     * in it, so they may be left blank.
     */
    private List<EditText> edList = new ArrayList<>();
    /**
     * Year fields, filled only by the picker or by setView. Each must hold text before submit.
     */
    private List<TextView> tvList = new ArrayList<>();
    private List<EditText> answerList = new ArrayList<>();
    /**
     * Result code passed to setResult once the server accepts a submit.
     */
    private int success = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_any_exemptions);
        calendar = Calendar.getInstance();
        // The URL is fixed once here from the stored user code, or an empty string if none is
        // stored, and subject code 1. These are the same values getSubmitParams sends.
        examUrl = new Constants().myExamAvoidApply(PrefUtils.getString("userCode", ""), 1);
        gson = new Gson();
        // initView must run before the fetch, because setView writes into the views it binds.
        initView();
        getExamAvoidApply();
    }

//    获取免考信息
    private void getExamAvoidApply() {
        // On an "ok" errorMessage the callback stores the result and fills the form. Parse
        // failures, a null errorMessage and exceptions thrown while filling views are all caught
        // and only printed. onError does nothing, so on any failure the form stays as initView
        // left it.
        MyOkHttpClient.getInstance().asyncGet(examUrl, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                try {
                    ExamAvoidApply examAvoidApply = gson.fromJson(result, ExamAvoidApply.class);
                    if (examAvoidApply.getErrorMessage().equals("ok")) {
                        AnyExemptionsActivity.this.result = examAvoidApply.getResult();
                        setView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, IOException e) {

            }
        });
    }

    /**
     * Binds every view and groups the fields into the lists the submit checks walk. It also makes
     * this activity the click listener for the three year fields, the submit button and the back
     * text.
     */
    private void initView() {
        ed_name = (EditText) this.findViewById(R.id.ed_name);
        ed_gender = (EditText) this.findViewById(R.id.ed_gender);
        ed_ethnic = (EditText) this.findViewById(R.id.ed_ethnic);
        ed_professional = (EditText) this.findViewById(R.id.ed_professional);
        tv_yearbirth = (TextView) this.findViewById(R.id.tv_yearbirth);
        ed_education = (EditText) this.findViewById(R.id.ed_education);
        tv_Believing = (TextView) this.findViewById(R.id.tv_Believing);
        tv_baptism = (TextView) this.findViewById(R.id.tv_baptism);
        ed_phone = (EditText) this.findViewById(R.id.ed_phone);
        ed_otherphone = (EditText) this.findViewById(R.id.ed_otherphone);
        ed_email_address = (EditText) this.findViewById(R.id.ed_email_address);
        ed_zipcode = (EditText) this.findViewById(R.id.ed_zipcode);
        ed_address = (EditText) this.findViewById(R.id.ed_address);
        ed_answer1 = (EditText) this.findViewById(R.id.ed_answer1);
        ed_answer2 = (EditText) this.findViewById(R.id.ed_answer2);
        ed_answer3 = (EditText) this.findViewById(R.id.ed_answer3);
        ed_answer4 = (EditText) this.findViewById(R.id.ed_answer4);
        ed_answer5 = (EditText) this.findViewById(R.id.ed_answer5);

        edList.add(ed_name);
        edList.add(ed_gender);
        edList.add(ed_ethnic);
        edList.add(ed_professional);
        edList.add(ed_education);
        edList.add(ed_phone);
        edList.add(ed_zipcode);
        edList.add(ed_address);
        edList.add(ed_answer1);
        edList.add(ed_answer2);
        edList.add(ed_answer3);
        edList.add(ed_answer4);
        edList.add(ed_answer5);

        tvList.add(tv_Believing);
        tvList.add(tv_baptism);
        tvList.add(tv_yearbirth);

        edList.add(ed_answer1);
        edList.add(ed_answer2);
        edList.add(ed_answer3);
        edList.add(ed_answer4);
        edList.add(ed_answer5);


        btn_submit = (Button) this.findViewById(R.id.btn_submit);
        // The year fields are clicked rather than typed in, so their text comes only from the
        // picker or from loaded data.
        tv_yearbirth.setOnClickListener(this);
        tv_baptism.setOnClickListener(this);
        tv_Believing.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        checkbox1 = (CheckBox) this.findViewById(R.id.checkbox1);
        checkbox2 = (CheckBox) this.findViewById(R.id.checkbox2);
        checkbox3 = (CheckBox) this.findViewById(R.id.checkbox3);
        checkbox4 = (CheckBox) this.findViewById(R.id.checkbox4);
        checkbox5 = (CheckBox) this.findViewById(R.id.checkbox5);
        checkbox6 = (CheckBox) this.findViewById(R.id.checkbox6);
        checkbox7 = (CheckBox) this.findViewById(R.id.checkbox7);
        ed_cb7 = (EditText) this.findViewById(R.id.ed_cb7);
        checkBoxList.add(checkbox1);
        checkBoxList.add(checkbox2);
        checkBoxList.add(checkbox3);
        checkBoxList.add(checkbox4);
        checkBoxList.add(checkbox5);
        checkBoxList.add(checkbox6);
        // Only the six listed checkboxes get the right-side drawable.
        setDrawable(checkBoxList);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvBack.setVisibility(View.VISIBLE);

        tvBack.setOnClickListener(this);

        tvCourse = (TextView) findViewById(R.id.tvCourse);
        tvCourse.setText("免试申请本科");
    }

    private void setDrawable(List<CheckBox> checkBoxList) {
        for (CheckBox ch : checkBoxList) {
            Drawable drawable = getResources().getDrawable(R.drawable.checkbox_style);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, 60, 60);
            // setCompoundDrawables draws with the bounds already set on the drawable, unlike
            // setCompoundDrawablesWithIntrinsicBounds, so the 60 by 60 size above is what appears.
            ch.setCompoundDrawables(null, null, drawable, null);//只放右边
        }
    }

    /**
     * Copies the loaded result into the form. Route entries are matched by their key string: six
     * keys set a checkbox from boolVal, the "其他" entry puts its text val into ed_cb7, and other
     * keys are ignored. A null via list throws, and the fetch callback catches it.
     */
    private void setView() {
        ed_name.setText(result.getUserName());
        ed_gender.setText(result.getSex());
        ed_ethnic.setText(result.getFamily());
        ed_professional.setText(result.getOccupation());
        tv_yearbirth.setText(result.getBirthYear());
        ed_education.setText(result.getEduLevel());
        tv_Believing.setText(result.getLetterFaithYear());
        tv_baptism.setText(result.getBeBaptized());
        ed_phone.setText(result.getTelephone());
        ed_otherphone.setText(result.getOtherTelephone());
        ed_email_address.setText(result.getEmail());
        ed_zipcode.setText(result.getPostalCode());
        ed_address.setText(result.getAddress());

        ed_answer1.setText(result.getWitness1());
        ed_answer2.setText(result.getWitness2());
        ed_answer3.setText(result.getWitness3());
        ed_answer4.setText(result.getWitness4());
        ed_answer5.setText(result.getWitness5());

        List<ExamAvoidApply.Via> via = result.getVia();
        // getSubmitParams sends the checkbox label text as keys. A saved choice is therefore
        // restored here only when that label equals one of these strings exactly.
        for (ExamAvoidApply.Via v : via) {
            if (v.getKey().equals("良友")) {
                checkbox1.setChecked(v.getBoolVal());
            }
            if (v.getKey().equals("益友")) {
                checkbox2.setChecked(v.getBoolVal());
            }
            if (v.getKey().equals("网站")) {
                checkbox3.setChecked(v.getBoolVal());
            }
            if (v.getKey().equals("记忆卡")) {
                checkbox4.setChecked(v.getBoolVal());
            }
            if (v.getKey().equals("微信")) {
                checkbox5.setChecked(v.getBoolVal());
            }
            if (v.getKey().equals("良院APP")) {
                checkbox6.setChecked(v.getBoolVal());
            }
            if (v.getKey().equals("其他")) {
                ed_cb7.setText(v.getVal());
            }
        }
    }

    /**
     * Sends nothing and shows a prompt unless at least one route is given, either a ticked
     * checkbox among the six or text in ed_cb7. Otherwise it posts getSubmitParams to the submit
     * URL and reports the reply in a dialog.
     */
    private void submitExamAvoidApply() {
        boolean isCheckBox = false;
        // isCheckBox becomes true at the first ticked box, and later unticked boxes never reset
        // it.
        for (int i = 0; i < checkBoxList.size(); i++) {
            if (checkBoxList.get(i).isChecked()) {
                isCheckBox = checkBoxList.get(i).isChecked();
            }
        }
        // checkbox7's own checked state is not read here. Only the ed_cb7 text counts as the
        // "other" route.
        if (!isCheckBox && ed_cb7.getText().toString().equals("")) {
            showDialog("请选择收听途径！");
            return;
        }
        Map<String, Object> map = getSubmitParams();
        VollyJsonObjectRequest voll = new VollyJsonObjectRequest(new VollyJsonObjectRequest.MyHttpListener() {
            @Override
            public void onResponse(String result) {
                ExamAvoidApply examAvoidApply = gson.fromJson(result, ExamAvoidApply.class);
                if (examAvoidApply.getErrorMessage().equals("ok")) {
                    // Runs only on an "ok" reply, and the screen closes once the message is
                    // dismissed. Any other reply or a network error keeps the activity open and
                    // shows the message.
                    showDialog("已提交，等待学院审核").setOnDismissListener(d -> AnyExemptionsActivity.this.finish());
                    // setResult runs at once, before the dialog is dismissed and finish runs, so
                    // the caller receives this code when the screen closes.
                    setResult(success);
                } else {
                    // Any reply other than "ok" shows the server's errorMessage as the dialog
                    // title.
                    showDialog(examAvoidApply.getErrorMessage());
                }
            }

            @Override
            public void onError(String error) {
                showDialog(error);
            }
        });
        voll.postRequest(new Constants().submitExamAvoidApply(), map);

    }

    /**
     * Builds and shows a PromptDialog titled with msg. It returns the dialog so callers can attach
     * listeners, as the accepted-submit path does.
     */
    private Dialog showDialog(String msg) {
        PromptDialog.Builder build = new PromptDialog.Builder(AnyExemptionsActivity.this);
        build.setTitle(msg);
        Dialog dialog = build.create();
        dialog.show();
        return dialog;
    }

    /**
     * Builds the submit body. via gets seven maps: one per listed checkbox in order, then one for
     * "other", each with key, boolVal and val. Example: only checkbox2 ticked and "radio" in
     * ed_cb7 gives entry 1 {boolVal:true, key: checkbox2 label, val:true}. Entries 0 and 2 to 5
     * carry false in both flags, and entry 6 is {boolVal:true, key: checkbox7 label, val:"radio"}.
     */
    private Map<String, Object> getSubmitParams() {
        Map<String, Object> params = new HashMap<>();
        List<Map<String, Object>> via = new ArrayList<>();

        for (int i = 0; i < checkBoxList.size(); i++) {
            Map<String, Object> viaMap = new HashMap<>();
            if (checkBoxList.get(i).isChecked()) {
                viaMap.put("boolVal", true);
                viaMap.put("key", checkBoxList.get(i).getText().toString());
                viaMap.put("val", true);
            } else {
                viaMap.put("boolVal", false);
                viaMap.put("key", checkBoxList.get(i).getText().toString());
                viaMap.put("val", false);

            }
            via.add(viaMap);
            // after the last checkbox, add the "other" entry from checkbox7 / ed_cb7
            if (i == 5) {
                Map<String, Object> otherMap = new HashMap<>();
                // An empty ed_cb7 still sends the "other" entry, with boolVal false and an empty
                // string val, rather than leaving it out.
                if (ed_cb7.getText().toString() != null && !ed_cb7.getText().toString().equals("")) {
                    otherMap.put("boolVal", true);
                    otherMap.put("key", checkbox7.getText().toString());
                    otherMap.put("val", ed_cb7.getText().toString());
                } else {
                    otherMap.put("boolVal", false);
                    otherMap.put("key", checkbox7.getText().toString());
                    otherMap.put("val", "");
                }
                via.add(otherMap);
            }
        }
        // Field values are read straight from the views without trimming. faithStatus and
        // matrimony always go as empty strings.
        params.put("via", via);
        params.put("userName", ed_name.getText().toString());
        params.put("sex", ed_gender.getText().toString());
        params.put("family", ed_ethnic.getText().toString());
        params.put("occupation", ed_professional.getText().toString());
        params.put("birthYear", tv_yearbirth.getText().toString());
        params.put("eduLevel", ed_education.getText().toString());
        params.put("letterFaithYear", tv_Believing.getText().toString());
        params.put("beBaptized", tv_baptism.getText().toString());
        params.put("telephone", ed_phone.getText().toString());
        params.put("otherTelephone", ed_otherphone.getText().toString());
        params.put("email", ed_email_address.getText().toString());
        params.put("postalCode", ed_zipcode.getText().toString());
        params.put("address", ed_address.getText().toString());
        params.put("faithStatus", "");
        params.put("matrimony", "");
        params.put("subjectCode", 1);
        params.put("userCode", PrefUtils.getString("userCode", ""));
        params.put("witness1", ed_answer1.getText().toString());
        params.put("witness2", ed_answer2.getText().toString());
        params.put("witness3", ed_answer3.getText().toString());
        params.put("witness4", ed_answer4.getText().toString());
        params.put("witness5", ed_answer5.getText().toString());
        return params;
    }


    /**
     * Routes clicks: year fields open the picker and back closes the screen. Submit runs its
     * checks in order: empty required text fields, then empty year fields, then
     * submitExamAvoidApply with its own route check. Each failing stage marks fields and returns,
     * so a later stage runs only after the earlier ones pass.
     */
    @Override
    public void onClick(View view) {
        // Declared final so the posted Runnable can read it.
        final List<EditText> hitList = new ArrayList<>();
        switch (view.getId()) {
            case R.id.tv_yearbirth:
                showDateelection(tv_yearbirth);
                break;
            case R.id.tv_baptism:
                showDateelection(tv_baptism);
                break;
            case R.id.tv_Believing:
                showDateelection(tv_Believing);
                break;

            case R.id.btn_submit:
                for (EditText ed : edList) {
                    if (ed.getText().toString().equals("")) {
                        hitList.add(ed);
                    }
                }
                if (hitList.size() > 0) {
                    for (int i = 0; i < hitList.size(); i++) {
                        // The hint shows only while a field is empty, so setting it marks exactly
                        // the fields still missing. The hint stays set after the user types.
                        hitList.get(i).setHint(R.string.hint_text);
                        hitList.get(i).setHintTextColor(Color.parseColor("#DC3E1C"));
                        if (i == 0) {
                            // Only the first empty field is scrolled to. Posting queues the scroll
                            // behind pending layout work, so getTop, which is relative to the
                            // view's parent, is read afterwards.
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.scrollTo(0, hitList.get(0).getTop());
                                }
                            });
                        }
                    }
                    return;
                }
                final List<TextView> textList = new ArrayList<>();
                for (TextView tv : tvList) {
                    // Every year field is reset to the normal color first, so a field marked red
                    // by an earlier attempt loses the mark once it is filled.
                    tv.setTextColor(Color.parseColor("#FF18191A"));
                    if (tv.getText().toString().equals("")) {
                        textList.add(tv);
                    }
                }
                if (textList.size() > 0) {
                    for (int i = 0; i < textList.size(); i++) {
                        showDialog("请选择年份");
                        textList.get(i).setTextColor(Color.parseColor("#e40420"));
                        if (i == 0) {
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.scrollTo(0, textList.get(0).getTop());
                                }
                            });
                        }
                    }
                    return;
                }
                submitExamAvoidApply();
                break;
            case R.id.tvBack:
                finish();
                break;
        }
    }

    /**
     * Opens MonPickerDialog on 1970 with the shared calendar's month and day, limited to 1 January
     * 1920 through now. A pick writes only the chosen year into the shared calendar and shows it
     * in tv formatted as "yyyy", so the chosen month and day are dropped. Example: picking any
     * date in 1985 shows "1985".
     */
    private void showDateelection(final TextView tv) {
        MonPickerDialog dialog = new MonPickerDialog(this, 3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                tv.setText(DateUtils.clanderTodatetime(calendar, "yyyy"));
            }
        }, 1970, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        DatePicker datePicker = dialog.getDatePicker();
        datePicker.setMaxDate(System.currentTimeMillis());// 最大时间为系统当前时间
        datePicker.setMinDate(DateUtils.getLongFromString("1920-01-01 00:00:00"));//最小时间
        dialog.show();
    }


}
