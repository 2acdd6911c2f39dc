/*
 * Stand-in for the downloader library's listener (package downloader, not served by any registry):
 * what a download task reports. The manager calls it on the main thread on each change of the
 * task's status or progress; the task's getStatus(), getProgress() and getSize() already hold the
 * new values when it is called.
 */
package downloader.callback;

public abstract class DownloadListener {
	/** Queued, waiting for a free download thread (status 3). */
	public abstract void onWaited();

	/** Connecting to the server (status 1). */
	public abstract void onStart();

	/** Bytes written so far of the whole size (status 2); size is 0 while the server gives none. */
	public abstract void onDownloading(long progress, long size);

	/** Paused by the manager (status 4). */
	public abstract void onPaused();

	/** The whole file is at the task's path (status 5). */
	public abstract void onDownloadSuccess();

	/** The download failed (status 6). */
	public abstract void onDownloadFailed(Exception e);

	/** Removed from the manager (status 7). */
	public abstract void onRemoved();
}
