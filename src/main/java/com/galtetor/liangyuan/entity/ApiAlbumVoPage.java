/*
 * Holds one page of an album list, with the page rows in result.content.
 */
package com.galtetor.liangyuan.entity;

import java.util.List;

/**
 * One page of an album list: {errorCode, result:{totalPages, content:[..]}}.
 */
public class ApiAlbumVoPage {
	private Result result;

	public Result getResult() {
		return result;
	}

	public class Result {

		/**
		 * Total page count reported by the reply; it stays 0 when absent.
		 */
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
	 * One album row of the page.
	 */
	public class Content {

		private Long albumCode;
		public Long getAlbumCode() {
			return albumCode;
		}

		private String title;
		public String getTitle() {
			return title;
		}

		private String subjectName;
		public String getSubjectName() {
			return subjectName;
		}

		/**
		 * Date kept as the text sent; it is never parsed here.
		 */
		private String dateTime;
		public String getDateTime() {
			return dateTime;
		}

	}
}
