/*
 * Binds the graduation-certificate row (`Result`) for `GetMeadlAdapter`'s `JIANG_JIEYE` view type.
 * `convert` maps a pick status of 0, 1 or 2 to the button text and background. A click on a
 * non-zero status runs the same certificate-name check as the award row: either a dialog to
 * `MyInfoActivity`, or `getMyExamPickGraduation`. That query uses only the user and subject codes,
 * then either shows a toast or opens `GetDiplomaActivity`. `downloadImage` saves a URL's content
 * into a timestamp-named file.
 */
package com.galtetor.liangyuan.adapter.provider;

import android.content.Intent;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chaychan.adapter.BaseItemProvider;
import com.dorvator.http.HttpsUtil;
import com.dorvator.http.MyOkHttpClient;
import com.dorvator.utils.Constants;
import com.dorvator.utils.PrefUtils;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.activity.GetDiplomaActivity;
import com.galtetor.liangyuan.adapter.GetMeadlAdapter;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.MyExamToPickOther;
import com.galtetor.liangyuan.entity.SubjectExamRule;
import com.galtetor.liangyuan.me.MyInfoActivity;
import com.galtetor.liangyuan.view.CenterDialog;
import com.galtetor.liangyuan.view.LoadingView;

import java.io.File;
import java.io.IOException;

import okhttp3.Request;

/**
 * 结业证书界面ITEM Provider
 */
public class JieyeItemProvider extends BaseItemProvider<MyExamToPickOther.Result,BaseViewHolder> {
    /**
     * Built lazily on the first `showCenterDialog` call and reused, so its texts and buttons are
     * set only once.
     */
    CenterDialog.Builder submitbuilder;

    /**
     * Fixed at construction; used in the graduation query and passed on as the "SubjectCode"
     * extra.
     */
    private int subjectCode;
    public JieyeItemProvider(int subjectCode){
        this.subjectCode = subjectCode;
    }

    @Override
    public int viewType() {
        return GetMeadlAdapter.JIANG_JIEYE;//布局类型(唯一性)
    }

    @Override
    public int layout() {
        return R.layout.provider_jieye_item;//布局资源ID
    }

    @Override
    public void convert(BaseViewHolder holder, MyExamToPickOther.Result result, int position) {
        if(result == null){
            return;
        }
        try {
            ImageView photoImage = (ImageView) holder.getView(R.id.iv_photo);
            Button statusButton = (Button)holder.getView(R.id.btn_status);
            photoImage.setImageResource(R.mipmap.jieyezhengshu);

            // 0 gives "未达到" (not reached) on gray, 1 gives "领取" (claim), and 2 gives "已领取"
            // (claimed). Any other value keeps the previous text and background.
            if(result.getGraduationPickStatus() == 0){
                statusButton.setText("未达到");
                statusButton.setBackgroundResource(R.drawable.background_buttonstyle2_gray);
            }else if(result.getGraduationPickStatus() == 1){
                statusButton.setText("领取");
                statusButton.setBackgroundResource(R.drawable.background_buttonstyle2);
            }
            if(result.getGraduationPickStatus() == 2){
                statusButton.setText("已领取");
                statusButton.setBackgroundResource(R.drawable.background_buttonstyle2);
            }
            statusButton.setOnClickListener(v -> {
                // The status is read when the button is clicked, and only 0 is ignored, so a
                // status-2 row still sends the query.
                if(result.getGraduationPickStatus() != 0){
                    Log.d("zhiqiang", PrefUtils.getString("citationName",""));
                    if(PrefUtils.getString("citationName","") == null || (PrefUtils.getString("citationName","").equals(""))){
                        showCenterDialog();
                    }else{
                        getMyExamPickGraduation(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示提交用户信息对话框
     */
    private void showCenterDialog(){
        try {
            // Only the first call configures the builder; later calls just create and show a new
            // dialog.
            if(submitbuilder == null){
                submitbuilder = new CenterDialog.Builder(mContext);
                submitbuilder.setTitle("请填写您的证书姓名");
                submitbuilder.setMessage("请填写您的证书姓名，一旦确认，用于生成证书不可修改");
                submitbuilder.setPositiveButton("去填写", (dialog, which) -> {
                    Intent intent = new Intent(mContext, MyInfoActivity.class);
                    mContext.startActivity(intent);
                    dialog.dismiss();
                });
                submitbuilder.setPositiveButton2("取消", (dialog, which) -> {
                    dialog.dismiss();
                });
            }
            CenterDialog dialog = submitbuilder.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询用户领取结业信息
     */
    private void getMyExamPickGraduation(MyExamToPickOther.Result result){
        try {
            LoadingView.showLoading(mContext.getString(R.string.loading), mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the award query, no level is sent; the certificate is keyed by user and subject
        // only.
        String url = MyApplication.getConstants().getMyExamPickGraduation(PrefUtils.getString("userCode",""),subjectCode);
        MyOkHttpClient.getInstance().asyncGet(url, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {
                LoadingView.hideLoading();
                Tools.showTools("加载失败");
            }

            @Override
            public void onSuccess(Request request, String response) {
                try {
                    SubjectExamRule subjectExamRule = MyApplication.getGson().fromJson(response,SubjectExamRule.class);
                    if(subjectExamRule.getErrorCode() == 0){
                        // A null result shows "未获取到证书地址" (no certificate address received). "领取成功"
                        // (claimed successfully) shows "已领取".
                        if(subjectExamRule.getResult() == null){
                            Tools.showTools("未获取到证书地址");
                        }else{
                            if(subjectExamRule.getResult().equals("领取成功")){
                                Tools.showTools("已领取");
                            }else{
                                // Any other result is passed to `GetDiplomaActivity` with the
                                // subject code, but with no level extra.
                                Intent intent = new Intent(MyApplication.getContext(), GetDiplomaActivity.class);
                                intent.putExtra("SubjectCode",subjectCode);
                                intent.putExtra("Result",subjectExamRule.getResult());
                                MyApplication.getContext().startActivity(intent);
                            }
                        }
                    }else{
                        Tools.showTools(subjectExamRule.getErrorMessage());
                    }
                    // The indicator is hidden on both the success and error-message paths; the
                    // catch hides it too.
                    LoadingView.hideLoading();
                } catch (Exception e) {
                    LoadingView.hideLoading();
                    Tools.showTools("加载失败");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 下载图片
     */
    private void downloadImage(String url){
        // The file goes into `Constants.getFilePath()`, named by the current time in milliseconds,
        // so each call writes a new file; the callbacks log each event.
        HttpsUtil.get().download(url, Constants.getFilePath(), String.valueOf(System.currentTimeMillis()), new HttpsUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                Log.d("zhiqiang","onDownloadSuccess");
            }
            @Override
            public void onDownloading(int progress) {
                Log.d("zhiqiang","onDownloading:"+progress);
                Tools.showTools("下载完成");
            }
            @Override
            public void onDownloadFailed(Exception e) {
                Log.d("zhiqiang","onDownloadFailed");
            }
        });
    }

}
