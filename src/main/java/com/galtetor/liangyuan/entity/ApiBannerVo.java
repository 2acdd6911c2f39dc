package com.galtetor.liangyuan.entity;

/**
 * One banner of the home page carousel; url and newsTitle are opened when isUrl is true.
 */
public class ApiBannerVo {
	private String newsImgUrl;
	private boolean isUrl;
	private String url;
	private String newsTitle;

	public String getNewsImgUrl() {
		return newsImgUrl;
	}

	public boolean getIsUrl() {
		return isUrl;
	}

	public String getUrl() {
		return url;
	}

	public String getNewsTitle() {
		return newsTitle;
	}
}
