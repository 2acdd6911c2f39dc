/*
 * Each start builds a DownloadThread and records it in running under the file id before the thread
 * begins, so another start for that id is ignored while the first is recorded. The stop command
 * and the thread talk only through that map. The copy loop checks before every read that it is
 * still the recorded thread, so a stop, or a stop followed by a new start, makes the old thread
 * quit at its next pass. On exit a thread removes the entry only if it still owns it, which leaves
 * a newer thread's entry in place.
 */
package com.alrezo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alrezo.entitis.FileInfo;
import com.dorvator.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * DowloadActivity's downloader: "ACTION_START" downloads the extra "fileInfo" into
 * Constants.getFilePath() on its own thread, "ACTION_STOP" stops it. It broadcasts "ACTION_START"
 * ("fileInfo"), "ACTION_UPDATE" ("id", "finished" 0-100) and "ACTION_FINISHED" ("fileInfo").
 */
public class DownloadService extends Service {
    /** The thread downloading each file id; a stop removes the entry and that thread quits. */
    private final Map<Integer, Thread> running = new HashMap<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both actions need the "fileInfo" extra, because the map is keyed by its id.
        FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
        if ("ACTION_START".equals(intent.getAction())) {
            DownloadThread thread = new DownloadThread(fileInfo);
            // The check and the put share one lock, so two starts for the same id can't both get
            // through.
            synchronized (running) {
                if (running.containsKey(fileInfo.getId())) {
                    return START_NOT_STICKY;
                }
                running.put(fileInfo.getId(), thread);
            }
            // The broadcast goes out before the thread starts, so listeners hear ACTION_START
            // ahead of any ACTION_UPDATE for that id.
            Intent started = new Intent("ACTION_START");
            started.putExtra("fileInfo", fileInfo);
            sendBroadcast(started);
            thread.start();
        } else if ("ACTION_STOP".equals(intent.getAction())) {
            synchronized (running) {
                // This only unregisters the thread. The thread notices at its next loop check,
                // sends no ACTION_FINISHED, and the part already written stays on disk.
                running.remove(fileInfo.getId());
            }
        }
        return START_NOT_STICKY;
    }

    private boolean isRunning(int id, Thread thread) {
        synchronized (running) {
            // Compares identity, not just presence. After a stop and a new start for the same id,
            // the old thread finds a different Thread here and stops.
            return running.get(id) == thread;
        }
    }

    class DownloadThread extends Thread {
        private final FileInfo fileInfo;

        DownloadThread(FileInfo fileInfo) {
            this.fileInfo = fileInfo;
        }

        @Override
        public void run() {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(fileInfo.getUrl()).openConnection();
                // This is -1 when the server sends no length; percent then stays 0.
                long length = conn.getContentLength();
                File folder = new File(Constants.getFilePath());
                folder.mkdirs();
                InputStream in = conn.getInputStream();
                FileOutputStream out = new FileOutputStream(new File(folder, fileInfo.getFileName()));
                byte[] buffer = new byte[4096];
                long finished = 0;
                int read;
                // Starts at -1 so the first pass always broadcasts, even at 0%.
                int sent = -1;
                while (isRunning(fileInfo.getId(), this) && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    finished += read;
                    // For example, length 10000 and finished 4096 give 4096*100/10000 = 40. The
                    // product is a long, so finished*100 does not overflow on large files.
                    int percent = length > 0 ? (int) (finished * 100 / length) : 0;
                    // A broadcast goes out only when the whole percent changes, not once per 4 KB
                    // buffer.
                    if (percent != sent) {
                        sent = percent;
                        Intent update = new Intent("ACTION_UPDATE");
                        update.putExtra("id", fileInfo.getId());
                        update.putExtra("finished", percent);
                        sendBroadcast(update);
                    }
                }
                out.close();
                in.close();
                conn.disconnect();
                // A stopped thread also reaches this point once its loop ends. The check limits
                // ACTION_FINISHED to a thread that is still registered.
                if (isRunning(fileInfo.getId(), this)) {
                    Intent done = new Intent("ACTION_FINISHED");
                    done.putExtra("fileInfo", fileInfo);
                    sendBroadcast(done);
                }
            } catch (Exception e) {
                // A failure broadcasts nothing, so listeners get no ACTION_FINISHED for this id.
                e.printStackTrace();
            } finally {
                synchronized (running) {
                    if (running.get(fileInfo.getId()) == this) {
                        running.remove(fileInfo.getId());
                    }
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started with commands; binding returns no interface.
        return null;
    }
}
