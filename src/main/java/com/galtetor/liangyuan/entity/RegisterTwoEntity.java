package com.galtetor.liangyuan.entity;

/**
 * Answer to a registration: the new user's code and name.
 */
public class RegisterTwoEntity {
	private String errorMessage;
	private Result result;

	public String getErrorMessage() {
		return errorMessage;
	}

	public Result getResult() {
		return result;
	}

	public class Result {

		private String userCode;
		public String getUserCode() {
			return userCode;
		}

		private String userName;
		public String getUserName() {
			return userName;
		}

	}
}
