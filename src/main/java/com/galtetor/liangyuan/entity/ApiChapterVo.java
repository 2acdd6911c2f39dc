package com.galtetor.liangyuan.entity;

/**
 * One chapter. Serves two shapes: read directly (ApiChapterVo.class) it is the envelope and the
 * chapter sits in result; read as the payload of RespVo<ApiChapterVo> it is the chapter itself,
 * of which content and mediaUrl are used.
 */
public class ApiChapterVo {
	private Result result;
	private String content;
	private String mediaUrl;

	public Result getResult() {
		return result;
	}

	public String getContent() {
		return content;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	/**
	 * The chapter inside the envelope. chapterCode is an int.
	 */
	public class Result {

		private int chapterCode;
		public int getChapterCode() {
			return chapterCode;
		}

		private String chapterName;
		public String getChapterName() {
			return chapterName;
		}

		private String content;
		public String getContent() {
			return content;
		}

		private String audioUrl;
		public String getAudioUrl() {
			return audioUrl;
		}

		private String videoUrl;
		public String getVideoUrl() {
			return videoUrl;
		}

		private String chapterImgUrl;
		public String getChapterImgUrl() {
			return chapterImgUrl;
		}

	}
}
