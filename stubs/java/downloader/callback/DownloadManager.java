/*
 * Stand-in for the downloader library's DownloadManager (package downloader, not served by any
 * registry): runs download tasks, each task's id being its URL's hashCode. A task downloads its URL
 * to its path with OkHttp on one of a few background threads, resuming a paused or failed task
 * from the bytes already in the file. Every change of a task's state is made on the main thread
 * and handed there to the task's listener.
 */
package downloader.callback;

import android.os.Handler;
import android.os.Looper;

import downloader.domain.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {
	private static final int PREPARE = 1;
	private static final int DOWNLOADING = 2;
	private static final int WAIT = 3;
	private static final int PAUSED = 4;
	private static final int COMPLETED = 5;
	private static final int ERROR = 6;
	private static final int REMOVED = 7;
	/** Shortest time between two progress reports of one task, in ms. */
	private static final long REPORT_INTERVAL = 200;

	private final OkHttpClient client = new OkHttpClient();
	private final ThreadPoolExecutor threads = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	private final Map<Integer, DownloadInfo> tasks = new HashMap<>();
	/** The call of each running task's current run, to cancel on pause. */
	private final Map<Object, Call> calls = new HashMap<>();

	public DownloadManager() {
		threads.allowCoreThreadTimeOut(true);
	}

	public synchronized DownloadInfo getDownloadById(int id) {
		return tasks.get(id);
	}

	/** Starts the task from the beginning of its file. */
	public void download(DownloadInfo info) {
		synchronized (this) {
			tasks.put(info.getUri().hashCode(), info);
		}
		start(info, false);
	}

	/** Goes on with a paused or failed task from the bytes already in its file. */
	public void resume(DownloadInfo info) {
		start(info, true);
	}

	/** The tasks whose whole file is at their path. */
	public synchronized List<DownloadInfo> findAllDownloaded() {
		List<DownloadInfo> done = new ArrayList<>();
		for (DownloadInfo info : tasks.values()) {
			if (info.getStatus() == COMPLETED) {
				done.add(info);
			}
		}
		return done;
	}

	public void pause(DownloadInfo info) {
		stop(info, PAUSED);
	}

	/** Stops the task and forgets it (status 7); its file stays. */
	public void remove(DownloadInfo info) {
		synchronized (this) {
			tasks.remove(info.getUri().hashCode());
		}
		stop(info, REMOVED);
	}

	private void stop(DownloadInfo info, int status) {
		Object run = info.getRun();
		change(info, run, new Object(), status, info.getProgress(), info.getSize(), null);
		Call call;
		synchronized (this) {
			call = calls.remove(run);
		}
		if (call != null) {
			call.cancel();
		}
	}

	private void start(final DownloadInfo info, final boolean append) {
		final Object run = new Object();
		final long size = info.getSize();
		change(info, info.getRun(), run, WAIT, info.getProgress(), size, null);
		threads.execute(new Runnable() {
			@Override
			public void run() {
				transfer(info, run, append, size);
			}
		});
	}

	/** Runs on a download thread; size is the one known before (0 when none). */
	private void transfer(DownloadInfo info, Object run, boolean append, long size) {
		File file = new File(info.getPath());
		long progress = append ? file.length() : 0;
		post(info, run, PREPARE, progress, size, null);
		Request.Builder request = new Request.Builder().url(info.getUri());
		if (progress > 0) {
			request.header("Range", "bytes=" + progress + "-");
		}
		Call call = client.newCall(request.build());
		synchronized (this) {
			if (info.getRun() != run) {
				return;
			}
			calls.put(run, call);
		}
		try (Response response = call.execute()) {
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code() + " for " + info.getUri());
			}
			if (response.code() != 206) {
				progress = 0;
			}
			long length = response.body().contentLength();
			size = length < 0 ? 0 : progress + length;
			post(info, run, DOWNLOADING, progress, size, null);
			long reported = System.currentTimeMillis();
			try (InputStream in = response.body().byteStream();
			     OutputStream out = new FileOutputStream(file, progress > 0)) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					progress += n;
					if (System.currentTimeMillis() - reported >= REPORT_INTERVAL) {
						reported = System.currentTimeMillis();
						post(info, run, DOWNLOADING, progress, size, null);
					}
				}
			}
			post(info, run, COMPLETED, progress, size == 0 ? progress : size, null);
		} catch (IOException e) {
			// After a pause the run is over and this report is dropped.
			post(info, run, ERROR, progress, size, e);
		} finally {
			synchronized (this) {
				calls.remove(run);
			}
		}
	}

	private void post(final DownloadInfo info, final Object run, final int status, final long progress, final long size, final Exception e) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				change(info, run, run, status, progress, size, e);
			}
		});
	}

	/**
	 * On the main thread: when the task is still in the run the change comes from, sets its state
	 * (and its new run) and tells its listener.
	 */
	private void change(DownloadInfo info, Object run, Object newRun, int status, long progress, long size, Exception e) {
		synchronized (this) {
			if (info.getRun() != run) {
				return;
			}
			info.setState(newRun, status, progress, size);
		}
		DownloadListener listener = info.getDownloadListener();
		if (listener == null) {
			return;
		}
		switch (status) {
			case PREPARE:
				listener.onStart();
				break;
			case DOWNLOADING:
				listener.onDownloading(progress, size);
				break;
			case WAIT:
				listener.onWaited();
				break;
			case PAUSED:
				listener.onPaused();
				break;
			case COMPLETED:
				listener.onDownloadSuccess();
				break;
			case ERROR:
				listener.onDownloadFailed(e);
				break;
			case REMOVED:
				listener.onRemoved();
				break;
		}
	}
}
