package com.galtetor.liangyuan.entity;

import java.util.List;

/**
 * One album subject (tab) with its child subjects. subjectCode is boxed and may be null.
 */
public class ApiSubjectVo {
	private Long subjectCode;
	private String subjectName;
	private List<Children> children;

	public Long getSubjectCode() {
		return subjectCode;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public List<Children> getChildren() {
		return children;
	}
}
