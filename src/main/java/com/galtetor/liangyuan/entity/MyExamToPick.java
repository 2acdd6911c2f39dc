/*
 * Response envelope for an exam pick and citation query: an error code, an error message and a
 * Result. The Result holds totals, two lists of citation entries, graduation status and URL, a
 * subject code and a list of pick records. The nested classes are non-static inner classes, so
 * each instance belongs to an enclosing MyExamToPick, and building one by hand needs outer.new
 * Result() or the like.
 */
package com.galtetor.liangyuan.entity;

import java.util.List;

public class MyExamToPick {
	/**
	 * A primitive int, so an absent code reads as 0 rather than null.
	 */
	private int errorCode;
	private String errorMessage;
	private Result result;

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public String getErrorMessage() {
		return errorMessage;
	}

	public void setResult(Result result) {
		this.result = result;
	}
	public Result getResult() {
		return result;
	}

	/**
	 * One praise citation entry: level, count, a numeric status with its display name, and a URL.
	 * It has the same shape as PassCitationVos, but the two are separate types and a list of one
	 * cannot be assigned to the other.
	 */
	public class PraiseCitationVos{

		private int level;
		public void setLevel(int level) {
			this.level = level;
		}
		public int getLevel() {
			return level;
		}

		private int count;
		public void setCount(int count) {
			this.count = count;
		}
		public int getCount() {
			return count;
		}

		private int status;
		public void setStatus(int status) {
			this.status = status;
		}
		public int getStatus() {
			return status;
		}

		private String citationUrl;
		public void setCitationUrl(String citationUrl) {
			this.citationUrl = citationUrl;
		}
		public String getCitationUrl() {
			return citationUrl;
		}

		private String statusName;
		public void setStatusName(String statusName) {
			this.statusName = statusName;
		}
		public String getStatusName() {
			return statusName;
		}

	}
	/**
	 * Pass citation entry, filled from passCitationVos in Result; its fields mirror
	 * PraiseCitationVos one for one.
	 */
	public class PassCitationVos{

		private int level;
		public void setLevel(int level) {
			this.level = level;
		}
		public int getLevel() {
			return level;
		}

		private int count;
		public void setCount(int count) {
			this.count = count;
		}
		public int getCount() {
			return count;
		}

		private int status;
		public void setStatus(int status) {
			this.status = status;
		}
		public int getStatus() {
			return status;
		}

		private String citationUrl;
		public void setCitationUrl(String citationUrl) {
			this.citationUrl = citationUrl;
		}
		public String getCitationUrl() {
			return citationUrl;
		}

		private String statusName;
		public void setStatusName(String statusName) {
			this.statusName = statusName;
		}
		public String getStatusName() {
			return statusName;
		}

	}

	/**
	 * Payload of the response; every int field defaults to 0 and every list or string to null when
	 * not set.
	 */
	public class Result{

		/**
		 * totalPraiseCount and totalPassCount are stored as received and are not derived from the
		 * list sizes.
		 */
		private int totalPraiseCount;
		public void setTotalPraiseCount(int totalPraiseCount) {
			this.totalPraiseCount = totalPraiseCount;
		}
		public int getTotalPraiseCount() {
			return totalPraiseCount;
		}

		private List<PassCitationVos> passCitationVos;
		public void setPassCitationVos(List<PassCitationVos> passCitationVos) {
			this.passCitationVos = passCitationVos;
		}
		public List<PassCitationVos> getPassCitationVos() {
			return passCitationVos;
		}

		/**
		 * A numeric status code, kept beside graduationUrl; no name for the code is given here.
		 */
		private int graduationPickStatus;
		public void setGraduationPickStatus(int graduationPickStatus) {
			this.graduationPickStatus = graduationPickStatus;
		}
		public int getGraduationPickStatus() {
			return graduationPickStatus;
		}

		private String graduationUrl;
		public void setGraduationUrl(String graduationUrl) {
			this.graduationUrl = graduationUrl;
		}
		public String getGraduationUrl() {
			return graduationUrl;
		}

		private List<PraiseCitationVos> praiseCitationVos;
		public void setPraiseCitationVos(List<PraiseCitationVos> praiseCitationVos) {
			this.praiseCitationVos = praiseCitationVos;
		}
		public List<PraiseCitationVos> getPraiseCitationVos() {
			return praiseCitationVos;
		}

		private String citationName;
		public void setCitationName(String citationName) {
			this.citationName = citationName;
		}
		public String getCitationName() {
			return citationName;
		}

		/**
		 * A String here, while OtherExamScore.Result stores subjectCode as an int, so comparing
		 * the two needs a conversion.
		 */
		private String subjectCode;
		public void setSubjectCode(String subjectCode) {
			this.subjectCode = subjectCode;
		}
		public String getSubjectCode() {
			return subjectCode;
		}

		private int totalPassCount;
		public void setTotalPassCount(int totalPassCount) {
			this.totalPassCount = totalPassCount;
		}
		public int getTotalPassCount() {
			return totalPassCount;
		}

		/**
		 * Kept as a raw string; no date parsing happens in this class.
		 */
		private String avoidApplyTime;
		public void setAvoidApplyTime(String avoidApplyTime) {
			this.avoidApplyTime = avoidApplyTime;
		}
		public String getAvoidApplyTime() {
			return avoidApplyTime;
		}

		/**
		 * Can be null or empty; nothing here builds a default list.
		 */
		private List<PickRecordVos> pickRecordVos;
		public void setPickRecordVos(List<PickRecordVos> pickRecordVos) {
			this.pickRecordVos = pickRecordVos;
		}
		public List<PickRecordVos> getPickRecordVos() {
			return pickRecordVos;
		}

	}
	/**
	 * One pick record: a label, a status display name and a creation time, all plain strings.
	 */
	public class PickRecordVos{

		private String label;
		public void setLabel(String label) {
			this.label = label;
		}
		public String getLabel() {
			return label;
		}

		private String statusName;
		public void setStatusName(String statusName) {
			this.statusName = statusName;
		}
		public String getStatusName() {
			return statusName;
		}

		private String createTime;
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
		public String getCreateTime() {
			return createTime;
		}

	}
}
