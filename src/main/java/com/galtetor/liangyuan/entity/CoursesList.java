/*
 * Holds a course search reply whose result.content lists code and name pairs.
 */
package com.galtetor.liangyuan.entity;

import java.util.List;

/**
 * Envelope of a course search: {result:{content:[{courseCode, courseName}]}}.
 */
public class CoursesList {
	private Result result;

	public Result getResult() {
		return result;
	}

	public class Result {

		private List<Content> content;
		public List<Content> getContent() {
			return content;
		}

	}

	public class Content {

		/**
		 * Primitive long: a missing courseCode reads as 0.
		 */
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
