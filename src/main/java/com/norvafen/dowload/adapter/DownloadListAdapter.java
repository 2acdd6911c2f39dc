/*
 * Shows a RecyclerView list of media records, each tied to a download task looked up by the hash
 * code of its video URL, or of its audio URL when the video URL is empty. Binding a row attaches a
 * listener to that task, and the listener redraws the row through a soft reference to its holder.
 * Tapping a row either starts a new task or resumes or pauses the existing one by its status. The
 * delete icon removes the record, its task and its file, then reloads the list. When a task
 * reports status 5, refresh moves the record into the completed table and sends a broadcast.
 */
package com.norvafen.dowload.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvator.utils.Constants;
import com.norvafen.dowload.callback.MyDownloadListener;
import com.norvafen.dowload.db.DBController;
import com.norvafen.dowload.domain.MyBusinessInfLocal;
import com.norvafen.dowload.domain.MyBusinessInfo;
import com.norvafen.dowload.domain.MyBusinessInfoDid;
import com.norvafen.dowload.util.FileUtil;
import com.galtetor.liangyuan.R;

import downloader.DownloadService;
import downloader.callback.DownloadManager;
import downloader.domain.DownloadInfo;

import java.io.File;
import java.lang.ref.SoftReference;
import java.sql.SQLException;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Rows come from the base adapter's data list. The download manager and database controller are
 * fetched once per adapter, from the application context.
 */
public class DownloadListAdapter extends BaseRecyclerViewAdapter<MyBusinessInfo, DownloadListAdapter.ViewHolder> {
    private static final String TAG = "DownloadListAdapter";
    private final DownloadManager downloadManager;

    private final Context context;
    private DBController dbController;

