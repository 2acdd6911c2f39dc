package com.galtetor.liangyuan.entity;

import java.util.List;

/**
 * Envelope of one page of a subject's course directory: {result:{totalPages, content:[..]}}.
 */
public class DirectoryEntity {
	private Result result;

	public Result getResult() {
		return result;
	}

	public class Result {

		private int totalPages;
		public int getTotalPages() {
			return totalPages;
		}

		private List<Content> content;
		public List<Content> getContent() {
			return content;
		}

	}

	/**
	 * One course of the page.
	 */
	public class Content {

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
