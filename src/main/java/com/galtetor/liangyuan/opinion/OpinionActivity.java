/*
 * Shows a ten-question course opinion form whose titles and option texts come from the server, and
 * records the user's choice for questions 2 to 9. onCreate sets up the view references and click
 * handlers in initView, reads the course code from the intent, and then getOpinion posts the
 * request. Only a response whose error message is "ok" fills list; setView then writes every text
 * and attaches one change listener per radio group. Each listener reads list when it fires, so
 * listeners exist only once the data has arrived. The submit button does not read testMap; it only
 * passes a fixed text to Tools.showTools.
 */
package com.galtetor.liangyuan.opinion;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvator.http.VollyJsonObjectRequest;
import com.dorvator.utils.Constants;
import com.dorvator.utils.PrefUtils;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.entity.OpinionEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpinionActivity extends AppCompatActivity {

    private TextView tvBack, tvCourse;
    /**
     * tv_title1 and tv_title10 come straight from the activity layout, while titles 2 to 9 sit
     * inside the repeated include blocks, each with its own tv_title.
     */
    private TextView tv_title1, tv_title2, tv_title3, tv_title4, tv_title5, tv_title6, tv_title7, tv_title8, tv_title9, tv_title10;
    private Long courseCode;
    /**
     * Five buttons for each of questions 2 to 9: rdN_k is option slot k of question N, and slot k
     * shows the option at index 5 - k, so rdN_1 holds the last option and rdN_5 the first.
     */
    private RadioButton rd2_1, rd2_2, rd2_3, rd2_4, rd2_5, rd3_1, rd3_2, rd3_3, rd3_4, rd3_5,
            rd4_1, rd4_2, rd4_3, rd4_4, rd4_5, rd5_1, rd5_2, rd5_3, rd5_4, rd5_5,
            rd6_1, rd6_2, rd6_3, rd6_4, rd6_5, rd7_1, rd7_2, rd7_3, rd7_4, rd7_5,
            rd8_1, rd8_2, rd8_3, rd8_4, rd8_5, rd9_1, rd9_2, rd9_3, rd9_4, rd9_5;
    /**
     * One group for each of questions 2 to 9; questions 1 and 10 get only a title here and no
     * group.
     */
    private RadioGroup radioGroup2, radioGroup3, radioGroup4, radioGroup5, radioGroup6,
            radioGroup7, radioGroup8, radioGroup9;
    private Button btn_submit;
    List<OpinionEntity.Result> dataItems;

    /**
     * Null until a successful response arrives; setView and every radio listener index into it, so
     * both depend on getOpinion having filled it first.
     */
    private List<OpinionEntity.Result> list;
    /**
     * Keys are the question numbers "2" to "9", so a later choice in a question replaces the
     * earlier one. Values are the chosen options' texts.
     */
    public HashMap<String, String> testMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);
        initView();
        // Falls back to 0 when the intent carries no "code" extra; it must be read before
        // getOpinion, which puts it in both the URL and the request body.
        courseCode = getIntent().getLongExtra("code", 0);
        getOpinion();
    }

    private void initView() {
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvBack.setVisibility(View.VISIBLE);
        tvCourse = (TextView) findViewById(R.id.tvCourse);
        tvCourse.setText("听课意见表");
        btn_submit = (Button) findViewById(R.id.btn_submit);

        // Every include block reuses the same inner ids, so each lookup first finds the include by
        // its own id and then searches inside it; a plain findViewById(R.id.answer_prepare) would
        // reach only one of the eight groups.
        radioGroup2 = (RadioGroup) findViewById(R.id.include2).findViewById(R.id.answer_prepare);
        radioGroup3 = (RadioGroup) findViewById(R.id.include3).findViewById(R.id.answer_prepare);
        radioGroup4 = (RadioGroup) findViewById(R.id.include4).findViewById(R.id.answer_prepare);
        radioGroup5 = (RadioGroup) findViewById(R.id.include5).findViewById(R.id.answer_prepare);
        radioGroup6 = (RadioGroup) findViewById(R.id.include6).findViewById(R.id.answer_prepare);
        radioGroup7 = (RadioGroup) findViewById(R.id.include7).findViewById(R.id.answer_prepare);
        radioGroup8 = (RadioGroup) findViewById(R.id.include8).findViewById(R.id.answer_prepare);
        radioGroup9 = (RadioGroup) findViewById(R.id.include9).findViewById(R.id.answer_prepare);

        tv_title1 = (TextView) findViewById(R.id.tv_title1);
        tv_title2 = (TextView) findViewById(R.id.include2).findViewById(R.id.tv_title);
        tv_title3 = (TextView) findViewById(R.id.include3).findViewById(R.id.tv_title);
        tv_title4 = (TextView) findViewById(R.id.include4).findViewById(R.id.tv_title);
        tv_title5 = (TextView) findViewById(R.id.include5).findViewById(R.id.tv_title);
        tv_title6 = (TextView) findViewById(R.id.include6).findViewById(R.id.tv_title);
        tv_title7 = (TextView) findViewById(R.id.include7).findViewById(R.id.tv_title);
        tv_title8 = (TextView) findViewById(R.id.include8).findViewById(R.id.tv_title);
        tv_title9 = (TextView) findViewById(R.id.include9).findViewById(R.id.tv_title);
        tv_title10 = (TextView) findViewById(R.id.tv_title10);


        // The buttons use the same two-step lookup, because vote_submit_select_1 to _5 exist once
        // in each include block.
        rd2_1 = (RadioButton) findViewById(R.id.include2).findViewById(R.id.vote_submit_select_1);
        rd2_2 = (RadioButton) findViewById(R.id.include2).findViewById(R.id.vote_submit_select_2);
        rd2_3 = (RadioButton) findViewById(R.id.include2).findViewById(R.id.vote_submit_select_3);
        rd2_4 = (RadioButton) findViewById(R.id.include2).findViewById(R.id.vote_submit_select_4);
        rd2_5 = (RadioButton) findViewById(R.id.include2).findViewById(R.id.vote_submit_select_5);


        rd3_1 = (RadioButton) findViewById(R.id.include3).findViewById(R.id.vote_submit_select_1);
        rd3_2 = (RadioButton) findViewById(R.id.include3).findViewById(R.id.vote_submit_select_2);
        rd3_3 = (RadioButton) findViewById(R.id.include3).findViewById(R.id.vote_submit_select_3);
        rd3_4 = (RadioButton) findViewById(R.id.include3).findViewById(R.id.vote_submit_select_4);
        rd3_5 = (RadioButton) findViewById(R.id.include3).findViewById(R.id.vote_submit_select_5);

        rd4_1 = (RadioButton) findViewById(R.id.include4).findViewById(R.id.vote_submit_select_1);
        rd4_2 = (RadioButton) findViewById(R.id.include4).findViewById(R.id.vote_submit_select_2);
        rd4_3 = (RadioButton) findViewById(R.id.include4).findViewById(R.id.vote_submit_select_3);
        rd4_4 = (RadioButton) findViewById(R.id.include4).findViewById(R.id.vote_submit_select_4);
        rd4_5 = (RadioButton) findViewById(R.id.include4).findViewById(R.id.vote_submit_select_5);

        rd5_1 = (RadioButton) findViewById(R.id.include5).findViewById(R.id.vote_submit_select_1);
        rd5_2 = (RadioButton) findViewById(R.id.include5).findViewById(R.id.vote_submit_select_2);
        rd5_3 = (RadioButton) findViewById(R.id.include5).findViewById(R.id.vote_submit_select_3);
        rd5_4 = (RadioButton) findViewById(R.id.include5).findViewById(R.id.vote_submit_select_4);
        rd5_5 = (RadioButton) findViewById(R.id.include5).findViewById(R.id.vote_submit_select_5);

        rd6_1 = (RadioButton) findViewById(R.id.include6).findViewById(R.id.vote_submit_select_1);
        rd6_2 = (RadioButton) findViewById(R.id.include6).findViewById(R.id.vote_submit_select_2);
        rd6_3 = (RadioButton) findViewById(R.id.include6).findViewById(R.id.vote_submit_select_3);
        rd6_4 = (RadioButton) findViewById(R.id.include6).findViewById(R.id.vote_submit_select_4);
        rd6_5 = (RadioButton) findViewById(R.id.include6).findViewById(R.id.vote_submit_select_5);

        rd7_1 = (RadioButton) findViewById(R.id.include7).findViewById(R.id.vote_submit_select_1);
        rd7_2 = (RadioButton) findViewById(R.id.include7).findViewById(R.id.vote_submit_select_2);
        rd7_3 = (RadioButton) findViewById(R.id.include7).findViewById(R.id.vote_submit_select_3);
        rd7_4 = (RadioButton) findViewById(R.id.include7).findViewById(R.id.vote_submit_select_4);
        rd7_5 = (RadioButton) findViewById(R.id.include7).findViewById(R.id.vote_submit_select_5);

        rd8_1 = (RadioButton) findViewById(R.id.include8).findViewById(R.id.vote_submit_select_1);
        rd8_2 = (RadioButton) findViewById(R.id.include8).findViewById(R.id.vote_submit_select_2);
        rd8_3 = (RadioButton) findViewById(R.id.include8).findViewById(R.id.vote_submit_select_3);
        rd8_4 = (RadioButton) findViewById(R.id.include8).findViewById(R.id.vote_submit_select_4);
        rd8_5 = (RadioButton) findViewById(R.id.include8).findViewById(R.id.vote_submit_select_5);

        rd9_1 = (RadioButton) findViewById(R.id.include9).findViewById(R.id.vote_submit_select_1);
        rd9_2 = (RadioButton) findViewById(R.id.include9).findViewById(R.id.vote_submit_select_2);
        rd9_3 = (RadioButton) findViewById(R.id.include9).findViewById(R.id.vote_submit_select_3);
        rd9_4 = (RadioButton) findViewById(R.id.include9).findViewById(R.id.vote_submit_select_4);
        rd9_5 = (RadioButton) findViewById(R.id.include9).findViewById(R.id.vote_submit_select_5);
        // The back and submit handlers are attached here, before any data arrives; the radio
        // listeners wait for setView.
        setLinear();
    }

    private void setLinear() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.showTools("点击");
            }
        });
    }

    private void setView() {
        // Requires at least ten entries in list. Each title is prefixed with its one-based number,
        // so entry 0 becomes "1." followed by its title.
        tv_title1.setText("1." + list.get(0).getTitle());
        tv_title2.setText("2." + list.get(1).getTitle());
        tv_title3.setText("3." + list.get(2).getTitle());
        tv_title4.setText("4." + list.get(3).getTitle());
        tv_title5.setText("5." + list.get(4).getTitle());
        tv_title6.setText("6." + list.get(5).getTitle());
        tv_title7.setText("7." + list.get(6).getTitle());
        tv_title8.setText("8." + list.get(7).getTitle());
        tv_title9.setText("9." + list.get(8).getTitle());
        tv_title10.setText("10." + list.get(9).getTitle());
        // Options are written in reverse order: select_1 gets the fifth option (index 4) and
        // select_5 the first (index 0). For question 2, with options A to E at indexes 0 to 4, the
        // buttons read E, D, C, B, A. Each of entries 1 to 8 therefore needs at least five
        // options.
        rd2_1.setText(list.get(1).getOptionVos().get(4).getVal());
        rd2_2.setText(list.get(1).getOptionVos().get(3).getVal());
        rd2_3.setText(list.get(1).getOptionVos().get(2).getVal());
        rd2_4.setText(list.get(1).getOptionVos().get(1).getVal());
        rd2_5.setText(list.get(1).getOptionVos().get(0).getVal());

        rd3_1.setText(list.get(2).getOptionVos().get(4).getVal());
        rd3_2.setText(list.get(2).getOptionVos().get(3).getVal());
        rd3_3.setText(list.get(2).getOptionVos().get(2).getVal());
        rd3_4.setText(list.get(2).getOptionVos().get(1).getVal());
        rd3_5.setText(list.get(2).getOptionVos().get(0).getVal());

        rd4_1.setText(list.get(3).getOptionVos().get(4).getVal());
        rd4_2.setText(list.get(3).getOptionVos().get(3).getVal());
        rd4_3.setText(list.get(3).getOptionVos().get(2).getVal());
        rd4_4.setText(list.get(3).getOptionVos().get(1).getVal());
        rd4_5.setText(list.get(3).getOptionVos().get(0).getVal());

        rd5_1.setText(list.get(4).getOptionVos().get(4).getVal());
        rd5_2.setText(list.get(4).getOptionVos().get(3).getVal());
        rd5_3.setText(list.get(4).getOptionVos().get(2).getVal());
        rd5_4.setText(list.get(4).getOptionVos().get(1).getVal());
        rd5_5.setText(list.get(4).getOptionVos().get(0).getVal());

        rd6_1.setText(list.get(5).getOptionVos().get(4).getVal());
        rd6_2.setText(list.get(5).getOptionVos().get(3).getVal());
        rd6_3.setText(list.get(5).getOptionVos().get(2).getVal());
        rd6_4.setText(list.get(5).getOptionVos().get(1).getVal());
        rd6_5.setText(list.get(5).getOptionVos().get(0).getVal());

        rd7_1.setText(list.get(6).getOptionVos().get(4).getVal());
        rd7_2.setText(list.get(6).getOptionVos().get(3).getVal());
        rd7_3.setText(list.get(6).getOptionVos().get(2).getVal());
        rd7_4.setText(list.get(6).getOptionVos().get(1).getVal());
        rd7_5.setText(list.get(6).getOptionVos().get(0).getVal());

        rd8_1.setText(list.get(7).getOptionVos().get(4).getVal());
        rd8_2.setText(list.get(7).getOptionVos().get(3).getVal());
        rd8_3.setText(list.get(7).getOptionVos().get(2).getVal());
        rd8_4.setText(list.get(7).getOptionVos().get(1).getVal());
        rd8_5.setText(list.get(7).getOptionVos().get(0).getVal());

        rd9_1.setText(list.get(8).getOptionVos().get(4).getVal());
        rd9_2.setText(list.get(8).getOptionVos().get(3).getVal());
        rd9_3.setText(list.get(8).getOptionVos().get(2).getVal());
        rd9_4.setText(list.get(8).getOptionVos().get(1).getVal());
        rd9_5.setText(list.get(8).getOptionVos().get(0).getVal());
        // Listeners are attached only after the texts are set, and the second argument is the
        // question number, not the list index.
        setRadioLinear(radioGroup2, 2);
        setRadioLinear(radioGroup3, 3);
        setRadioLinear(radioGroup4, 4);
        setRadioLinear(radioGroup5, 5);
        setRadioLinear(radioGroup6, 6);
        setRadioLinear(radioGroup7, 7);
        setRadioLinear(radioGroup8, 8);
        setRadioLinear(radioGroup9, 9);

    }

    // position is the question number; list is zero-based
    private void setRadioLinear(RadioGroup radioGroup, final int position) {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // All five groups share the same button ids, so one switch serves every question.
                // For example, choosing select_2 in question 4 stores
                // list.get(3).getOptionVos().get(3).getVal() under "4". When a group is cleared,
                // checkedId is -1, no case matches and nothing is stored.
                switch (checkedId) {
                    case R.id.vote_submit_select_1:
                        // position - 1 turns the question number into the list index, and index 4
                        // matches the text setView put on select_1, so the stored value equals the
                        // label the user tapped.
                        testMap.put(String.valueOf(position), list.get(position - 1).getOptionVos().get(4).getVal());
                        break;
                    case R.id.vote_submit_select_2:
                        testMap.put(String.valueOf(position), list.get(position - 1).getOptionVos().get(3).getVal());
                        break;
                    case R.id.vote_submit_select_3:
                        testMap.put(String.valueOf(position), list.get(position - 1).getOptionVos().get(2).getVal());
                        break;
                    case R.id.vote_submit_select_4:
                        testMap.put(String.valueOf(position), list.get(position - 1).getOptionVos().get(1).getVal());
                        break;
                    case R.id.vote_submit_select_5:
                        testMap.put(String.valueOf(position), list.get(position - 1).getOptionVos().get(0).getVal());
                        break;
                }
            }
        });
    }


    private void getOpinion() {
        // The URL is built from the stored user code string as it is, while the body carries the
        // parsed number; both read the same preference with "" as the default.
        String url = new Constants().getOpinion(PrefUtils.getString("userCode", ""), courseCode);
        Map params = new HashMap<String, Object>();
        Long userCode = null;
        try {
            // Long.valueOf rejects an empty or non-numeric string. The catch leaves userCode null,
            // so the body then sends a null userCode and the request still goes out.
            userCode = Long.valueOf(PrefUtils.getString("userCode", ""));
        } catch (NumberFormatException e) {
            // no numeric user code stored
        }
        params.put("userCode", userCode);
        params.put("courseCode", courseCode);
        VollyJsonObjectRequest vollyJsonObjectRequest = new VollyJsonObjectRequest(new VollyJsonObjectRequest.MyHttpListener() {
            @Override
            public void onResponse(String jsObject) {
                Gson gson = new Gson();
                // Gson maps the response text onto OpinionEntity. Only the error message "ok"
                // leads on; any other value leaves list null and the form empty, and no message is
                // shown.
                OpinionEntity opinionEntity = gson.fromJson(jsObject, OpinionEntity.class);
                if (opinionEntity.getErrorMessage().equals("ok")) {
                    list = opinionEntity.getResult();
                    // setView runs only here, so the titles, the option texts and the radio
                    // listeners all appear together once the data is in.
                    setView();
                }

            }

            @Override
            public void onError(String errorMessage) {
                // Request failures pass their message straight to Tools.showTools, and list keeps
                // whatever it held before.
                Tools.showTools(errorMessage);
            }
        });
        vollyJsonObjectRequest.postRequest(url, params);
    }


}
