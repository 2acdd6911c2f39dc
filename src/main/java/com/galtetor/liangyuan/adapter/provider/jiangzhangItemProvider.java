/*
 * Binds one certificate row for levels 1 to 4, picking the image, button background and
 * clickability from the level and from whether status is 0. Tapping the button checks the stored
 * certificate name: if it is empty, a dialog points to MyInfoActivity, otherwise
 * getMyExamPickPassCitation claims that level. The claim shows a loading view, sends a GET with
 * userCode, subjectCode and level, and on errorCode 0 sends the "com.scott.sayhi" broadcast. One
 * CenterDialog.Builder is created on first use and reused after that.
 */
package com.galtetor.liangyuan.adapter.provider;

import android.content.Intent;
import android.util.Log;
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
import com.galtetor.liangyuan.adapter.GetMeadlAdapter;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.ExamPickPassCitation;
import com.galtetor.liangyuan.entity.MyExamToPickOther;
import com.galtetor.liangyuan.me.MyInfoActivity;
import com.galtetor.liangyuan.view.CenterDialog;
import com.galtetor.liangyuan.view.LoadingView;

import java.io.IOException;

import okhttp3.Request;

public class jiangzhangItemProvider extends BaseItemProvider<MyExamToPickOther.PassCitationVos, BaseViewHolder> {

    /**
     * Sent with each claim request together with the user code and level.
     */
    private int subjectCode;

    public jiangzhangItemProvider(int subjectCode) {
        this.subjectCode = subjectCode;
    }

