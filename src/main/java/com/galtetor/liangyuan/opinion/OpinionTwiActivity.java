/*
 * Fetches course opinion questions, shows them in a ListView through OpitionAdapter, and posts the
 * chosen answers. onCreate reads the "name" and "code" extras and starts the fetch; an "ok"
 * response hands the question list to a new adapter. The submit button reads the adapter's static
 * listMap and goes on only when it holds exactly ten entries. setVos then reshapes those entries
 * into the body that submitOpinion posts, and an "ok" reply shows its result text and closes the
 * activity.
 */
package com.galtetor.liangyuan.opinion;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvator.http.VollyJsonObjectRequest;
import com.dorvator.utils.Constants;
import com.dorvator.utils.PrefUtils;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.adapter.OpitionAdapter;
import com.galtetor.liangyuan.entity.OpinionEntity;
import com.galtetor.liangyuan.entity.SubmitOpinion;
import com.galtetor.liangyuan.entity.SubmitOpinionStatues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class OpinionTwiActivity extends AppCompatActivity {
    private TextView tvBack, tvCourse;
    private ListView listview;
    private List<OpinionEntity.Result> list;
    private Long courseCode;
    private Button btn_submit;
    private String name;
    /**
     * Created in onCreate after initView and before getOpinion; the fetch and submit response
     * handlers both parse with it.
     */
    Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion_two);
        initView();
        gson = new Gson();
        name = getIntent().getStringExtra("name");
        // Defaults to 0 when no "code" extra is present; it goes into the fetch URL, the fetch
        // body and the submit body.
        courseCode = getIntent().getLongExtra("code", 0);
        getOpinion();
    }

    private void initView() {
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvBack.setVisibility(View.VISIBLE);
        tvCourse = (TextView) findViewById(R.id.tvCourse);
        tvCourse.setText("听课意见表");
        btn_submit = (Button) findViewById(R.id.btn_submit);
        listview = (ListView) findViewById(R.id.listview);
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
                // listMap is a static field of the adapter and is used here directly, so the check
                // sees whatever the adapter has stored so far.
                HashMap<String, Object> mapChose = OpitionAdapter.listMap;
                // Ten entries are required, one per question. setVos relies on this, since it
                // reads the keys "0" to size - 1.
                if (mapChose.size() != 10) {
                    Tools.showTools("请填写每一个意见");
                } else {
                    try {
                        submitOpinion(mapChose);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Tools.showTools("提交失败");
                    }
                }

            }
        });
    }

    private void getOpinion() {
        String url = new Constants().getOpinion(PrefUtils.getString("userCode", ""), courseCode);
        // Unlike OpinionActivity, both values go as strings: userCode is sent as stored, even when
        // empty, and courseCode as its decimal text.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userCode", PrefUtils.getString("userCode", ""));
        params.put("courseCode", String.valueOf(courseCode));
        VollyJsonObjectRequest vollyJsonObjectRequest = new VollyJsonObjectRequest(new VollyJsonObjectRequest.MyHttpListener() {
            @Override
            public void onResponse(String jsObject) {
                OpinionEntity opinionEntity = gson.fromJson(jsObject, OpinionEntity.class);
                if (opinionEntity.getErrorMessage().equals("ok")) {
                    list = opinionEntity.getResult();
                    OpitionAdapter adapter = new OpitionAdapter(OpinionTwiActivity.this, list);
                    listview.setAdapter(adapter);
                }

            }

            @Override
            public void onError(String errorMessage) {
                Tools.showTools(errorMessage);
            }
        });
        vollyJsonObjectRequest.postRequest(url, params);
    }

    public interface BtnSubimt {
        void submit();
    }


    /**
     * Declares JSONException, which the submit handler catches and reports with a fixed failure
     * message.
     */
    public void submitOpinion(Map mapChose) throws JSONException {
        final String url = new Constants().submitOpinion();
        Map map = setVos(mapChose);
        VollyJsonObjectRequest vollyJsonObjectRequest = new VollyJsonObjectRequest(new VollyJsonObjectRequest.MyHttpListener() {
            @Override
            public void onResponse(String jsObject) {
                SubmitOpinionStatues statues = gson.fromJson(jsObject, SubmitOpinionStatues.class);
                // On "ok" the result text is shown and the activity closes; any other error
                // message is shown and the form stays open for another try.
                if (statues.getErrorMessage().equals("ok")) {
                    Tools.showTools(statues.getResult());
                    finish();
                } else {
                    Tools.showTools(statues.getErrorMessage());
                }
            }

            @Override
            public void onError(String errorMessage) {
                Tools.showTools(errorMessage);
            }
        });
        vollyJsonObjectRequest.postRequest(url, map);
    }

    private Map setVos(Map mapChose) {
        List<Map> vos = new ArrayList<>();
        // Keys are read as the strings "0" to size - 1, so with ten entries the loop visits "0"
        // through "9", and each value must be a SubmitOpinion.
        for (int i = 0; i < mapChose.size(); i++) {
            List<Map<String, String>> vosChild = new ArrayList<>();
            Map<String, Object> mapParent = new HashMap<String, Object>();
            SubmitOpinion submitOpinion = (SubmitOpinion) mapChose.get(String.valueOf(i));

            mapParent.put("answer", submitOpinion.getAnswer());
            mapParent.put("seqNum", submitOpinion.getSeqNum());
            mapParent.put("title", submitOpinion.getTitle());

            Map<String, String> mapChildChild = new HashMap<String, String>();
            // Only the first option of each answer is sent, as a one-element optionVos list
            // holding its key and val. For example, an answer whose first option has key k and val
            // v becomes optionVos [{key: k, val: v}].
            mapChildChild.put("key", submitOpinion.getOptionVos().get(0).getKey());
            mapChildChild.put("val", submitOpinion.getOptionVos().get(0).getVal());
            vosChild.add(mapChildChild);
            mapParent.put("optionVos", vosChild);
            vos.add(mapParent);
        }
        String userCode = PrefUtils.getString("userCode", "");
        // Body shape: courseCode and userCode as strings, plus vos, which holds one map per answer
        // in key order with answer, seqNum, title and optionVos.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("courseCode", String.valueOf(courseCode));
        map.put("userCode", userCode);
        map.put("vos", vos);
        return map;
    }
}
