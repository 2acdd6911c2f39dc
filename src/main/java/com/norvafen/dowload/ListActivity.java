/*
 * Lists the stored download queue: onCreate builds the header, fills a RecyclerView adapter with
 * every MyBusinessInfo row and registers a receiver, and each broadcast that receiver gets reloads
 * the whole table into the adapter. The receiver stays registered from onCreate until onDestroy.
 */
package com.norvafen.dowload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galtetor.liangyuan.R;
import com.norvafen.dowload.adapter.DownloadListAdapter;
import com.norvafen.dowload.domain.MyBusinessInfo;

import org.litepal.crud.DataSupport;

/**
 * The download list: one row per queued chapter (MyBusinessInfo), reloaded when a download
 * finishes ("the.search.data").
 */
public class ListActivity extends AppCompatActivity {
    private DownloadListAdapter adapter;
    private RefreshReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_list);
        TextView tvBack = (TextView) findViewById(R.id.tvBack);
        tvBack.setVisibility(View.VISIBLE);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tvCourse)).setText("下载管理");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DownloadListAdapter(this);
        recyclerView.setAdapter(adapter);
        // findAll reads the table on the main thread; setData swaps in the returned list and
        // redraws every row.
        adapter.setData(DataSupport.findAll(MyBusinessInfo.class));

        receiver = new RefreshReceiver();
        // A runtime registration for this one action, so reloads happen only while this screen
        // exists.
        registerReceiver(receiver, new IntentFilter("the.search.data"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; Android reports a leaked receiver when an
        // activity is destroyed while still registered.
        unregisterReceiver(receiver);
    }

    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, as receivers registered without a handler do, so the
            // adapter can be updated directly.
            adapter.setData(DataSupport.findAll(MyBusinessInfo.class));
        }
    }
}
