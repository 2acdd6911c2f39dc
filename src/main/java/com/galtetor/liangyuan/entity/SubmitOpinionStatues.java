package com.galtetor.liangyuan.entity;

/**
 * Answer to a submitted feedback form; result is the text shown on success.
 */
public class SubmitOpinionStatues {
	private String errorMessage;
	private String result;

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getResult() {
		return result;
	}
}
