package com.galtetor.liangyuan.entity;

import java.util.List;

/**
 * Envelope of a plain course list of a subject: {errorCode, result:[{courseCode, courseName}]}.
 */
public class DiretoryEntity {
	private int errorCode;
	private List<Result> result;

	public int getErrorCode() {
		return errorCode;
	}

	public List<Result> getResult() {
		return result;
	}

	public class Result {

		private long courseCode;
		public long getCourseCode() {
			return courseCode;
		}

		private String courseName;
		public String getCourseName() {
			return courseName;
		}

	}
}
