/*
 * Runs the personal tab: a header with the avatar and user name saved in preferences, rows that
 * open other screens, a WeChat share of a download web page, and a row that clears cached files
 * and download records. onCreateView registers a RefreshData receiver for "the.refresh.data", and
 * onDestroy unregisters it. Both that receiver and onStart call setLogin, so the header and login
 * button follow the current "userCode" preference. initView must run before setView and setLinear,
 * because those two use the view fields it fills.
 */
package com.galtetor.liangyuan.personalcenter;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvator.utils.Constants;
import com.dorvator.utils.PermissionUtils;
import com.dorvator.utils.PrefUtils;
import com.dorvator.utils.Tools;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norvafen.dowload.ListActivity;
import com.norvafen.dowload.db.DBController;
import com.norvafen.dowload.domain.MyBusinessInfo;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.albums.AlbumsActivity2;
import com.galtetor.liangyuan.app.Config;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.me.LoginActivity;
import com.galtetor.liangyuan.me.MyInfoActivity;
import com.galtetor.liangyuan.me.SettingActivity;
import com.galtetor.liangyuan.thetest.ResultsTheQueryActivity;
import com.galtetor.liangyuan.utils.FileUtils;
import com.galtetor.liangyuan.view.ProgressBar;
import com.galtetor.liangyuan.view.WXShareDialog;
import com.galtetor.wxpack.Util;

