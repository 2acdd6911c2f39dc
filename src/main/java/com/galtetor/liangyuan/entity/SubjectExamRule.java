package com.galtetor.liangyuan.entity;

/**
 * Envelope whose result is text: a subject's exam rules (HTML), a certificate URL or a message.
 */
public class SubjectExamRule {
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
