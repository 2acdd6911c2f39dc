/*
 * Starts downloading the FileInfo passed in the launching intent by sending ACTION_START to
 * DownloadService, appends it to the app-wide MyApplication.mFileList and shows that list through
 * a FileAdapter. Tapping a row sends ACTION_STOP or ACTION_START for that row's entry. A broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, turns the service's
 * ACTION_UPDATE, ACTION_FINISHED and ACTION_START broadcasts into progress changes on the list and
 * on notifications.
 */
package com.alrezo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrezo.adapter.FileAdapter;
import com.alrezo.entitis.FileInfo;
import com.alrezo.service.DownloadService;
import com.alrezo.util.NotificationUtil;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MyApplication;

public class DowloadActivity extends Activity {
    private TextView tvCourse,tvBack;
    private ListView listView;
    private FileAdapter mAdapter;

    private NotificationUtil mNotificationUtil = null;
    /**
     * One flag for the whole screen rather than one per row: it starts true because onCreate has
     * just started a download, and every row click flips it, so the action sent alternates no
     * matter which row is tapped.
     */
    private boolean isDowload;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mulu);
        listView = (ListView) findViewById(R.id.list_view);

        tvBack = (TextView) findViewById(R.id.tvBack);
        tvBack.setVisibility(View.VISIBLE);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCourse = (TextView) findViewById(R.id.tvCourse);
        tvCourse.setText("视频下载");
        isDowload = true;
        //获取传来的fileInfo
        FileInfo fileInfo = (FileInfo) getIntent().getSerializableExtra("fileInfo");
        //开启Service
        Intent intent = new Intent(this, DownloadService.class);
        intent.setAction("ACTION_START");
        intent.putExtra("fileInfo", fileInfo);
        startService(intent);

        // The list is static on MyApplication, so entries added on earlier visits stay in it and
        // are shown as well; every onCreate appends the incoming FileInfo again.
        MyApplication.mFileList.add(fileInfo);
        mAdapter = new FileAdapter(DowloadActivity.this, MyApplication.mFileList);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i = new Intent(DowloadActivity.this, DownloadService.class);
                if (isDowload) {
                    i.setAction("ACTION_STOP");
                    i.putExtra("fileInfo", MyApplication.mFileList.get(position));
                    startService(i);
                    isDowload = false;
                } else {
                    i.setAction("ACTION_START");
                    i.putExtra("fileInfo", MyApplication.mFileList.get(position));
                    startService(i);
                    isDowload = true;
                }
            }
        });



        // The filter's ACTION_START uses the same action string as the service start intents; here
        // it is handled as a broadcast that shows the notification for the file it carries.
        mNotificationUtil = new NotificationUtil(DowloadActivity.this);
        mRecive =new   UIRecive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_UPDATE");
        filter.addAction("ACTION_FINISHED");
        filter.addAction("ACTION_START");
        registerReceiver(mRecive,filter);

    }

    //使用BroadcastReciver在Service(后台)和Activity(前台)间互动
    class UIRecive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("ACTION_UPDATE".equals(intent.getAction())) {
                // Missing extras default to 0, so an update that lacks an id is applied to id 0.
                int finished = intent.getIntExtra("finished", 0);
                int id = intent.getIntExtra("id", 0);
                mAdapter.updataProgress(id, finished);
                mNotificationUtil.updataNotification(id, finished);
            } else if("ACTION_FINISHED".equals(intent.getAction())) {
                //下载完成后重置Adapter的进度，以便重新开始下载
                FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
                // Resetting progress to 0 lets the same row start over; the file id serves both as
                // the adapter key and as the index into mFileList for the name shown, so this
                // relies on ids matching list positions.
                mAdapter.updataProgress(fileInfo.getId(), 0);
                Tools.showTools(MyApplication.mFileList.get(fileInfo.getId()).getFileName() + "下载完毕");
                mNotificationUtil.cancelNotification(fileInfo.getId());
            }else if("ACTION_START".equals(intent.getAction())) {
                FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
                mNotificationUtil.showNotification(fileInfo);
            }
        }
    }


    /**
     * Assigned in onCreate and unregistered in onDestroy, so the two calls must stay paired for
     * each activity instance.
     */
    private UIRecive mRecive;

    @Override
    protected void onDestroy() {
        unregisterReceiver(mRecive);
        super.onDestroy();
    }

}
