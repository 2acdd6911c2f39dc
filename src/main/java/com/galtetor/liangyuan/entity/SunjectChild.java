/*
 * Plain holder for a subject entry: code, name, image URL and a children value kept as one String.
 */
package com.galtetor.liangyuan.entity;

	public class SunjectChild {
		private long subjectCode;
		/**
		 * Takes an int but stores a long, so codes outside the int range cannot be set through
		 * this setter even though the getter returns a long.
		 */
		public void setSubjectCode(int subjectCode) {
			this.subjectCode = subjectCode;
		}
		public long getSubjectCode() {
			return subjectCode;
		}

		private String subjectName;
		public void setSubjectName(String subjectName) {
			this.subjectName = subjectName;
		}
		public String getSubjectName() {
			return subjectName;
		}

		private String imgUrl;
		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
		public String getImgUrl() {
			return imgUrl;
		}

		private String children;
		public void setChildren(String children) {
			this.children = children;
		}
		public String getChildren() {
			return children;
		}

	}
