/*
 * Each page view is built in advance, and instantiateItem fills a page the first time it is shown,
 * with up to five questions taken from dataItems starting at position*5. Every radio choice goes
 * through saveAnswer as a REPLACE keyed by seqNum, so the table holds the latest choice for each
 * question. buildParams then walks dataItems in order and looks each question up in that table.
 * The database is opened in the constructor, so clicks and buildParams can use it straight away.
 */
package com.galtetor.liangyuan.thetest.adapter;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorvator.utils.PrefUtils;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.entity.ExamPaperEntity;
import com.galtetor.liangyuan.thetest.AnalogyExaminationActivity;
import com.galtetor.liangyuan.thetest.bean.SaveQuestionInfo;
import com.galtetor.liangyuan.thetest.bean.TestTime;
import com.galtetor.liangyuan.thetest.database.DBManager;
import com.galtetor.liangyuan.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages of the timed exam, five questions a page, each with its options as radio buttons; a
 * choice is stored at once through DBManager. The last page's 交卷, or setDate("over") when the
 * time is up, builds TestTime.params (the body of PUT_EXAN_PAPER) from the stored answers and
 * tells the exam screen's handler: 1 with the confirm text, or 2 to submit at once.
 */
public class ExaminationSubmitAdapter extends PagerAdapter {
    private AnalogyExaminationActivity activity;
    /**
     * The pager shows one entry per page here, so getCount is the number of pages and not the
     * number of questions.
     */
    private List<View> viewItems;
    private List<ExamPaperEntity.Result> dataItems;
    private long courseCode;
    private Handler handler;
    private DBManager dbManager;

    public ExaminationSubmitAdapter(AnalogyExaminationActivity activity, List<View> viewItems,
                                    List<ExamPaperEntity.Result> dataItems, long courseCode, Handler handler) {
        this.activity = activity;
        this.viewItems = viewItems;
        this.dataItems = dataItems;
        this.courseCode = courseCode;
        this.handler = handler;
        // The listeners and buildParams use dbManager without opening it, which is why it is
        // opened here.
        dbManager = new DBManager(activity);
        dbManager.openDB();
    }

    @Override
    public int getCount() {
        return viewItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = viewItems.get(position);
        LinearLayout questions = view.findViewById(R.id.vote_submit_questions);
        // A page is filled once; a page the pager drops and takes again keeps its choices.
        if (questions.getChildCount() == 0) {
            // For example, with 12 questions page 2 runs i from 10 to min(15, 12) = 12, so it
            // shows questions 10 and 11.
            for (int i = position * 5; i < Math.min(position * 5 + 5, dataItems.size()); i++) {
                addQuestion(questions, dataItems.get(i));
            }
            View previous = view.findViewById(R.id.btn_previous);
            View next = view.findViewById(R.id.btn_next);
            View submit = view.findViewById(R.id.btn_submit);
            // On a single-page exam both previous and next are hidden and only submit shows.
            previous.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            next.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
            submit.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
            previous.setOnClickListener(v -> activity.setCurrentView(position - 1));
            next.setOnClickListener(v -> activity.setCurrentView(position + 1));
            submit.setOnClickListener(v -> {
                // The params are built at tap time, so stopTime marks the tap. With 3 gaps the
                // text becomes "还有3题未作答，确定交卷吗？".
                int unanswered = buildParams();
                String title = unanswered > 0 ? "还有" + unanswered + "题未作答，确定交卷吗？" : "确定交卷吗？";
                handler.obtainMessage(1, title).sendToTarget();
            });
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view leaves it in viewItems with its children, which is what the
        // child-count check relies on.
        container.removeView((View) object);
    }

    private void addQuestion(LinearLayout questions, final ExamPaperEntity.Result item) {
        TextView title = new TextView(activity);
        title.setText(item.getSeqNum() + ". " + item.getTitle());
        title.setTextSize(16);
        title.setPadding(0, 24, 0, 8);
        questions.addView(title);
        RadioGroup group = new RadioGroup(activity);
        for (ExamPaperEntity.OptionVos option : item.getOptionVos()) {
            RadioButton button = new RadioButton(activity);
            button.setText(option.getKey() + ". " + option.getVal());
            // The tag carries the option key, so the stored answer is the key and not the
            // displayed text.
            button.setTag(option.getKey());
            group.addView(button);
        }
        group.setOnCheckedChangeListener((g, checkedId) ->
                dbManager.saveAnswer(new SaveQuestionInfo(item.getSeqNum(), (String) g.findViewById(checkedId).getTag())));
        questions.addView(group);
    }

    /**
     * Fills TestTime.params: userCode, courseCode, startTime, stopTime (now) and answers, one
     * {seqNum, answer} per question ("" when not answered). Returns how many are unanswered.
     */
    private int buildParams() {
        Map<Integer, String> chosen = new HashMap<>();
        // The rows are put into a map so each question can be looked up by seqNum.
        for (SaveQuestionInfo info : dbManager.queryAllData()) {
            chosen.put(info.getSeqNum(), info.getAnswer());
        }
        int unanswered = 0;
        List<Map<String, Object>> answers = new ArrayList<>();
        for (ExamPaperEntity.Result item : dataItems) {
            Map<String, Object> answer = new HashMap<>();
            answer.put("seqNum", item.getSeqNum());
            // For example, stored rows {1:"A", 3:"C"} with questions 1, 2 and 3 give answers "A",
            // "" and "C", and unanswered is 1.
            if (chosen.containsKey(item.getSeqNum())) {
                answer.put("answer", chosen.get(item.getSeqNum()));
            } else {
                answer.put("answer", "");
                unanswered++;
            }
            answers.add(answer);
        }
        // Only stopTime is set here; startTime is read from TestTime as something else left it.
        TestTime.stopTime = DateUtils.getThisdate();
        Map<String, Object> params = new HashMap<>();
        params.put("userCode", PrefUtils.getString("userCode", ""));
        params.put("courseCode", courseCode);
        params.put("startTime", TestTime.startTime);
        params.put("stopTime", TestTime.stopTime);
        params.put("answers", answers);
        // The whole map is replaced on each call, so a second tap rebuilds it from the current
        // table.
        TestTime.params = params;
        return unanswered;
    }

    /** "over": the time is up, so the paper goes in as it stands. */
    public void setDate(String state) {
        // Only "over" has an effect. Message 2 carries no text because params are built just
        // before it is sent.
        if ("over".equals(state)) {
            buildParams();
            handler.sendEmptyMessage(2);
        }
    }
}
