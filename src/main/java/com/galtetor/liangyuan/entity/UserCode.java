package com.galtetor.liangyuan.entity;

/**
 * Answer to a request for a verification code; result is the message to show.
 */
public class UserCode {
	private String errorMessage;
	private String result;

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getResult() {
		return result;
	}
}
