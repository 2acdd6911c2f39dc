package com.galtetor.liangyuan.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Exam paper reply (exam/paper): the questions of one course, without their answers. An empty
 * list means the exam is over. The whole reply goes to the exam screen as an extra, so it and its
 * parts are Serializable.
 */
public class ExamPaperEntity implements Serializable {
	private String errorMessage;
	private List<Result> result;

	public String getErrorMessage() {
		return errorMessage;
	}

	public List<Result> getResult() {
		return result;
	}

	/**
	 * One question: its number in the paper (1 upwards, sent back with the answer), the text and
	 * the options.
	 */
	public static class Result implements Serializable {
		private int seqNum;
		private String title;
		private List<OptionVos> optionVos;

		public int getSeqNum() {
			return seqNum;
		}

		public String getTitle() {
			return title;
		}

		public List<OptionVos> getOptionVos() {
			return optionVos;
		}
	}

	/**
	 * One option: key is the letter sent as the answer, val the text.
	 */
	public static class OptionVos implements Serializable {
		private String key;
		private String val;

		public String getKey() {
			return key;
		}

		public String getVal() {
			return val;
		}
	}
}
