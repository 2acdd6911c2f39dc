package com.galtetor.liangyuan.entity;

/**
 * Answer to claiming a citation; result is an image URL or "领取成功".
 */
public class ExamPickPassCitation {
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
