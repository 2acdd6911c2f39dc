/*
 * Holds the review of one finished exam: each question with its options, the given answer and the
 * correct one.
 */
package com.galtetor.liangyuan.entity;

import java.util.List;

/**
 * The questions of one finished exam with the given and the correct answer.
 */
public class RecordEntity {
	private String errorMessage;
	private List<Result> result;

	public String getErrorMessage() {
		return errorMessage;
	}

	public List<Result> getResult() {
		return result;
	}

	public class Result {

		private String title;
		public String getTitle() {
			return title;
		}

		/**
		 * answer and correctAnswer are both Strings, so compare them with equals, not ==.
		 */
		private String answer;
		public String getAnswer() {
			return answer;
		}

		private String correctAnswer;
		public String getCorrectAnswer() {
			return correctAnswer;
		}

		private List<OptionVos> optionVos;
		public List<OptionVos> getOptionVos() {
			return optionVos;
		}

	}

	public class OptionVos {

		/**
		 * key labels the option and val holds its text.
		 */
		private String key;
		public String getKey() {
			return key;
		}

		private String val;
		public String getVal() {
			return val;
		}

	}
}
