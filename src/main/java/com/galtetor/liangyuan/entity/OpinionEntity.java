/*
 * Holds a feedback form reply: errorMessage and a list of questions, each with title, answer,
 * seqNum and options.
 */
package com.galtetor.liangyuan.entity;

import java.util.List;

/**
 * The questions of a course feedback form, each with its options.
 */
public class OpinionEntity {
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

		private String answer;
		public String getAnswer() {
			return answer;
		}

		/**
		 * Number of the question within the form, as sent in the reply.
		 */
		private int seqNum;
		public int getSeqNum() {
			return seqNum;
		}

		private List<OptionVos> optionVos;
		public List<OptionVos> getOptionVos() {
			return optionVos;
		}

	}

	public class OptionVos {

		/**
		 * Options here carry only text, with no key, unlike those of RecordEntity.
		 */
		private String val;
		public String getVal() {
			return val;
		}

	}
}
