/*
 * Binds one award-certificate row (`PraiseCitationVos`) into the adapter's `JIANG_ZHUANG` view
 * type and runs the claim flow behind its button. `convert` sets the image, picks a threshold
 * label from the level (1–5), and sets the button's background and clickability from the status. A
 * click first checks the certificate name stored in preferences. If that name is empty,
 * `showCenterDialog` offers to open `MyInfoActivity`; otherwise `getMyExamPickPraiseCitation`
 * queries the server for this subject and level. The subject code fixed at construction goes into
 * every query, and the dialog builder is created once and kept for the provider's life.
 */
package com.galtetor.liangyuan.adapter.provider;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chaychan.adapter.BaseItemProvider;
import com.dorvator.http.MyOkHttpClient;
import com.dorvator.utils.PrefUtils;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.activity.GetDiplomaActivity;
import com.galtetor.liangyuan.adapter.GetMeadlAdapter;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.ExamPickPassCitation;
import com.galtetor.liangyuan.entity.MyExamToPickOther;
import com.galtetor.liangyuan.me.MyInfoActivity;
import com.galtetor.liangyuan.view.CenterDialog;
import com.galtetor.liangyuan.view.LoadingView;

import java.io.IOException;

import okhttp3.Request;

/**
 * 奖状ITEM Provider
 */
public class JiangzhuangProvider extends BaseItemProvider<MyExamToPickOther.PraiseCitationVos,BaseViewHolder>{

    /**
     * Fixed at construction; used in every claim query URL and passed to `GetDiplomaActivity` as
     * the "SubjectCode" extra.
     */
    private int subjectCode;
    /**
     * Built lazily on the first `showCenterDialog` call and reused afterwards, so its title,
     * message and buttons are set only once per provider.
     */
    CenterDialog.Builder submitbuilder;
    public JiangzhuangProvider(int subjectCode){
        this.subjectCode = subjectCode;
    }

    @Override
    public int viewType() {
        // Must match the type key the adapter assigns to award rows, or this provider is never
        // chosen for them.
        return GetMeadlAdapter.JIANG_ZHUANG;//布局类型(唯一性)
    }

    @Override
    public int layout() {
        return R.layout.provider_chapter_item;//布局资源ID
    }