    public DownloadListAdapter(Context context) {
        super(context);
        this.context = context;
        downloadManager = DownloadService.getDownloadManager(context.getApplicationContext());
        try {
            // If getting the controller throws, the trace is printed and dbController is left
            // unset. The holders use this field when a new task is saved and when
            // notifyDownloadStatus runs.
            dbController = DBController.getInstance(context.getApplicationContext());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_download_info, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The click listener captures the bind-time position, so it is replaced on every bind to
        // keep that position current.
        holder.bindData(getData(position), position, context);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });

    }



    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_size;
        private final ProgressBar pb;
        private final TextView tv_name;
        private final TextView tv_status;
        private LinearLayout rl_item;
        private ImageView iv_deldete;
        /**
         * Set on each bind, and replaced on the first tap when no task existed. The click
         * listeners read this field at tap time, so once a task is created, later taps take the
         * resume or pause branch.
         */
        private DownloadInfo downloadInfo;
        private MyBusinessInfo data;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);

            tv_size = (TextView) itemView.findViewById(R.id.tv_size);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            pb = (ProgressBar) itemView.findViewById(R.id.pb);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            rl_item = (LinearLayout) itemView.findViewById(R.id.rl_item);
            iv_deldete = (ImageView) itemView.findViewById(R.id.iv_deldete);

        }

        public void bindData(final MyBusinessInfo data, final int position, final Context context) {
            this.data = data;
            tv_name.setText(data.getName());
            if (data != null) {
                // Key example: when the video URL is null or empty, the audio URL's hashCode is
                // the id looked up. Otherwise the video URL is used, even if an audio URL is also
                // present.
                if (data.getVideoUrl() != null && !data.getVideoUrl().equals("")) {
                    downloadInfo = downloadManager.getDownloadById(data.getVideoUrl().hashCode());
                } else {
                    downloadInfo = downloadManager.getDownloadById(data.getAudioUrl().hashCode());
                }
            }
            if (downloadInfo != null) {
                //更新进度条
                downloadInfo.setDownloadListener(new MyDownloadListener(new SoftReference<Object>(this)) {
                    @Override
                    public void onRefresh() {
                        if (getUserTag() == null || getUserTag().get() == null) return;
                        ViewHolder holder = (ViewHolder) getUserTag().get();
                        holder.refresh(position);
                    }
                });
            }
            // Draws the current state at once instead of waiting for the first callback. With no
            // task, this shows an empty size, zero progress and the start label.
            refresh(position);
            //删除
            iv_deldete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes this row's record, its task and its file, then shows the rows left.
                    List<MyBusinessInfo> all = DataSupport.findAll(MyBusinessInfo.class);
                    // When the table is empty nothing is deleted, and the list is just reset to
                    // that empty result.
                    if (all.size() > 0) {
                        // An exception at any step stops the steps after it but leaves the earlier
                        // ones done, and it is only printed.
                        try {
                            DBController dbController = DBController.getInstance(context);
                            // A row that was never started has no task, so only its record and
                            // file are removed.
                            if (downloadInfo != null) {
                                dbController.delete(downloadInfo);
                            }
                            tv_size.setText("");
                            pb.setProgress(0);
                            data.delete();
                            String filePath = Constants.getFilePath() + data.getName();
                            File file = new File(filePath);
                            file.delete();
                            // Reloading from the table gives a list without the deleted row.
                            setData(DataSupport.findAll(MyBusinessInfo.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        setData(all);
                    }
                }
            });
            //开始
            rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downloadInfo != null) {
                        // Statuses 0, 4 and 6 resume and 1, 2 and 3 pause. Any other status, such
                        // as 5 or 7, makes the tap do nothing.
                        switch (downloadInfo.getStatus()) {
                            case 0:
                            case 4:
                            case 6:
                                downloadManager.resume(downloadInfo);
                                break;
                            case 1:
                            case 2:
                            case 3:
                                //暂停任务
                                downloadManager.pause(downloadInfo);
                                break;
                        }
                    } else {
                        // With no task yet, a new one is built that saves into a Liangyuan folder
                        // at the external storage root, created if absent. For example, a record
                        // named song.mp3 is saved as that folder path plus /song.mp3.
                        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Liangyuan");
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                        String folderPath = folder.getAbsolutePath();
                        String path = folderPath.concat("/").concat(data.getName());

                        //文件下载路径
                        if (data.getVideoUrl() == null || data.getVideoUrl().equals("")) {
                            downloadInfo = new DownloadInfo.Builder().setUrl(data.getAudioUrl())
                                    .setPath(path)
                                    .build();
                        } else {
                            downloadInfo = new DownloadInfo.Builder().setUrl(data.getVideoUrl())
                                    .setPath(path)
                                    .build();
                        }
                        // The listener is set before download(), so the first callbacks already
                        // reach this row. Besides redrawing, it runs notifyDownloadStatus on every
                        // callback.
                        downloadInfo.setDownloadListener(new MyDownloadListener(new SoftReference<Object>(ViewHolder.this)) {
                            @Override
                            public void onRefresh() {
                                //更新数据库
                                notifyDownloadStatus();
                                if (getUserTag() == null || getUserTag().get() == null) return;
                                ViewHolder holder = (ViewHolder) getUserTag().get();
                                holder.refresh(position);
                            }

                        });
                        // Starts the new task.
                        downloadManager.download(downloadInfo);
                        MyBusinessInfLocal businessInfoLocal;
                        // The local record stores the chosen URL and its hashCode, the same key
                        // form the lookup in bindData uses.
                        if (data.getVideoUrl() == null || data.getVideoUrl().equals("")) {
                            businessInfoLocal = new MyBusinessInfLocal(data.getAudioUrl().hashCode(), data.getName(), data.getIcon(), data.getAudioUrl());
                        } else {
                            businessInfoLocal = new MyBusinessInfLocal(data.getVideoUrl().hashCode(), data.getName(), data.getIcon(), data.getVideoUrl());
                        }
                        // A failed save is only printed, and the download already started keeps
                        // going.
                        try {
                            dbController.createOrUpdateMyDownloadInfo(businessInfoLocal);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }

        /**
         * Reads the holder's current downloadInfo field, not the task that fired the callback.
         * Only status 7 acts: the local record keyed by the hash code of the task's URI is
         * removed, and a failure there is only printed.
         */
        private void notifyDownloadStatus() {
            // The holder may have been bound to a row without a task since this listener was set.
            if (downloadInfo != null && downloadInfo.getStatus() == 7) {
                try {
                    dbController.deleteMyDownloadInfo(downloadInfo.getUri().hashCode());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Sets the size text, progress bar and status label from downloadInfo. Statuses not listed
         * in the switch leave the views as they were.
         */
        private void refresh(int position) {
            if (downloadInfo == null) {
                tv_size.setText("");
                pb.setProgress(0);
                tv_status.setText("点击开始");
                return;
            }
            switch (downloadInfo.getStatus()) {
                case 0:
                    tv_status.setText("点击开始");
                    break;

                case 1:
                case 2:
                    tv_status.setText("点击暂停");
                    try {
                        // Percent example: 250 of 1000 bytes gives 100*250.0/1000 = 25. The
                        // division is in double, so a size of 0 throws nothing. A positive
                        // progress then becomes Infinity and casts to Integer.MAX_VALUE, while
                        // zero progress becomes NaN and casts to 0.
                        pb.setProgress((int) ((100 * (double) downloadInfo.getProgress()) / downloadInfo.getSize()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Both parts are formatted by FileUtil, giving a progress/total pair.
                    tv_size.setText(FileUtil.formatFileSize(downloadInfo.getProgress()) + "/"
                            + FileUtil.formatFileSize(downloadInfo.getSize()));
                    break;
                case 4:
                case 6:
                    tv_status.setText("点击开始");
                    try {
                        // Same percent as above, but the label is the start prompt, which matches
                        // the tap handler resuming these statuses.
                        pb.setProgress((int) ((100 * (double) downloadInfo.getProgress()) / downloadInfo.getSize()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tv_size.setText(FileUtil.formatFileSize(downloadInfo.getProgress()) + "/"
                            + FileUtil.formatFileSize(downloadInfo.getSize()));
                    break;
                // Every value set here is overwritten by case 3, so status 7 ends up shown exactly
                // like status 3.
                case 7:
                    tv_size.setText("");
                    pb.setProgress(0);
                    tv_status.setText("点击开始");
                    // falls through: the waiting state is shown as well
                case 3:
                    tv_size.setText("");
                    pb.setProgress(0);
                    tv_status.setText("等待中");
                    break;
                case 5:
                    try {
                        // Computed as in the cases above.
                        pb.setProgress((int) ((100 * (double) downloadInfo.getProgress()) / downloadInfo.getSize()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //下载完成的切换到已经完成的界面
                    // Only the first refresh converts the bound record; later ones find it deleted.
                    // The list reloads on the broadcast.
                    //删除当前的界面
                    if (data.delete() > 0) {
                        try {
                            MyBusinessInfoDid myBusinessInfoDid = new MyBusinessInfoDid(data.getName(),data.getIcon(),data.getAudioUrl(),data.getVideoUrl(),
                                    data.getContent(),data.getChapterCode(),data.getChapterName());
                            // If save or the broadcast throws, the record is already gone from its
                            // table and only the trace is printed.
                            myBusinessInfoDid.save();
                            //通知全部下载也更新
                            Intent intent = new Intent();
                            // The intent carries no extras, only this action string, which any
                            // receiver registered for it will hear.
                            intent.setAction("the.search.data");
                            context.sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
            }
        }
    }
}
