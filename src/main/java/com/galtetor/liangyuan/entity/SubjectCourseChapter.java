package com.galtetor.liangyuan.entity;

import java.util.List;

/**
 * Envelope of one page of a subject's courses with their chapters:
 * {result:{totalPages, content:[{courseCode, courseName, chapters}]}}.
 */
public class SubjectCourseChapter {
	private Result result;

	public Result getResult() {
		return result;
	}

	public class Result {

		private List<Content> content;
		public List<Content> getContent() {
			return content;
		}

		private int totalPages;
		public int getTotalPages() {
			return totalPages;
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

		private List<ApiChapterListVo> chapters;
		public List<ApiChapterListVo> getChapters() {
			return chapters;
		}

	}
}
