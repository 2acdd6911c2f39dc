package com.galtetor.liangyuan.entity;

import java.util.List;

/**
 * Exam results of the first subject: pass count, what may be claimed or taken next, and per
 * course its exam attempts.
 */
public class ExamScore {
	private int errorCode;
	private String errorMessage;
	private Result result;

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public Result getResult() {
		return result;
	}

	public class Result {

		private int passCourseCount;
		public int getPassCourseCount() {
			return passCourseCount;
		}

		private boolean canPickCitation;
		public boolean getCanPickCitation() {
			return canPickCitation;
		}

		private boolean canBenkeExam;
		public boolean getCanBenkeExam() {
			return canBenkeExam;
		}

		private List<ResultVos> resultVos;
		public List<ResultVos> getResultVos() {
			return resultVos;
		}

	}

	/**
	 * One course with its exam attempts.
	 */
	public class ResultVos {

		private String courseName;
		public String getCourseName() {
			return courseName;
		}

		private long courseCode;
		public long getCourseCode() {
			return courseCode;
		}

		private List<ExamResultVos> examResultVos;
		public List<ExamResultVos> getExamResultVos() {
			return examResultVos;
		}

	}

	/**
	 * One exam attempt; score is text (also "未考试" or "已过期"), examCode a String.
	 */
	public class ExamResultVos {

		private String status;
		public String getStatus() {
			return status;
		}

		private String score;
		public String getScore() {
			return score;
		}

		private String examCode;
		public String getExamCode() {
			return examCode;
		}

	}
}