    @Override
    public void convert(BaseViewHolder helper, final MyExamToPickOther.PassCitationVos citation, int position) {
        if (citation == null) {
            return;
        }
        try {
            final ImageView iv_photo = (ImageView) helper.getView(R.id.iv_photo);
            final TextView passNum = (TextView) helper.getView(R.id.tv_pass_num);
            final Button btnStatus = (Button) helper.getView(R.id.btn_status);

            // Status 0 means not yet earned: grey image, grey background and no clicks. A level
            // outside 1 to 4 sets none of these, so a recycled view keeps its old state.
            if (citation.getLevel() == 1) {
                if (citation.getStatus() == 0) {
                    btnStatus.setClickable(false);
                    iv_photo.setImageResource(R.mipmap.jiangzhangdiyike_black);
                    btnStatus.setBackgroundResource(R.drawable.background_buttonstyle2_gray);
                } else {
                    btnStatus.setClickable(true);
                    btnStatus.setBackgroundResource(R.drawable.background_buttonstyle2);
                    iv_photo.setImageResource(R.mipmap.jiangzhangdiyike);
                }
                passNum.setText("第一级9科及格");
            } else if (citation.getLevel() == 2) {
                if (citation.getStatus() == 0) {
                    btnStatus.setClickable(false);
                    btnStatus.setBackgroundResource(R.drawable.background_buttonstyle2_gray);
                    iv_photo.setImageResource(R.mipmap.jiangzhangdierke_black);
                } else {
                    btnStatus.setClickable(true);
                    btnStatus.setBackgroundResource(R.drawable.background_buttonstyle2);
                    iv_photo.setImageResource(R.mipmap.jiangzhangdierke);
                }
                passNum.setText("第二级9科及格");
            } else if (citation.getLevel() == 3) {
                if (citation.getStatus() == 0) {
                    btnStatus.setClickable(false);
                    btnStatus.setBackgroundResource(R.drawable.background_buttonstyle2_gray);
                    iv_photo.setImageResource(R.mipmap.jiangzhangdisanke_black);
                } else {
                    btnStatus.setClickable(true);
                    btnStatus.setBackgroundResource(R.drawable.background_buttonstyle2);
                    iv_photo.setImageResource(R.mipmap.jiangzhangdisanke);
                }
                passNum.setText("第三级9科及格");
            } else if (citation.getLevel() == 4) {
                if (citation.getStatus() == 0) {
                    btnStatus.setClickable(false);
                    btnStatus.setBackgroundResource(R.drawable.background_buttonstyle2_gray);
                    iv_photo.setImageResource(R.mipmap.jiangzhangdisike_black);
                } else {
                    btnStatus.setClickable(true);
                    btnStatus.setBackgroundResource(R.drawable.background_buttonstyle2);
                    iv_photo.setImageResource(R.mipmap.jiangzhangdisike);
                }
                passNum.setText("第四级9科及格");
            }
            // The button label comes from the server's status name, whatever the level.
            btnStatus.setText(citation.getStatusName());
            // Setting the listener makes the button clickable, so the state set above is put back
            // after it.
            boolean clickable = btnStatus.isClickable();
            btnStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing or empty "citationName" preference opens the name dialog instead
                    // of sending the claim.
                    if (PrefUtils.getString("citationName", "") == null || PrefUtils.getString("citationName", "").equals("")) {
                        showCenterDialog();
                    } else {
                        getMyExamPickPassCitation(citation.getLevel());
                    }
                }
            });
            btnStatus.setClickable(clickable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Built on the first showCenterDialog call and reused, so its title, message and buttons are
     * set only once.
     */
    CenterDialog.Builder submitbuilder;

    private void showCenterDialog() {
        try {
            if (submitbuilder == null) {
                submitbuilder = new CenterDialog.Builder(mContext);
                submitbuilder.setTitle("请填写您的证书姓名");
                submitbuilder.setMessage("请填写您的证书姓名，一旦确认，用于生成证书不可修改");
                // "去填写" (go fill in) opens MyInfoActivity and dismisses the dialog; "取消" (cancel)
                // only dismisses it.
                submitbuilder.setPositiveButton("去填写", (dialog, which) -> {
                    Intent intent = new Intent(mContext, MyInfoActivity.class);
                    mContext.startActivity(intent);
                    dialog.dismiss();
                });
                submitbuilder.setPositiveButton2("取消", (dialog, which) ->
                        dialog.dismiss()
                );
            }
            CenterDialog dialog = submitbuilder.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the claim for one level and reports the outcome through toasts and the broadcast.
     */
    private void getMyExamPickPassCitation(int level) {
        try {
            // A failure to show the loading view is only printed, so the request is still sent.
            LoadingView.showLoading(mContext.getString(R.string.loading), mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = MyApplication.getConstants().getMyExamPickPassCitation(PrefUtils.getString("userCode", ""), subjectCode,level);
        MyOkHttpClient.getInstance().asyncGet(url, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onError(Request request, IOException ex) {
                // A network error hides the loading view and only logs the exception.
                LoadingView.hideLoading();
                Log.d("aaa", ex.toString());
            }

            @Override
            public void onSuccess(Request request, String result) {
                try {
                    ExamPickPassCitation examPickPassCitation = MyApplication.getGson().fromJson(result, ExamPickPassCitation.class);
                    if (examPickPassCitation.getErrorCode() == 0) {
                        // A "领取成功" (claimed) result shows "已领取" (already claimed); other non-empty
                        // results show nothing.
                        if (examPickPassCitation.getResult() != null && !"".equals(examPickPassCitation.getResult())) {
                            if (examPickPassCitation.getResult().equals("领取成功")) {
                                Tools.showTools("已领取");
                            }
                        }

                        // Sent for every errorCode 0 reply, whatever the result text, so listeners
                        // can refresh.
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("com.scott.sayhi");
                        MyApplication.getInstance().sendBroadcast(intent);
                    } else {
                        Tools.showTools(examPickPassCitation.getErrorMessage());
                    }
                    // The loading view is hidden on both branches. A parse or other error in the
                    // catch below also hides it and shows "加载失败" (load failed).
                    LoadingView.hideLoading();
                } catch (Exception e) {
                    LoadingView.hideLoading();
                    Tools.showTools("加载失败");
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int layout() {
        return R.layout.provider_chapter_item;
    }

    /**
     * Must match GetMeadlAdapter.JIANG_ZANG so the adapter sends PassCitationVos rows to this
     * provider.
     */
    @Override
    public int viewType() {
        return GetMeadlAdapter.JIANG_ZANG;
    }


}
