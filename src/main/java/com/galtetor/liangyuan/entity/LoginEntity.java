package com.galtetor.liangyuan.entity;

/**
 * Answer to a login: the user's code and name, and the name on their certificates if any.
 */
public class LoginEntity {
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

		private InfoVo infoVo;
		public InfoVo getInfoVo() {
			return infoVo;
		}

	}

	public class InfoVo {

		private String citationName;
		public String getCitationName() {
			return citationName;
		}

	}
}
