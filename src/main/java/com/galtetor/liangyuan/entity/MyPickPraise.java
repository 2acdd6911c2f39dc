package com.galtetor.liangyuan.entity;

/**
 * Answer to claiming a praise citation; result is an image URL.
 */
public class MyPickPraise {
	private int errorCode;
	private String errorMessage;
	private String result;

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getResult() {
		return result;
	}
}
