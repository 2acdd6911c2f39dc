/*
 * Binds one course-level row (`RiseVos`) for `ResultsOtherAdapter`'s `ONE` view type and runs the
 * promotion flow. `convert` labels levels 1–4 and styles the promote button from the status string
 * and pass count. For a row with exactly 9 passes and status "未晋级" (not promoted), it pops up a
 * dialog offering either to keep sitting the tenth subject (`examContinue`) or to promote now
 * (`getMyExamRise`). Both requests POST the stored user code, the constructor's subject code and
 * the row's course level. Each shows a ToolsDialog that dismisses itself, and on success each
 * sends the refresh broadcast through the constructor's context.
 */
package com.galtetor.liangyuan.adapter.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chaychan.adapter.BaseItemProvider;
import com.dorvator.http.MyOkHttpClient;
import com.dorvator.utils.PrefUtils;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.adapter.ResultsOtherAdapter;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.OtherExamScore;
import com.galtetor.liangyuan.entity.SubjectExamRule;
import com.galtetor.liangyuan.view.CenterDialog;
import com.galtetor.liangyuan.view.ToolsDialog;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * 等级数据界面ITEM Provider
 */
public class JibieProvider extends BaseItemProvider<OtherExamScore.RiseVos,BaseViewHolder>{
    /**
     * Sent as "subjectCode" in both the continue and the promotion requests.
     */
    private int subjectCode;
    /**
     * Used for dialogs and broadcasts instead of the base provider's context.
     */
    private Context context;
    /**
     * Bound to the looper of the thread that creates the provider; it schedules the 2-second
     * dismissal in `showToolsDialog`.
     */
    private Handler mainHandler = new Handler();
    /**
     * Created once with its message; the buttons are rebound on each call.
     */
    private CenterDialog.Builder submitbuilder;

    public JibieProvider(Context context,int subjectCode){
        this.subjectCode = subjectCode;
        this.context = context;
    }

    @Override
    public int viewType() {
        return ResultsOtherAdapter.ONE;//布局类型(唯一性)
    }

    @Override
    public int layout() {
        return R.layout.provider_jibie;//布局资源ID
    }

