/*
 * Stand-in for the downloader library's DownloadInfo (package downloader, not served by any
 * registry): one download task, the URL and the file it is written to, with its state: status 0
 * none, 1 prepare, 2 downloading, 3 wait, 4 paused, 5 completed, 6 error, 7 removed; progress and size in
 * bytes. Its id is the URL's hashCode. The state changes only on the main thread (DownloadManager).
 */
package downloader.domain;

import downloader.callback.DownloadListener;

public class DownloadInfo {
	private final String url;
	private final String path;
	private DownloadListener listener;
	private int status;
	private long progress;
	private long size;
	/** Marks the current run of this task; updates from an earlier run (before a pause) are dropped. */
	private Object run;

	private DownloadInfo(String url, String path) {
		this.url = url;
		this.path = path;
	}

	public String getUri() {
		return url;
	}

	public String getPath() {
		return path;
	}

	public void setDownloadListener(DownloadListener listener) {
		this.listener = listener;
	}

	public DownloadListener getDownloadListener() {
		return listener;
	}

	public int getStatus() {
		return status;
	}

	public long getProgress() {
		return progress;
	}

	public long getSize() {
		return size;
	}

	public Object getRun() {
		return run;
	}

	/** Set by the manager on the main thread. */
	public void setState(Object run, int status, long progress, long size) {
		this.run = run;
		this.status = status;
		this.progress = progress;
		this.size = size;
	}

	public static class Builder {
		private String url;
		private String path;

		public Builder setUrl(String url) {
			this.url = url;
			return this;
		}

		public Builder setPath(String path) {
			this.path = path;
			return this;
		}

		public DownloadInfo build() {
			return new DownloadInfo(url, path);
		}
	}
}
