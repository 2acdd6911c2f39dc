package com.galtetor.liangyuan.entity;

import java.util.List;

/**
 * One course row of a course list, with its subject name and chapters.
 */
public class ApiCourseListVo {
	private Long courseCode;
	private String courseName;
	private String subjectName;
	private List<ApiChapterListVo> chapters;

	public Long getCourseCode() {
		return courseCode;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public List<ApiChapterListVo> getChapters() {
		return chapters;
	}
}
