package com.galtetor.liangyuan.entity;

/**
 * One album (article with an optional audio file): list rows carry code, titles and image,
 * the single-album answer adds content (HTML) and fileUrl.
 */
public class ApiAlbumVo {
	private Long albumCode;
	private String title;
	private String albumTitle;
	private String imgUrl;
	private String fileUrl;
	private String content;

	public Long getAlbumCode() {
		return albumCode;
	}

	public String getTitle() {
		return title;
	}

	public String getAlbumTitle() {
		return albumTitle;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public String getContent() {
		return content;
	}
}
