package com.norvafen.dowload.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norvafen.dowload.domain.MyBusinessInfLocal;

import downloader.DownloadService;
import downloader.callback.DownloadManager;
import downloader.domain.DownloadInfo;

import java.sql.SQLException;
import java.util.List;

/**
 * The download list's records: the local record of each started download (table
 * my_download_info in download.db, keyed by the task id) and the finished tasks of the app's
 * download manager.
 */
public class DBController {
    private static DBController instance;
    private final Context context;
    private final SQLiteDatabase db;
    private final DownloadManager downloadManager;

    private DBController(Context context) {
        this.context = context;
        db = context.openOrCreateDatabase("download.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS my_download_info (id INTEGER PRIMARY KEY, name TEXT, icon TEXT, url TEXT)");
        downloadManager = DownloadService.getDownloadManager(context);
    }

    public static synchronized DBController getInstance(Context context) throws SQLException {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DBController(context.getApplicationContext());
        }
        return instance;
    }

    /** The tasks whose file has been downloaded in full (DownloadInfo elements). */
    public List findAllDownloaded() {
        return downloadManager.findAllDownloaded();
    }

    /** Stops the task and removes it from the download manager. */
    public void delete(DownloadInfo downloadInfo) {
        downloadManager.remove(downloadInfo);
    }

    public void createOrUpdateMyDownloadInfo(MyBusinessInfLocal info) throws SQLException {
        db.execSQL("INSERT OR REPLACE INTO my_download_info (id, name, icon, url) VALUES (?, ?, ?, ?)",
                new Object[]{info.getId(), info.getName(), info.getIcon(), info.getUrl()});
    }

    public void deleteMyDownloadInfo(int id) throws SQLException {
        db.execSQL("DELETE FROM my_download_info WHERE id = ?", new Object[]{id});
    }
}
