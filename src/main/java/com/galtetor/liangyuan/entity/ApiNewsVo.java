package com.galtetor.liangyuan.entity;

/**
 * One news item; newsContent is HTML.
 */
public class ApiNewsVo {
	private String newsContent;

	public String getNewsContent() {
		return newsContent;
	}
}
