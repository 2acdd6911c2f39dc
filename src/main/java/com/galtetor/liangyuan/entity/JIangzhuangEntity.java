package com.galtetor.liangyuan.entity;

/**
 * Section header row of the medal screen (title and an optional message); built in code.
 */
public class JIangzhuangEntity {
	private String title;
	private String message;

	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	public String getMessage() {
		return message;
	}
}