    @Override
    public void convert(BaseViewHolder holder, OtherExamScore.RiseVos level, int position) {
        if(level == null){
            return;
        }
        try {
            TextView courseText = (TextView) holder.getView(R.id.tv_course);
            Button jinshenButton = (Button)holder.getView(R.id.btn_jinshen);
            // Course levels 1–4 map to "第一级".."第四级" (first to fourth level); any other value
            // leaves the previous text.
            if(level.getCourseLevel() == 1){
                courseText.setText("第一级");
            }else if(level.getCourseLevel() == 2){
                courseText.setText("第二级");
            }else if(level.getCourseLevel() == 3){
                courseText.setText("第三级");
            }else if(level.getCourseLevel() == 4){
                courseText.setText("第四级");
            }
            // A null status throws here and is caught below, leaving the row partly bound. "继续参考"
            // (continuing exams) gets a green button offering to give up the tenth subject and
            // promote. "已晋级" (promoted) shows the status itself. Any other status shows "晋级"
            // (promote), green only at 9 passes or more.
            if(level.getStatus().equals("继续参考")){
                jinshenButton.setBackgroundResource(R.drawable.background_buttonstyle_green);
                jinshenButton.setText("放弃第十科直接晋级");
            }else if(level.getStatus().equals("已晋级")){
                jinshenButton.setBackgroundResource(R.drawable.background_buttonstyle_green);
                jinshenButton.setText(level.getStatus());
            }else{
                jinshenButton.setText("晋级");
                if(level.getPassCount()>=9){
                    jinshenButton.setBackgroundResource(R.drawable.background_buttonstyle_green);
                }else{
                    jinshenButton.setBackgroundResource(R.drawable.background_buttonstyle_gray);
                }
            }
            // At 9 passes or fewer, this second pass overrides the background by status alone. For
            // example, "未晋级" with 5 passes is set gray by the else branch above, then green here;
            // "未达标" (not qualified) is always gray.
            if(level.getPassCount() <= 9){
                if(level.getStatus().equals("未达标")){
                    jinshenButton.setBackgroundResource(R.drawable.background_buttonstyle_gray);
                }else if(level.getStatus().equals("未晋级")){
                    jinshenButton.setBackgroundResource(R.drawable.background_buttonstyle_green);
                }
                // The choice dialog is raised during binding, so every rebind of such a row shows
                // it again.
                if(level.getPassCount() == 9 && level.getStatus().equals("未晋级")){
                    showCenterDialog(level);
                }
            }
            // The click sends the promotion request for every status except "已晋级"; the background
            // set above does not gate it.
            jinshenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!level.getStatus().equals("已晋级")){
                        getMyExamRise(level);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 展示对话框
     */
    private void showCenterDialog(OtherExamScore.RiseVos vos){
        try {
            if(submitbuilder == null){
                submitbuilder = new CenterDialog.Builder(context);
                submitbuilder.setMessage("恭喜你已及格完成本级9科考试，可以获得升级奖章。你是否直接晋级下一级考试，晋级后不能返回，还是继续考第10科，有机会获得电子奖状");
            }
            // The buttons are set on every call, so each dialog acts on the row it was shown for.
            submitbuilder.setPositiveButton("继续考试", (dialog, which) -> {
                // "继续考试" (continue exam) calls `examContinue` for this row; "直接晋级" (promote
                // directly) calls `getMyExamRise`. Both close the dialog afterwards.
                examContinue(vos);
                dialog.dismiss();
            });
            submitbuilder.setPositiveButton2("直接晋级", (dialog, which) -> {
                getMyExamRise(vos);
                dialog.dismiss();
            });
            // A new dialog is created from the shared builder on each call.
            CenterDialog dialog = submitbuilder.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 继续考试接口
     */
    private void examContinue(OtherExamScore.RiseVos level){
        // The URL and the form body carry the same three values: user code, subject code and
        // course level.
        String getExamUrl = MyApplication.getConstants().examContinue(PrefUtils.getString("userCode",""),subjectCode,level.getCourseLevel());
        FormBody requestBody = new FormBody.Builder()
                .add("userCode", PrefUtils.getString("userCode",""))
                .add("subjectCode", String.valueOf(subjectCode))
                .add("courseLevel", String.valueOf(level.getCourseLevel()))
                .build();
        MyOkHttpClient.getInstance().asyncPost(getExamUrl, requestBody, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {
                // No loading indicator is used here; a network failure only shows the error
                // dialog.
                showToolsDialog("加载失败",R.mipmap.icon_cuohao);
            }

            @Override
            public void onSuccess(Request request, String response) {
                try {
                    // A parse failure is only printed, so the user sees no dialog.
                    SubjectExamRule subjectExamRule = MyApplication.getGson().fromJson(response,SubjectExamRule.class);
                    if(subjectExamRule.getErrorCode() == 0){
                        // On success, the confirmation is shown and the refresh broadcast is sent.
                        showToolsDialog("已放弃晋级，继续参考。",R.mipmap.icon_duihao);
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("com.scott.sayhi");
                        context.sendBroadcast(intent);
                    }else{
                        showToolsDialog(subjectExamRule.getErrorMessage(),R.mipmap.icon_cuohao);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 等级晋级接口
     */
    private void getMyExamRise(OtherExamScore.RiseVos level){
        String getExamUrl = MyApplication.getConstants().getMyExamRise(PrefUtils.getString("userCode",""),subjectCode,level.getCourseLevel());
        FormBody requestBody = new FormBody.Builder()
                .add("userCode", PrefUtils.getString("userCode",""))
                .add("subjectCode", String.valueOf(subjectCode))
                .add("courseLevel", String.valueOf(level.getCourseLevel()))
                .build();
        MyOkHttpClient.getInstance().asyncPost(getExamUrl, requestBody, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {
                showToolsDialog("加载失败",R.mipmap.icon_cuohao);
            }

            @Override
            public void onSuccess(Request request, String response) {
                try {
                    SubjectExamRule subjectExamRule = MyApplication.getGson().fromJson(response,SubjectExamRule.class);
                    if(subjectExamRule.getErrorCode() == 0){
                        // The message depends on the level. Level 4 with subject 2 says promotion
                        // succeeded and the advanced exam is open. Level 4 with subject 3 says all
                        // courses are finished. Level 4 with any other subject shows no dialog but
                        // still broadcasts. Levels below 4 say the next level is open. The subject
                        // here comes from the row, not the constructor.
                        if(level.getCourseLevel() == 4){
                            if(level.getSubjectCode() == 2){
                                showToolsDialog("晋级成功，并开放进深考试",R.mipmap.icon_duihao);
                            }else if(level.getSubjectCode() == 3){
                                showToolsDialog("恭喜您！已完成所有课程考试！",R.mipmap.icon_duihao);
                            }
                        }else{
                            showToolsDialog("晋级成功，并开放下级考试",R.mipmap.icon_duihao);
                        }
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("com.scott.sayhi");
                        context.sendBroadcast(intent);
                    }else{
                        showToolsDialog(subjectExamRule.getErrorMessage(),R.mipmap.icon_cuohao);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a fresh ToolsDialog with the given title and icon, shows it, and posts its dismissal
     * 2000 ms later on `mainHandler`.
     */
    private void showToolsDialog(String content,int icon){
        try {
            ToolsDialog.Builder builder = new ToolsDialog.Builder(context);
            builder.setTitle(content);
            builder.setIcon(icon);
            ToolsDialog dialog = builder.create();
            dialog.show();
            mainHandler.postDelayed(() -> dialog.dismiss(),2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
