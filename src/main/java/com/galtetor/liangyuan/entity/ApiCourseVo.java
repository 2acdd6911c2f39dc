package com.galtetor.liangyuan.entity;

import java.util.List;

/**
 * One course with its teacher, description and chapters (payload of RespVo<ApiCourseVo>).
 */
public class ApiCourseVo {
	private String teacher;
	private String courseDesc;
	private List<ApiChapterListVo> chapters;

	public String getTeacher() {
		return teacher;
	}

	public String getCourseDesc() {
		return courseDesc;
	}

	public List<ApiChapterListVo> getChapters() {
		return chapters;
	}
}
