package com.alrezo.entitis;

import java.io.Serializable;

/**
 * A file to download: its id in MyApplication.mFileList, address, name, length in bytes,
 * bytes finished so far and the chapter text it belongs to.
 */
public class FileInfo implements Serializable {
	private int id;
	private String url;
	private String fileName;
	private int length;
	private int finished;
	private String content;

	public FileInfo(int id, String url, String fileName, int length, int finished, String content) {
		this.id = id;
		this.url = url;
		this.fileName = fileName;
		this.length = length;
		this.finished = finished;
		this.content = content;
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