    @Override
    public void convert(BaseViewHolder holder, MyExamToPickOther.PraiseCitationVos citation, int position) {
        // A null item returns before any view is touched, so the recycled row keeps whatever an
        // earlier binding put there.
        if(citation == null){
            return;
        }
        // Any exception during binding is only printed, which can leave the row partly bound
        // instead of failing the list.
        try {
            ImageView photoImage = (ImageView) holder.getView(R.id.iv_photo);
            TextView passNumText = (TextView) holder.getView(R.id.tv_pass_num);
            Button statusButton = (Button)holder.getView(R.id.btn_status);
            photoImage.setImageResource(R.mipmap.kezhengshu);
            // Levels 1 to 5 pick a threshold in steps of eight subjects; for example, level 3
            // shows "24科80≥分" (24 subjects at 80 points or more). In every level, status 0 gives a
            // gray, non-clickable button and any other status gives the normal, clickable one. A
            // level outside 1–5 changes neither the label nor the button state.
            if(citation.getLevel() == 1){
                if(citation.getStatus() == 0){
                    statusButton.setClickable(false);
                    statusButton.setBackgroundResource(R.drawable.background_buttonstyle2_gray);
                }else{
                    statusButton.setClickable(true);
                    statusButton.setBackgroundResource(R.drawable.background_buttonstyle2);
                }
                passNumText.setText("8科80≥分");
            }else if(citation.getLevel() == 2){
                if(citation.getStatus() == 0){
                    statusButton.setClickable(false);
                    statusButton.setBackgroundResource(R.drawable.background_buttonstyle2_gray);
                }else{
                    statusButton.setClickable(true);
                    statusButton.setBackgroundResource(R.drawable.background_buttonstyle2);
                }
                passNumText.setText("16科80≥分");
            }else if(citation.getLevel() == 3){
                if(citation.getStatus() == 0){
                    statusButton.setClickable(false);
                    statusButton.setBackgroundResource(R.drawable.background_buttonstyle2_gray);
                }else{
                    statusButton.setClickable(true);
                    statusButton.setBackgroundResource(R.drawable.background_buttonstyle2);
                }
                passNumText.setText("24科80≥分");
            }else if(citation.getLevel() == 4){
                if(citation.getStatus() == 0){
                    statusButton.setClickable(false);
                    statusButton.setBackgroundResource(R.drawable.background_buttonstyle2_gray);
                }else{
                    statusButton.setClickable(true);
                    statusButton.setBackgroundResource(R.drawable.background_buttonstyle2);
                }
                passNumText.setText("32科80≥分");
            }else if(citation.getLevel() == 5){
                if(citation.getStatus() == 0){
                    statusButton.setClickable(false);
                    statusButton.setBackgroundResource(R.drawable.background_buttonstyle2_gray);
                }else{
                    statusButton.setClickable(true);
                    statusButton.setBackgroundResource(R.drawable.background_buttonstyle2);
                }
                passNumText.setText("40科80≥分");
            }
            // The button text always comes from the server's status name, whatever the level.
            statusButton.setText(citation.getStatusName());
            // Setting the listener makes the button clickable, so the state set above is put back
            // after it.
            boolean clickable = statusButton.isClickable();
            statusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener captures this binding's citation, so a click queries that row's
                    // level. The query only runs once a non-empty certificate name has been stored
                    // under "citationName"; otherwise the name dialog is shown.
                    if(PrefUtils.getString("citationName","") == null || PrefUtils.getString("citationName", "").equals("")){
                        showCenterDialog();
                    }else{
                        getMyExamPickPraiseCitation(citation.getLevel());
                    }
                }
            });
            statusButton.setClickable(clickable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示提交用户信息对话框
     */
    private void showCenterDialog(){
        try {
            // Only the first call configures the builder; later calls reuse it.
            if(submitbuilder == null){
                submitbuilder = new CenterDialog.Builder(mContext);
                submitbuilder.setTitle("请填写您的证书姓名");
                submitbuilder.setMessage("请填写您的证书姓名，一旦确认，用于生成证书不可修改");
                // "去填写" (go fill in) opens `MyInfoActivity` from the provider's context and closes
                // the dialog; "取消" (cancel) only closes it.
                submitbuilder.setPositiveButton("去填写", (dialog, which) -> {
                    Intent intent = new Intent(mContext, MyInfoActivity.class);
                    mContext.startActivity(intent);
                    dialog.dismiss();
                });
                submitbuilder.setPositiveButton2("取消", (dialog, which) -> {
                    dialog.dismiss();
                });
            }
            // A fresh dialog is created from the kept builder on each call.
            CenterDialog dialog = submitbuilder.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询用户领取奖状信息
     */
    private void getMyExamPickPraiseCitation(int level){
        try {
            // If showing the loading indicator fails, the error is printed and the request still
            // goes out. Every callback path below hides the indicator.
            LoadingView.showLoading(mContext.getString(R.string.loading), mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The query is keyed by the stored user code, the constructor's subject code and the
        // clicked level.
        String url = MyApplication.getConstants().getMyPickPraise(PrefUtils.getString("userCode",""),subjectCode,level);
        MyOkHttpClient.getInstance().asyncGet(url, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {
                LoadingView.hideLoading();
                Tools.showTools("加载失败");
            }

            @Override
            public void onSuccess(Request request, String response) {
                try {
                    // A parse failure or a null parsed object falls into the catch, which hides
                    // loading and shows "加载失败" (load failed).
                    ExamPickPassCitation examPickPassCitation = MyApplication.getGson().fromJson(response,ExamPickPassCitation.class);
                    // Error code 0 means success; any other code shows the server's error message
                    // instead.
                    if(examPickPassCitation.getErrorCode() == 0){
                        if(examPickPassCitation.getResult() == null || "".equals(examPickPassCitation.getResult())){
                        }else{
                            // A result of "领取成功" (claimed successfully) shows "已领取" (already
                            // claimed). Any other non-empty result is handed to
                            // `GetDiplomaActivity` together with the subject code and level.
                            if(examPickPassCitation.getResult().equals("领取成功")){
                                Tools.showTools("已领取");
                            }else{
                                // Started from the application instance, because this callback has
                                // no link to the row's view.
                                Intent intent = new Intent(MyApplication.getInstance(), GetDiplomaActivity.class);
                                intent.putExtra("SubjectCode",subjectCode);
                                intent.putExtra("level",level);
                                intent.putExtra("Result",examPickPassCitation.getResult());
                                MyApplication.getInstance().startActivity(intent);
                            }
                        }
                        // Sent after every error-code-0 response, whatever the result, so
                        // receivers of this action can reload.
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("com.scott.sayhi");
                        MyApplication.getInstance().sendBroadcast(intent);
                    }else{
                        Tools.showTools(examPickPassCitation.getErrorMessage());
                    }
                    // Hidden after both the success and the error-message branch.
                    LoadingView.hideLoading();
                } catch (Exception e) {
                    LoadingView.hideLoading();
                    Tools.showTools("加载失败");
                    e.printStackTrace();
                }
            }
        });
    }
}
