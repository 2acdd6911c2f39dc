package com.galtetor.liangyuan.entity;

/**
 * One child subject of an ApiSubjectVo, shown with its image.
 */
public class Children {
	private long subjectCode;
	private String subjectName;
	private String imgUrl;

	public long getSubjectCode() {
		return subjectCode;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
