/*
 * Stand-in for the downloader library's DownloadService (package downloader, not served by any
 * registry): the service that keeps the app's one DownloadManager, so tasks live while the app runs.
 */
package downloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import downloader.callback.DownloadManager;

public class DownloadService extends Service {
	private static DownloadManager manager;
	private static Context managerContext;

	/** The app's download manager (a new one when the app itself is new). */
	public static synchronized DownloadManager getDownloadManager(Context context) {
		Context app = context.getApplicationContext();
		if (manager == null || managerContext != app) {
			manager = new DownloadManager();
			managerContext = app;
		}
		return manager;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
