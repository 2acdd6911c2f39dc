package com.galtetor.liangyuan.entity;

/**
 * Whether the user may take a course's exam: {result:{flag, reason}}; reason says why not.
 */
public class ExamCan {
	private Result result;

	public Result getResult() {
		return result;
	}

	public class Result {

		private boolean flag;
		public boolean getFlag() {
			return flag;
		}

		private String reason;
		public String getReason() {
			return reason;
		}

	}
}
