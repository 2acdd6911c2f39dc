package com.galtetor.liangyuan.thetest.bean;

import java.io.Serializable;

/**
 * Answer to a submitted exam paper; passed whole to the score screen as the extra "result".
 */
public class PutPaperEntity implements Serializable {
	private String errorMessage;
	private Result result;

	public String getErrorMessage() {
		return errorMessage;
	}

	public Result getResult() {
		return result;
	}

	/**
	 * The score of the paper.
	 */
	public static class Result implements Serializable {

		private String score;
		public String getScore() {
			return score;
		}

	}
}