import downloader.domain.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class PersonalCenterfragment extends Fragment {
    private ImageView iv_photo;
    private TextView tv_username;
    private TextView user_black;
    private TextView myofcourse;
    private TextView mygrades;
    private TextView mycollection;
    private TextView myactivities;
    private TextView me_login;
    private TextView tvCourse;
    private TextView dowload_gl;
    private TextView lin_kj;
    private TextView Version;
    private TextView myreward;
    private TextView myquestions;
    private LinearLayout lin;
    private WXShareDialog wxShareDialog;
    private Dialog progressDialog;
    private IWXAPI api;
    private RefreshData refreshData;
    private List list;
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;//0:微信
    private int mTargetScene1 = SendMessageToWX.Req.WXSceneTimeline;//1:朋友圈
    /**
     * Width and height, in pixels, of the square thumbnail attached to a shared message.
     */
    private static final int THUMB_SIZE = 150;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_personal_center, container, false);
        // The API object is created and registered with the same app id before any sendReq call in
        // sendShare uses it.
        api = WXAPIFactory.createWXAPI(this.getActivity(), MyApplication.appID, false);
        api.registerApp(MyApplication.appID);
        list = new ArrayList();
        list.add("退出登录");
        list.add("取消");
        try {
            // Registration sits in a try block. If it fails, the matching unregister in onDestroy
            // also catches its own exception.
            refreshData = new RefreshData();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("the.refresh.data");
            getActivity().registerReceiver(refreshData, intentFilter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Views must be looked up before setView and setLinear touch them.
        initView(view);
        setView();
        setLinear();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshing here as well as on broadcast means that returning from LoginActivity or
        // MyInfoActivity shows the current login state.
        setLogin();
    }
    /**
     * Builds the share sheet: tv_dete shares to the timeline through sendShare(1), and tv_cancel
     * shares to a chat through sendShare(0). Both buttons dismiss the sheet.
     */
    private void setDiaglog() {
        View layout = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_wx_share, null);
        TextView tvCancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView tvDete = (TextView) layout.findViewById(R.id.tv_dete);
        tvDete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendShare(1);
                wxShareDialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendShare(0);
                wxShareDialog.dismiss();
            }
        });

        // The layout and its listeners are built before this check. If a sheet is already showing,
        // that new layout is thrown away, so no second sheet opens on top.
        if (wxShareDialog != null && wxShareDialog.isShowing()) {
            return ;
        }
        wxShareDialog = new WXShareDialog(getActivity(), R.style.ActionSheetDialogStyle);
        wxShareDialog.setContentView(layout);
        wxShareDialog.show();
    }


    private void initView(View view) {
        iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        user_black = (TextView) view.findViewById(R.id.user_black);
        myofcourse = (TextView) view.findViewById(R.id.myofcourse);
        mygrades = (TextView) view.findViewById(R.id.mygrades);
        mycollection = (TextView) view.findViewById(R.id.mycollection);
        myactivities = (TextView) view.findViewById(R.id.myactivities);
        me_login = (TextView) view.findViewById(R.id.me_login);
        lin = (LinearLayout) view.findViewById(R.id.lin);
        tvCourse = (TextView) view.findViewById(R.id.tvCourse);
        tvCourse.setText("我的");
        dowload_gl = (TextView) view.findViewById(R.id.dowload_gl);
        //自动转换可用单位
        lin_kj = (TextView) view.findViewById(R.id.lin_kj);

        // The cache size is computed once, when the view is created. Afterwards only the
        // clear-cache row changes it, to "0B".
        lin_kj.setText(FileUtils.getAutoFileOrFilesSize(Constants.getFilePath()));
        Version = (TextView) view.findViewById(R.id.Version);
        Version.setText("V." + Config.getVersionCode());
        myreward = (TextView) view.findViewById(R.id.myreward);
        myquestions = (TextView) view.findViewById(R.id.myquestions);
        myreward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开分享
                setDiaglog();
            }
        });
        myquestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //申请权限
                PermissionUtils.requestPermission(getActivity(), 8, mPermissionGrant);
            }
        });
    }
    /**
     * target == 0 sends to the chat scene; any other value sends to 朋友圈.
     */
    private void sendShare( int target) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://download.example/upload/android/app-release.apk";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "示例应用下载页";
        msg.description = "请点击网页进入并点击右上角\"···\"按钮,在浏览器打开，下载。";
        // The launcher icon is scaled to 150 by 150, and the full-size bitmap is recycled once the
        // scaled copy exists, because only the copy goes into thumbData.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.app_launcher );
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        thumb.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current time in milliseconds, such as
        // "webpage" plus a 13-digit number, so each request gets its own id.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if(target==0) {
            req.scene = mTargetScene;
        }else {
            req.scene = mTargetScene1;
        }
        api.sendReq(req);
    }
    /**
     * With a null type the id is only the millisecond timestamp. Otherwise the type is used as a
     * prefix.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * The grant callback has an empty body, so a granted permission triggers no further action in
     * this fragment.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The runtime permission result is forwarded with the same callback object that requested
        // it.
        PermissionUtils.requestPermissionsResult(this.getActivity(), requestCode, permissions, grantResults, mPermissionGrant);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering a receiver that was never registered throws, so the try block keeps
            // onDestroy from crashing in that case.
            getActivity().unregisterReceiver(refreshData);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Reads the "photo", "userCode" and "userName" preferences to set the header. The login button
     * gets a new click listener each time this runs, replacing the old one.
     */
    private void setLogin() {
        // The avatar is set only when the stored path is non-empty and the file exists. Otherwise
        // the image view keeps whatever it showed before.
        if (PrefUtils.getString("photo","") != null && !PrefUtils.getString("photo","").equals("")){
            String photoPath = PrefUtils.getString("photo","");

            File photoFile = new File(photoPath);
            if (photoFile.exists()){
                //判断图片是否存在
                Bitmap bm = BitmapFactory.decodeFile(photoPath);
                iv_photo.setImageBitmap(bm);
            }
        }
        // An empty "userCode" means logged out: the header shows placeholder text and the button
        // opens LoginActivity.
        if (PrefUtils.getString("userCode","").equals("") || PrefUtils.getString("userCode","") == null){
            me_login.setText("点击登录");
            tv_username.setText("用户名");
            me_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null){
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }else {
            // Logged in: the button opens MyInfoActivity, and the name comes from "userName".
            me_login.setText("我的信息");
            me_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), MyInfoActivity.class);
                        startActivity(intent);
                    }
                }
            });
            if (!PrefUtils.getString("userCode","").equals("") && PrefUtils.getString("userCode","") != null){
                tv_username.setText(PrefUtils.getString("userName",""));
            }
        }
    }

    /**
     * Attaches the click handlers for the remaining rows. Each one checks getActivity() first, so
     * a click that arrives after the fragment is detached does nothing.
     */
    private void setLinear() {
        try {
            // This row opens SettingActivity.
            mycollection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), SettingActivity.class);
                        startActivity(intent);
                    }
                }
            });

            dowload_gl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), ListActivity.class);
                        startActivity(intent);
                    }
                }
            });

            myactivities.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        // Opens the albums screen with a long id of 8 and the title "关于我们". The id
                        // is put as a long, so the receiver must read it as a long extra.
                        Intent intent = new Intent(getActivity(), AlbumsActivity2.class);
                        intent.putExtra("id", (long) 8);
                        intent.putExtra("name", "关于我们");
                        startActivity(intent);
                    }
                }
            });
            // Clears the cache on the UI thread: it deletes the files under
            // Constants.getFilePath(), every stored MyBusinessInfo row, and every downloaded
            // DownloadInfo record, then resets the size label.
            mygrades.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                if (getActivity() != null){
                // A new progress dialog is created on each click, so isShowing is false and the
                // dialog is always shown.
                ProgressBar progressBar= new ProgressBar(getActivity());
                if (!progressBar.isShowing()){
                progressBar.show();
            }
                //清空文件
                FileUtils.DeleteFile( new File(Constants.getFilePath()));
                List<MyBusinessInfo> lists= DataSupport.findAll(MyBusinessInfo.class);
                // Rows are deleted one at a time through LitePal's delete on each entity.
                for (int i=0,j=lists.size();i<j;i++){
                lists.get(i).delete();
                }
                // A failure in the download database is only logged. The dialog is still dismissed
                // and the label still set to "0B" afterwards.
                try {
                    DBController dbController= DBController.getInstance(getActivity());
                    List downloaded = dbController.findAllDownloaded();
                    for (int i=0;i<downloaded.size();i++){
                    dbController.delete((DownloadInfo) downloaded.get(i) );
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                progressBar.dismiss();
                lin_kj.setText("0B");
                Tools.showTools("已删除缓存文件");
            }

            }
            });
            // This row opens the query results screen, but only when "userCode" is non-empty.
            // Otherwise it shows a toast asking the user to log in.
            user_black.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null) {
                    if (PrefUtils.getString("userCode", "").equals("")){
                    Tools.showTools("请先登录");
                    }else {
                    Intent intent = new Intent(getActivity(), ResultsTheQueryActivity.class);
                    // REORDER_TO_FRONT brings an existing instance of the activity forward instead
                    // of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    }
                    }
                }
            });
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Sets the user name once at view creation when a user code is stored. Later changes arrive
     * through setLogin.
     */
    private void setView() {
        //设置数据
        if (!PrefUtils.getString("userCode","").equals("") && PrefUtils.getString("userCode","") != null){
            tv_username.setText(PrefUtils.getString("userName",""));
        }
    }
    /**
     * Receives "the.refresh.data" broadcasts and re-runs setLogin, so the header updates while the
     * fragment stays on screen.
     */
    class RefreshData extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            setLogin();
        }

    }
}
