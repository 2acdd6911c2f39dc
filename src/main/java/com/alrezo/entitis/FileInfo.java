package com.alrezo.entitis;

import java.io.Serializable;

/**
 * A file to download: its id in MyApplication.mFileList, address and name. The callers also pass
 * a length, the bytes finished and the chapter text, which nothing reads.
 */
public class FileInfo implements Serializable {
	private int id;
	private String url;
	private String fileName;

	public FileInfo(int id, String url, String fileName, int length, int finished, String content) {
		this.id = id;
		this.url = url;
		this.fileName = fileName;
	}

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getFileName() {
		return fileName;
	}
}
