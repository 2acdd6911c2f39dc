package com.galtetor.liangyuan.entity;

import java.util.List;

/**
 * Envelope of the hot courses, whose names serve as search hints: {result:[{courseName}]}.
 */
public class HotCoursesEntity {
	private List<Result> result;

	public List<Result> getResult() {
		return result;
	}

	public class Result {

		private String courseName;
		public String getCourseName() {
			return courseName;
		}

	}
}
