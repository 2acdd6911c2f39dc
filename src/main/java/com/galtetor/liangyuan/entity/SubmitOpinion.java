package com.galtetor.liangyuan.entity;

import java.util.List;

/**
 * One answered feedback question, built by the form and sent with the others (not parsed).
 */
public class SubmitOpinion {
	private String answer;
	private String title;
	private int seqNum;
	private List<OptionVos> optionVos;

	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getAnswer() {
		return answer;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}

	public void setSeqNum(int seqNum) {
		this.seqNum = seqNum;
	}
	public int getSeqNum() {
		return seqNum;
	}

	public void setOptionVos(List<OptionVos> optionVos) {
		this.optionVos = optionVos;
	}
	public List<OptionVos> getOptionVos() {
		return optionVos;
	}

	/**
	 * The chosen option (key) and its text (val).
	 */
	public static class OptionVos {

		private String key;
		public void setKey(String key) {
			this.key = key;
		}
		public String getKey() {
			return key;
		}

		private String val;
		public void setVal(String val) {
			this.val = val;
		}
		public String getVal() {
			return val;
		}

	}
}
