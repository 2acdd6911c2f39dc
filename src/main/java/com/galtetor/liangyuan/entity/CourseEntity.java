/*
 * Holds one course reply: result carries the course fields and its chapter rows.
 */
package com.galtetor.liangyuan.entity;

import java.util.List;

/**
 * Envelope of one course: {errorCode, result:{courseCode, courseName, teacher, subjectCode, chapters}}.
 */
public class CourseEntity {
	private Result result;

	public Result getResult() {
		return result;
	}

	public class Result {

		private List<Chapters> chapters;
		public List<Chapters> getChapters() {
			return chapters;
		}

		private String courseName;
		public String getCourseName() {
			return courseName;
		}

		/**
		 * Primitive long, so a missing courseCode reads as 0.
		 */
		private long courseCode;
		public long getCourseCode() {
			return courseCode;
		}

		private String teacher;
		public String getTeacher() {
			return teacher;
		}

		/**
		 * subjectCode is an int here, while courseCode is a long.
		 */
		private int subjectCode;
		public int getSubjectCode() {
			return subjectCode;
		}

	}

	/**
	 * One chapter row of the course.
	 */
	public class Chapters {

		/**
		 * Boxed, so a missing chapterCode stays null; check before unboxing.
		 */
		private Long chapterCode;
		public Long getChapterCode() {
			return chapterCode;
		}

		private String chapterName;
		public String getChapterName() {
			return chapterName;
		}

		private String chapterImgUrl;
		public String getChapterImgUrl() {
			return chapterImgUrl;
		}

		/**
		 * clickNum is boxed as well and may be null, not 0.
		 */
		private Integer clickNum;
		public Integer getClickNum() {
			return clickNum;
		}

	}
}
