package com.galtetor.liangyuan.entity;

/**
 * Answer to a password reset or change; errorMessage is "ok" on success.
 */
public class RegisterEntity {
	private String errorMessage;

	public String getErrorMessage() {
		return errorMessage;
	}
}
