/*
 * showNotification builds a NotificationCompat builder for a file and keeps it by file id. It
 * posts the notification using that id as the notification id. updataNotification reuses the kept
 * builder to repost the same notification with new progress, and cancelNotification removes both
 * the notification and the builder. An update for an id that was never shown, or was already
 * cancelled, does nothing.
 */
package com.alrezo.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.SparseArray;

import com.alrezo.entitis.FileInfo;
import com.galtetor.liangyuan.R;

/**
 * One progress notification per downloading file of DowloadActivity, keyed by file id.
 */
public class NotificationUtil {
    private static final String CHANNEL = "download";
    private Context context;
    private NotificationManager manager;
    private SparseArray<NotificationCompat.Builder> builders = new SparseArray<>();

    public NotificationUtil(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. The builder names CHANNEL on every version, and
        // older versions ignore it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void showNotification(FileInfo fileInfo) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.app_launcher)
                .setContentTitle(fileInfo.getFileName())
                .setOngoing(true)
                .setProgress(100, 0, false);
        builders.put(fileInfo.getId(), builder);
        manager.notify(fileInfo.getId(), builder.build());
    }

    public void updataNotification(int id, int progress) {
        NotificationCompat.Builder builder = builders.get(id);
        if (builder != null) {
            // The bar's maximum is 100, so callers pass a percent from 0 to 100.
            builder.setProgress(100, progress, false);
            manager.notify(id, builder.build());
        }
    }

    public void cancelNotification(int id) {
        manager.cancel(id);
        builders.remove(id);
    }
}
