/*
 * Response envelope for exam scores, holding an error code, an error message and a Result. The
 * Result carries eligibility flags, a passed-course count, a subject code and two lists. One list
 * holds per-course ResultVos rows and the other holds per-level RiseVos summaries. As in
 * MyExamToPick, the nested types are non-static inner classes tied to an enclosing OtherExamScore
 * instance.
 */
package com.galtetor.liangyuan.entity;

import java.util.List;

public class OtherExamScore {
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
	 * One course row: level, numeric course code, exam code, name, score, status, last exam time
	 * and a countdown.
	 */
	public class ResultVos{

		private int courseLevel;
		public void setCourseLevel(int courseLevel) {
			this.courseLevel = courseLevel;
		}
		public int getCourseLevel() {
			return courseLevel;
		}

		private int courseCode;
		public void setCourseCode(int courseCode) {
			this.courseCode = courseCode;
		}
		public int getCourseCode() {
			return courseCode;
		}

		private String examCode;
		public void setExamCode(String examCode) {
			this.examCode = examCode;
		}
		public String getExamCode() {
			return examCode;
		}

		private String courseName;
		public void setCourseName(String courseName) {
			this.courseName = courseName;
		}
		public String getCourseName() {
			return courseName;
		}

		/**
		 * Score and status are strings, so numeric comparison needs parsing by the caller.
		 */
		private String score;
		public void setScore(String score) {
			this.score = score;
		}
		public String getScore() {
			return score;
		}

		private String status;
		public void setStatus(String status) {
			this.status = status;
		}
		public String getStatus() {
			return status;
		}

		/**
		 * Despite its plural name this is a single String, not a list of objects.
		 */
		private String examResultVos;
		public void setExamResultVos(String examResultVos) {
			this.examResultVos = examResultVos;
		}
		public String getExamResultVos() {
			return examResultVos;
		}

		private String lastExamTime;
		public void setLastExamTime(String lastExamTime) {
			this.lastExamTime = lastExamTime;
		}
		public String getLastExamTime() {
			return lastExamTime;
		}

		/**
		 * A long with no unit stated in this class; it defaults to 0 when not set.
		 */
		private long countDown;
		public void setCountDown(long countDown) {
			this.countDown = countDown;
		}
		public long getCountDown() {
			return countDown;
		}
	}
	/**
	 * Payload of the response; its boolean getters are named getX rather than isX, so code that
	 * looks for isX accessors will not find them.
	 */
	public class Result{

		/**
		 * canBenkeExam, canExam, canJinshenExam and canPickCitation are independent flags that
		 * default to false.
		 */
		private boolean canBenkeExam;
		public void setCanBenkeExam(boolean canBenkeExam) {
			this.canBenkeExam = canBenkeExam;
		}
		public boolean getCanBenkeExam() {
			return canBenkeExam;
		}

		private boolean canExam;
		public void setCanExam(boolean canExam) {
			this.canExam = canExam;
		}
		public boolean getCanExam() {
			return canExam;
		}

		private int passCourseCount;
		public void setPassCourseCount(int passCourseCount) {
			this.passCourseCount = passCourseCount;
		}
		public int getPassCourseCount() {
			return passCourseCount;
		}

		private List<ResultVos> resultVos;
		public void setResultVos(List<ResultVos> resultVos) {
			this.resultVos = resultVos;
		}
		public List<ResultVos> getResultVos() {
			return resultVos;
		}

		private List<RiseVos> riseVos;
		public void setRiseVos(List<RiseVos> riseVos) {
			this.riseVos = riseVos;
		}
		public List<RiseVos> getRiseVos() {
			return riseVos;
		}

		/**
		 * An int here, while MyExamToPick.Result keeps subjectCode as a String.
		 */
		private int subjectCode;
		public void setSubjectCode(int subjectCode) {
			this.subjectCode = subjectCode;
		}
		public int getSubjectCode() {
			return subjectCode;
		}

		private boolean canJinshenExam;
		public void setCanJinshenExam(boolean canJinshenExam) {
			this.canJinshenExam = canJinshenExam;
		}
		public boolean getCanJinshenExam() {
			return canJinshenExam;
		}

		private boolean canPickCitation;
		public void setCanPickCitation(boolean canPickCitation) {
			this.canPickCitation = canPickCitation;
		}
		public boolean getCanPickCitation() {
			return canPickCitation;
		}

	}
	/**
	 * Per-level summary: course level, pass count, a status string and the subject code.
	 */
	public class RiseVos{

		private int courseLevel;
		public void setCourseLevel(int courseLevel) {
			this.courseLevel = courseLevel;
		}
		public int getCourseLevel() {
			return courseLevel;
		}

		private int passCount;
		public void setPassCount(int passCount) {
			this.passCount = passCount;
		}
		public int getPassCount() {
			return passCount;
		}

		private String status;
		public void setStatus(String status) {
			this.status = status;
		}
		public String getStatus() {
			return status;
		}

		private int subjectCode;
		public void setSubjectCode(int subjectCode) {
			this.subjectCode = subjectCode;
		}
		public int getSubjectCode() {
			return subjectCode;
		}

	}
}
