/*
 * Holds the chapter list of one course as code and name rows.
 */
package com.galtetor.liangyuan.entity;

import java.util.List;

/**
 * Envelope of the chapters of one course: {result:{content:[{chapterCode, chapterName}]}}.
 */
public class DirectoryChapter {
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

		private String chapterName;
		public String getChapterName() {
			return chapterName;
		}

		/**
		 * Boxed Long, so a row without a code gives null, not 0.
		 */
		private Long chapterCode;
		public Long getChapterCode() {
			return chapterCode;
		}

	}
}
